/*
 * Hosts the game. onCreate builds a landscape RelativeLayout holding the GL view with a splash
 * image on top, creates the accelerometer, sound, music, game-bridge and OBB helpers into static
 * fields, and installs a static Handler. Static methods then forward audio, asset, event, billing
 * and dialog requests to those helpers, so onCreate must run before any of them or they hit null
 * fields. The blocking text input is a handshake through outputtext and complete, which
 * openKeyboard resets and polls while the dialog listeners write them. Lifecycle and focus
 * callbacks pause and resume the renderer, the surface, the music and, when enabled, the
 * accelerometer.
 */
package com.sysaria.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.game.GameMainPage;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.sysaria.android.purchase.MMPurchaseHandler;
import com.sysaria.android.purchase.PurchaseListener;
import com.sysaria.android.hvsm_mm.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import mm.purchasesdk.Purchase;

public class Triniti2DActivity extends Activity {

	public String expansionFile;
	public GLView mGLView;
	private Handler mVerifyHandler = new VerifyHandler(this);
	Handler mLoginHandler = new LoginHandler(this);
	public ObbManager.ObbListener mObbListener = new  ObbMountCallback(this);
	private static Triniti2DAccelermeter accelerometer;
	private static BackgroundMusicPlayer backgroundMusicPlayer;
	private static SoundPlayer soundPlayer;
	private static GameBridge gameBridge;
	private static ObbManager obbmanager;



	public RelativeLayout relativeLayout = null;
	private int glViewID = 1;
	private static boolean accelerometerEnabled = false;

	protected static ArrayList<String> additionalSkuList = new ArrayList<String>();
	protected static ArrayList<String> OwnedSkuList = new ArrayList<String>();

	/**
	 * Set to this activity in onCreate, and static so that listeners, dialogs and static methods
	 * can reach it without holding a reference.
	 */
	static Context appContext;
	/**
	 * Volatile because the dialog listeners write these on the UI thread while openKeyboard polls
	 * them from its own thread.
	 */
	static volatile String outputtext;
	static volatile boolean complete;
	String TAG="triniti activity";
	static Activity act;
	ImageView splashView;
	static ProgressDialog progressDialog;
	private EditText mEtIntegral;
	private ProgressDialog mDialog;
	private boolean mPaused;
	protected boolean mHasWindowFocused;
	static final int HANDLER_SHOW_DIALOG = 5;


	private PurchaseListener mListener;
	/**
	 * Chooses the input dialog's keyboard: "2" gives signed numbers, "3" gives multi-line text,
	 * and any other value keeps the default.
	 */
	public static String mInputType = "1";

	/**
	 * Created in onCreate and null until then, so ShowActivityIndicator, HideActivityIndicator and
	 * showMessageBox must not run earlier.
	 */
	public static Handler handler;
	/**
	 * Null until InitMMBilling fetches the instance.
	 */
	public static Purchase purchase = null;

	static {
		System.loadLibrary("native-activity");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		appContext = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		relativeLayout = new RelativeLayout(this);
		setContentView(relativeLayout);
		accelerometer = new Triniti2DAccelermeter(this);
		soundPlayer = new SoundPlayer(this);
		backgroundMusicPlayer = new BackgroundMusicPlayer(this);


		gameBridge = new GameBridge(this);

		mGLView = new GLView(this);
		mGLView.setId(glViewID);
		relativeLayout.addView(mGLView);


		UMGameAgent.init(appContext);
		Log.e(TAG,"-------------------------------------------------");


		// Falls back to version 1 when the package lookup fails, and that number then also names
		// the expected OBB file.
		int curVersionCode;
		try {
			curVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			curVersionCode = 1;
		}
		try{
			String packageName = getPackageName();
			File externalStorage = Environment.getExternalStorageDirectory();
			// Builds <external storage>/Android/obb/<package>/main.<version>.<package>.obb, so
			// with version code 3 the name ends in main.3.<package>.obb. If anything throws,
			// expansionFile stays null.
			expansionFile = new File(externalStorage.toString() + "/Android/obb/" + packageName) + File.separator  + "main."  + curVersionCode + "." + packageName + ".obb";
		}catch(Exception e){}
		obbmanager = new ObbManager(this, curVersionCode, mObbListener);
		splashView = new ImageView(this);
		splashView.setImageDrawable(getResources().getDrawable(R.drawable.default_image));
		splashView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		splashView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Added after the GL view, so the splash image is drawn on top of it.
		relativeLayout.addView(splashView);
		GameConfigs.rankName = "积分";
		GameConfigs.gameId = GameAuxiliaryUtils.getGameID(this);
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyWakeLock");
		outputtext="";


		handler = new DialogHandler(this);
		
		Log.e("","off============1");




	}
	/**
	 * Hands the score to IntegralUploader on the UI thread, so callers on other threads can use
	 * this method.
	 */
	public void uploadIntegral(int i){
		runOnUiThread(new IntegralUploader(this, i));
	}

	public void startfenxiangAct(){
		Intent intent = new Intent(this, GameMainPage.class);
		startActivity(intent);
	}


	final void dismissDialog() {
		// Checks both conditions, so a repeated or early call does nothing.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}


	/**
	 * Throws RuntimeException when the named package is not installed. Otherwise it passes
	 * expansionFile and the app's private files directory to the GL view, so onCreate must already
	 * have set both mGLView and expansionFile.
	 */
	protected void setPackageName(String packageName){
		PackageManager pm = getApplication().getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = pm.getApplicationInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		String sourceDir = applicationInfo.sourceDir;
		String obb_path = this.getFilesDir().getAbsolutePath();
		mGLView.setPath(expansionFile, obb_path);
	}
	/**
	 * Each SDK step catches and prints its own exception, so a failing setAppInfo still lets init
	 * run with the same listener.
	 */
	protected void InitMMBilling(String appId,String appKey) {
		MMPurchaseHandler mHandler = new MMPurchaseHandler(this);
		mListener = new PurchaseListener(this,mHandler);
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo(appId, appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			purchase.init(appContext, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * Orders one unit of paycode. If InitMMBilling has not run, purchase is null and the resulting
	 * exception is caught and printed.
	 */
	public void MMorder(Context context,String paycode, int type) {
		try {
			Log.e("MMorder", "paycode : " + paycode);
			purchase.order(context, paycode, 1, mListener);
			onResume();
			             
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void InitTapjoy(String appId,String appKey) {

	}
	/**
	 * The flag lets onPause and onResume stop and restart the sensor only when the game has turned
	 * it on.
	 */
	public void enableAccelerometer() {
		accelerometerEnabled = true;
		accelerometer.start();
	}
	/**
	 * These static audio methods forward to the players created in onCreate and throw a
	 * NullPointerException if called before it.
	 */
	public static void playBackgroundMusic(String path, boolean isLoop) {
		backgroundMusicPlayer.play(path, isLoop);
	}

	public static void stopBackgroundMusic() {
		backgroundMusicPlayer.stop();
	}

	public static void pauseBackgroundMusic() {
		backgroundMusicPlayer.pause();
	}

	public static void resumeBackgroundMusic() {
		backgroundMusicPlayer.resume();
	}

	public static void rewindBackgroundMusic() {
		backgroundMusicPlayer.rewind();
	}

	public static boolean isBackgroundMusicPlaying() {
		return backgroundMusicPlayer.isPlaying();
	}

	public static float getBackgroundMusicVolume() {
		return backgroundMusicPlayer.getVolume();
	}

	public static void setBackgroundMusicVolume(float volume) {
		backgroundMusicPlayer.setVolume(volume);
	}

	public static void deleteBackgroundMusic(String path) {
		backgroundMusicPlayer.release();
	}

	public static void disableAccelerometer() {
		accelerometerEnabled = false;
		accelerometer.stop();
	}
	public static int playEffect(String path, boolean isLoop) {
		return soundPlayer.playEffect(path, isLoop);
	}

	public static void pauseEffect(int soundId) {
		soundPlayer.pauseEffect(soundId);
	}

	public static void resumeEffect(int soundId) {
		soundPlayer.resumeEffect(soundId);
	}

	public static void stopEffect(int soundId) {
		soundPlayer.stopEffect(soundId);
	}

	public static float getEffectsVolume() {
		return soundPlayer.getEffectsVolume();
	}

	public static void setEffectsVolume(String path, float volume) {
		soundPlayer.setEffectsVolume(path, volume);
	}

	public static void setSpeed(float speed){
		soundPlayer.setSpeed(speed);
	}
	public static int loadEffect(String path){
		return soundPlayer.loadEffect(path);
	}
	public static void unloadEffect(String path){
		soundPlayer.unloadEffect(path);
	}
	public static void end(){
		soundPlayer.end();
	}
	/**
	 * Logs the event name, so a null name throws before dispatch, and then returns whatever the
	 * game bridge answers for name and param.
	 */
	public static String notifyEvent(String name, String param) {
		Log.d("notifyEvent-------", name.toString());
		return gameBridge.dispatch(name, param);
	}
	public static byte[] readFile(String name) {
		return gameBridge.readAsset(name);
	}




	// Shows the input dialog and blocks until it is confirmed or cancelled
	public static String openKeyboard(String parm) {
		// Seeding outputtext with parm means a cancelled dialog returns the original text, unless
		// Enter was pressed first.
		outputtext = parm;
		// Cleared before the thread starts, so a completion left over from an earlier dialog
		// cannot end this wait at once.
		complete = false;
		Runnable r = new MessagePoster(parm);
		new Thread(r).start();
		// Polls every 100 ms and swallows interrupts, so the method returns only after a dialog
		// button sets complete.
		while(!complete) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {

			}
		}
		return outputtext;
	}




	public static void ShowActivityIndicator()
	{
		// Runs synchronously on the caller's thread, and because the task only posts to handler,
		// this returns before the indicator appears.
		Runnable r = new ActivityIndicatorTask();
		r.run();
	}
	public static void HideActivityIndicator()
	{
		// Posted behind the show, so a hide right after a show dismisses the new dialog.
		handler.post(new Runnable() {
			public void run() {
				// The null check covers a hide that arrives while progressDialog has never been
				// set.
				if (progressDialog != null) progressDialog.dismiss();
			}
		});
	}
	/**
	 * Returns true as soon as any reported network is CONNECTED; a missing manager, a null list or
	 * no connected entry gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connect =
				(ConnectivityManager) appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connect == null) {
			return false;
		} else {
			NetworkInfo[] info = connect.getAllNetworkInfo();
			if (info != null) {
				for (NetworkInfo networkInfo : info) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}



	@Override
	protected void onPause() {
		Log.e("----------", "onPause ------------------");
		super.onPause();
		// Stops the sensor only if the game enabled it, matching the restart in onResume.
		if (accelerometerEnabled)
			accelerometer.stop();
		super.onPause();
		mGLView.pauseRenderer();
		mGLView.pauseSurface();
		backgroundMusicPlayer.pause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		Log.e("----------", "onResume ------------------");
		super.onResume();
		if (accelerometerEnabled)
			accelerometer.start();
		mGLView.resumeRenderer();
		mGLView.resumeSurface();
		backgroundMusicPlayer.resume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStart() {
		Log.e("----------", "onStart ------------------");
		super.onStart();
	};

	@Override
	protected void onStop() {
		Log.e("----------", "onStop ------------------");
		super.onStop();
	};
	@Override
	protected void onDestroy(){
		Log.e("----------", "onDestroy ------------------");
		// The renderer is destroyed before super.onDestroy, and then the process is killed, so no
		// static field such as handler or the players carries over into a later launch.
		mGLView.destroyRenderer();
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back opens an exit confirmation instead of finishing the activity. Returning true
			// stops the default back handling, while other keys fall through to super.
			new AlertDialog.Builder(this)
			.setTitle("退出游戏")
			.setMessage("确认退出魔兽战纪？")
			.setPositiveButton("确认",
					new ExitConfirmListener(this)
					)
					.setNegativeButton("取消",  new ExitCancelListener(this) )
					.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (mPaused) {
				doResume();
			}
			mHasWindowFocused = true;
		} else {
			if (!mPaused) {
				doPause();
			}
			mHasWindowFocused = false;
		}
	}

	private void doResume() {
		mPaused = false;
		mGLView.resumeRenderer();
	}

	private void doPause() {
		mPaused = true;
		mGLView.pauseRenderer();
	}

	/**
	 * Builds and shows the dialog at once, so it has to be called on a thread with a Looper, such
	 * as the UI thread.
	 */
	final void showDialog(String strTitle, String strMessage, String strOK,
			String strCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(strTitle);
		builder.setMessage(strMessage);
		builder.setPositiveButton(strOK,new NoOpClickListener(this));
		builder.setNegativeButton(strCancel, new NoOpDialogListener(this));
		AlertDialog dlg = builder.create();
		dlg.show();
	}
	/**
	 * Reverse lookup that walks the keys in HashMap order and returns the first key whose value
	 * equals o, or null if none matches. With several matches, which key wins depends on that
	 * order, and a null value in the map throws.
	 */
	public static Object keyString(HashMap<Object,Object> map,Object o){
		Iterator it = map.keySet().iterator();
		while(it.hasNext()){
			Object key = it.next();
			if(map.get(key).equals(o)){
				return key;
			}
		}
		return null;
	}


	/**
	 * Only queues a message tagged HANDLER_SHOW_DIALOG, with title and message in obj and the
	 * button labels under "button1" and "button2". sendMessage may be called from any thread, and
	 * anything is shown only when handler processes the message.
	 */
	public static void showMessageBox(String title, String message, String btn1, String btn2) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_DIALOG;
		msg.obj = new DialogParams(title, message);
		Bundle data = new Bundle();
		data.putString("button1", btn1);
		data.putString("button2", btn2);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {  
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {  
		}
	}

	public static final int RQF_PAY = 6;
	public static final int RQF_LOGIN = 7;
	public static String state;
	


}
