/*
 * Static helpers for a game client: device identification, URL and network checks, UI prompts,
 * account login, and caching of downloaded images and files. login fills device fields in
 * GameConfigs through init when the IMEI or MAC is empty. It posts those fields with the
 * credentials through NetHttpHandler, then turns the server's JSON reply into GameUserManager
 * writes and Handler messages. The store methods name cache files by hashing a URL's file name
 * with md5, and write bytes produced by Bitmap2Bytes or input2byte. They also close the stream
 * they are given.
 */
package com.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.view.onRefreshViewListener;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameAuxiliaryUtils {
	
	/**
	 * 访问Web
	 */
	public static void download(Context activity, String url) {
		Uri uri = Uri.parse((url));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 请求地址处理，默认使用http
	 * 
	 * @param url
	 * @return
	 */
	public static String handlerUrl(String url) {
		if (!url.contains("http")) {
			url = GameConfigs.SERVER_ADDRESS + url;
		}
		return url;
	}

	/**
	 * 获取当前设备IMEI
	 * 
	 * @param tm
	 * @return
	 */
	public static String getIMEI(TelephonyManager tm) {
		String imei = "";
		try {
			imei = tm.getDeviceId();
			if (imei == null) {
				imei = "";
			}
		} catch (Exception e) {
		}
		return imei;
	}

	/**
	 * 检查sdcard是否存在
	 * 
	 * @return
	 */
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns them as lowercase hex,
	 * or null if the MD5 algorithm is unavailable.
	 */
	public static String md5(String info) {
		try {
			MessageDigest messagedigest;

			messagedigest = MessageDigest.getInstance("MD5");

			messagedigest.update(info.getBytes());

			return toHexString(messagedigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String toHexString(byte[] array) {
		StringBuilder hexString = new StringBuilder();
		for (byte b : array) {
			// Masking with 0xFF turns a negative byte into 0..255 before formatting, so 0xF0 gives
			// "f0" rather than the sign-extended "fffffff0".
			hexString.append(Integer.toHexString(0xFF & b));
		}
		return hexString.toString();
	}
	
	public static String getMac(WifiManager wifi){
		return wifi.getConnectionInfo().getMacAddress();
	}
	
	/**
	 * 获取游戏id，通过AndroidMenifest配置
	 * @param activity
	 * @return
	 */
	public static String getGameID(Context activity) {
		String gameid = "";
		try {
			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);

			gameid = appInfo.metaData.getString("GAME_ID");
			if (!TextUtils.isEmpty(gameid))
				return gameid;
			return "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * Same lookup as getGameID, for the GAME_CHANNEL_ID meta-data key.
	 */
	public static String getChannelID(Context activity) {
		String channelid = "";
		try {
			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);

			channelid = appInfo.metaData.getString("GAME_CHANNEL_ID");
			if (!TextUtils.isEmpty(channelid))
				return channelid;
			return "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	
	/**
	 * Posts the toast to the UI thread, so it may be called from a background thread such as a
	 * network callback.
	 */
	public static void toast(final Activity activity,final String msg){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static final boolean checkNetState(Context context) {

		// Reports true as soon as the WiFi radio is enabled, without checking that it is
		// connected; only when WiFi is off does it ask ConnectivityManager whether an active
		// network exists and is available.
		boolean netstate = false;

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		// 判断wifi是否开启
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			netstate = true;
		} else {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				netstate = true;
			}
		}

		return netstate;
	}
	
	public static void showNetSetting(final Context context) {
		GameDialogUtil.dialogMessage(context, "没有可用的网络", "请开启GPRS或WIFI网络连接", "设置",null,
				"取消", new GameDialogUtil.DialogOnClickListener() {
					
					@Override
					public void onDialogClick(DialogInterface dialog, int which, int reserve) {
						// Only the positive "设置" button acts here; any other button does nothing
						// in this listener.
						if (which != DialogInterface.BUTTON_POSITIVE) return;
						// 场景：用户进入无网络提示页面，选择设置；
						// 跳转 系统设置页
						if (Build.VERSION.SDK_INT > 13) {
							// API levels above 13 open the general settings page, older ones the
							// wireless settings page.
							context.startActivity(new Intent(
									Settings.ACTION_SETTINGS));
						} else {
							context.startActivity(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS));
						}

					}
				});
	}
	
	
	/**
	 * Fills the shared device fields in GameConfigs that login sends: IMEI, model, OS release,
	 * WiFi MAC, and the manifest game and channel ids.
	 */
	private static void init(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		
		GameConfigs.imei = getIMEI(tm);
		GameConfigs.device = android.os.Build.MODEL;
		GameConfigs.sysVersion = android.os.Build.VERSION.RELEASE;
		GameConfigs.mac = getMac(wifi);
		GameConfigs.gameId = getGameID(context);
		GameConfigs.channelId = getChannelID(context);
		
	}
	
	/**
	 * Visitor logins send only device and game identifiers; other types also send nickname and
	 * password, with is_login 0 for REGISTER and 1 otherwise. The outcome reaches callers as a
	 * message to handler, which may be null, and, on success only, as a call to listener.
	 */
	public static void login(final Context context,final Handler handler,String username,String pwd,final int loginType,final onRefreshViewListener listener){
		
		// Device fields are gathered once and reused; a later call re-runs init only while the
		// IMEI or MAC is still empty.
		if(TextUtils.isEmpty(GameConfigs.imei)||TextUtils.isEmpty(GameConfigs.mac)){
			init(context);
		}
		

		NetHttpHandler loginHandler = new NetHttpHandler(context);
		
		loginHandler.addPostParamete("imei", GameConfigs.imei);
		loginHandler.addPostParamete("mac", GameConfigs.mac);
		loginHandler.addPostParamete("gid", GameConfigs.gameId);
		loginHandler.addPostParamete("channelid", GameConfigs.channelId);
		
		
		if (loginType != GameConfigs.LOGIN_VISITOR) {
			loginHandler.addPostParamete("nickname", username);
			loginHandler.addPostParamete("pwd", pwd);
			loginHandler.addPostParamete("is_login", (loginType==GameConfigs.REGISTER?0:1)+"");
		}
		
		GameAuxiliaryUtils.log((("Login info："+GameConfigs.imei+"-"+GameConfigs.mac+"-"+GameConfigs.gameId+"-"+username+"-"+loginType)));
		
		// Caching is disabled so each attempt reaches the server; the listener and request are set
		// before execute starts it.
		loginHandler.setCache(HttpHandler.CacheType.NOCACHE);
		loginHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			
			@Override
			public void onResponse(int response, String msg, byte[] data) {
				switch (response) {
				case 200:
					// An empty 200 reply returns without sending any message, so a caller waiting
					// on the handler gets no LOGIN_* result.
					if(data==null||data.length==0){
						return;
					}
					// Reply info
					GameUser loginUserInfo = new Gson().fromJson(new String(data), GameUser.class);
					Log.e("Goo","result:"+ loginUserInfo.getResult());

					// Result strings are compared exactly; any value other than the three known
					// ones falls through to LOGIN_FAIL.
					if (loginUserInfo.getResult().equals("SUCCESS")) {
												
						// 登录用户信息保存到本地
						GameUserManager.saveUserInfo(context, loginUserInfo);

						// Local state is saved before the handler is notified, so a receiver that
						// reads GameUserManager sees the new user and the visitor flag.
						GameUserManager.saveFirstLogin(context, false);
						GameUserManager.saveHasLogin(context, true);
						GameUserManager.saveVisitorLogin(context,loginType==GameConfigs.LOGIN_VISITOR);
						
						if(handler!=null){
							// The login type travels as the message's obj, a boxed Integer, so the
							// receiver can tell visitor, register and normal logins apart.
							handler.obtainMessage(GameConfigs.LOGIN_SUCCESS,loginType).sendToTarget();
						}
						if(listener!=null){
							listener.onRefresh();
						}
						
					} else if (loginUserInfo.getResult().equals("USER_NAME_ERROR")) {
						if(handler!=null){
							handler.sendEmptyMessage(GameConfigs.LOGIN_USER_NAME_ERROR);
						}

					} else if (loginUserInfo.getResult().equals("PWD_ERROR")) {
						if(handler!=null){
							handler.sendEmptyMessage(GameConfigs.LOGIN_PWD_ERROR);
						}
					}else{
						if(handler!=null){
							handler.sendEmptyMessage(GameConfigs.LOGIN_FAIL);
						}
					}
					
					break;
				case 503:
					if(handler!=null){
						handler.sendEmptyMessage(GameConfigs.LOGIN_FAIL);
					}
					break;

				default:
					if(handler!=null){
						handler.sendEmptyMessage(GameConfigs.LOGIN_FAIL);
					}
					break;
				}

			}
		});
		loginHandler.setRequest(GameConfigs.LOGIN_ADDRESS,
				HttpHandler.HttpRequestType.POST);
		loginHandler.execute();
	}
	
	/**
	 * Rounds to the nearest pixel: at density 1.5, 15dp gives 22.5 + 0.5 = 23.0, which truncates
	 * to 23.
	 */
	public static int dip2px(Context context,float scale){
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (density * scale + 0.5f);
	}
	
	/**
	 * Unlike storeImage and storeSImage, an existing file is overwritten. The decoded image goes
	 * through GameImageUtil with 96, 96 and 20 and is saved as PNG. On any exception or
	 * OutOfMemoryError the partial file is deleted and false is returned. The finally block
	 * recycles the decoded bitmap and closes the input stream.
	 */
	public static boolean storeHead(InputStream in,String url){
		Bitmap bmp = null;
		String filePath = GameConfigs.HEAD_PATH +md5(GameIOUtil.getFilename(url));
		File file = new File(filePath);
		
		File path = file.getParentFile();
		if(path!=null&&!path.exists()){
			path.mkdirs();
		}
		
		try {
			bmp = BitmapFactory.decodeStream(in);
			
			Bitmap roundBmp = GameImageUtil.getRoundCornerBitmap(GameImageUtil.zoomBitmap(bmp, (float)96,(float) 96),20);
			
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(Bitmap2Bytes(roundBmp));
			}
		} catch (Exception e) {
			file.delete();
			return false;
		} catch(OutOfMemoryError e){
			file.delete();
			return false;
		}finally{
			
			if (null != bmp&&!bmp.isRecycled()) {
				bmp.recycle();
			}
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * Copies src to desc, returning false if src is missing or desc already exists. The whole file
	 * is buffered in memory by input2byte, and a failed write deletes the partial destination.
	 */
	public static boolean storeFile(File src,String desc){
		if(!src.exists())return false;
		
		File desFile = new File(desc);
		if(desFile.exists())return false;
		
		File path = desFile.getParentFile();
		if(path!=null&&!path.exists()){
			path.mkdirs();
		}
		
		InputStream in = null;
		
		try {
			in = new FileInputStream(src);
			
			try (FileOutputStream fos = new FileOutputStream(desFile)) {
				fos.write(input2byte(in));
			}
		} catch (Exception e) {
			desFile.delete();
			return false;
		} catch(OutOfMemoryError e){
			desFile.delete();
			return false;
		}finally{
			
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * Saves the raw bytes unchanged under IMAGE_PATH. If the file already exists it returns false
	 * without reading the stream, and in that case the stream is left open for the caller.
	 */
	public static boolean storeImage(InputStream in,String url){
		String filePath = GameConfigs.IMAGE_PATH +md5(GameIOUtil.getFilename(url));
		File file = new File(filePath);
		if(file.exists()){
			return false;
		}
		
		File path = file.getParentFile();
		if(path!=null&&!path.exists()){
			path.mkdirs();
		}
		
		
		try {
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(input2byte(in));
			}
		} catch (Exception e) {
			file.delete();
			return false;
		} catch(OutOfMemoryError e){
			file.delete();
			return false;
		}finally{
			
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * Like storeImage, but decodes and re-encodes as PNG under SIMAGE_PATH, so the stored bytes
	 * can differ from the download. Undecodable data gives a null bitmap, which makes Bitmap2Bytes
	 * throw; that is caught and reported as false.
	 */
	public static boolean storeSImage(InputStream in,String url){
		Bitmap bmp = null;
		String filePath = GameConfigs.SIMAGE_PATH +md5(GameIOUtil.getFilename(url));
		File file = new File(filePath);
		if(file.exists()){
			return false;
		}
		
		File path = file.getParentFile();
		if(path!=null&&!path.exists()){
			path.mkdirs();
		}
		
		
		try {
			bmp = BitmapFactory.decodeStream(in);
			
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(Bitmap2Bytes(bmp));
			}
		} catch (Exception e) {
			file.delete();
			return false;
		} catch(OutOfMemoryError e){
			file.delete();
			return false;
		}finally{
			
			if (null != bmp&&!bmp.isRecycled()) {
				bmp.recycle();
			}
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * 根据Url得到输入流
	 * 
	 * @param urlPath
	 * @return
	 * @throws Exception
	 */
	private static InputStream getInputStreamFromUrl(String urlPath)
			throws Exception {
		URL url = new URL(urlPath);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		InputStream inputStream = urlConn.getInputStream();
		return inputStream;

	}
	
	/**
	 * Bitmap转换成byte
	 * @param bm
	 * @return
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] returnbyte = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returnbyte;

	}
	
	
	/**
	 * 从指定的InputStream中获取byte流
	 * 
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static final byte[] input2byte(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[100];
		int rsz = 0;

		while ((rsz = in.read(buf, 0, buf.length)) > 0) {
			bos.write(buf, 0, rsz);
		}

		return bos.toByteArray();

	}
	
	/**
	 * Prints to standard output only when GameConfigs.debug is set.
	 */
	public static final void log(String msg){
		if(GameConfigs.debug){
			System.out.println(msg);
		}
	}
}
