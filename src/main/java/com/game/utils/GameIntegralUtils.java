/*
 * Sends a player's score, or a wave number, to the server as a POST carrying the stored session id
 * and the game id, and reports the outcome to the caller as empty messages on a Handler, using
 * GameConfigs status codes. Each upload first checks connectivity, then loads the user through
 * GameUserManager.getUserinfo, which returns null when no session id is stored. The response
 * listener parses the JSON body into GameUploadResult and maps a "SUCCESS" result to the success
 * code; every other outcome maps to the fail code. setRankName writes a shared static value in
 * GameConfigs.
 */
package com.game.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.game.bean.GameUploadResult;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.google.gson.Gson;

/**
 * 
 * 积分上传工具
 * 
 */
public class GameIntegralUtils {
	/**
	 * 上传积分
	 * 
	 * @param context 这是上下文
	 * @param integral 这是上传的积分
	 * @param handler 这是返回的hander
	 */
	public static void UploadIntegral(final Context context, int integral,
			final Handler handler) {
		// No network gets its own code, UPLOAD_INTEGRAL_NONET, so the caller can tell it apart
		// from a server failure.
		boolean isNetOK = GameAuxiliaryUtils.checkNetState(context);
		if (!isNetOK) {
			handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_NONET);
		} else {
			// getUserinfo returns null when the stored sid is missing or empty, so the else branch
			// below sends the fail code for a user without a session.
			GameUser user = GameUserManager.getUserinfo(context);
			if (user != null) {
				String sid = user.getSid();
				// getUserinfo only returns a user whose sid is non-empty, so this check passes for
				// any non-null user; if it failed, nothing would be sent and no message would
				// reach the handler.
				if(!TextUtils.isEmpty(sid)){
				NetHttpHandler httpUpdateRank = new NetHttpHandler(context);
				httpUpdateRank.addPostParamete("sid",sid);
				httpUpdateRank.addPostParamete("gid",
						GameConfigs.gameId);
				// The score is sent as its decimal string, so 150 becomes "150".
				httpUpdateRank.addPostParamete("integral", integral + "");
				httpUpdateRank.setCache(HttpHandler.CacheType.NOCACHE);
				httpUpdateRank.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

					@Override
					public void onResponse(int statusCode, String response,
							byte[] data) {
						// Only a 200 response with a non-empty body can produce success; 503 and
						// every other status send the fail code.
						switch (statusCode) {
						case 200:
							// An empty body on a 200 counts as a failure here.
							if (null == data || data.length == 0) {
								// 响应正常,返回数据为空
								handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_FAIL);
								break;
							}
							Gson gson = new Gson();
							GameUploadResult uploadResult = gson
									.fromJson(new String(data),
											GameUploadResult.class);
							// The result must equal exactly "SUCCESS"; any other value, including
							// a different letter case, sends the fail code.
							if (uploadResult.getResult().equals(
									"SUCCESS")) {
								handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_SUCCESS);
							} else {
								handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_FAIL);
							}
							break;
						case 503:
							handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_FAIL);
							break;
						default:
							// 服务器异常
							handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_FAIL);
							break;
						}
					}
				});

				httpUpdateRank.setRequest("http://www.scoreboard.example:8091/integral/upload",
						HttpHandler.HttpRequestType.POST);
				// The outcome arrives later through the listener's messages to the handler, not
				// through this method's return.
				httpUpdateRank.execute();
				}
			}else{
				handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_FAIL);
			}
		}
	}
	
	/**
	 * Works like UploadIntegral but sends "wave" instead of "integral" and reuses the
	 * UPLOAD_INTEGRAL_* codes. It differs in two cases: when offline it returns without sending
	 * any message, and an empty 200 body also sends none.
	 */
	public static void UploadWave(final Context context, int wave,
			final Handler handler) {
		boolean isNetOK = GameAuxiliaryUtils.checkNetState(context);
		if (!isNetOK) {
			return;
		} else {
			GameUser user = GameUserManager.getUserinfo(context);
			if (user != null) {
				String sid = user.getSid();
				if(!TextUtils.isEmpty(sid)){
				NetHttpHandler httpUpdateRank = new NetHttpHandler(context);
				httpUpdateRank.addPostParamete("sid",sid);
				httpUpdateRank.addPostParamete("gid",
						GameConfigs.gameId);
				httpUpdateRank.addPostParamete("wave", wave + "");
				httpUpdateRank.setCache(HttpHandler.CacheType.NOCACHE);
				httpUpdateRank.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

					@Override
					public void onResponse(int statusCode, String response,
							byte[] data) {
						switch (statusCode) {
						case 200:
							if (null == data || data.length == 0) {
								// 响应正常,返回数据为空
								break;
							}
							Gson gson = new Gson();
							GameUploadResult uploadResult = gson
									.fromJson(new String(data),
											GameUploadResult.class);
							if (uploadResult.getResult().equals(
									"SUCCESS")) {
								handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_SUCCESS);
							} else {
								handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_FAIL);
							}
							break;
						case 503:
							handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_FAIL);
							break;
						default:
							// 服务器异常
							handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_FAIL);
							break;
						}
					}
				});

				httpUpdateRank.setRequest("http://www.scoreboard.example:8091/integral/upload",
						HttpHandler.HttpRequestType.POST);
				httpUpdateRank.execute();
				}
			}else{
				handler.sendEmptyMessage(GameConfigs.UPLOAD_INTEGRAL_FAIL);
			}
		}
	}

	/**
	 * 设置游戏的排名数据
	 * 
	 * @param rankName
	 *            input
	 */
	public static void setRankName(String rankName) {
		// The value is stored in a static field on GameConfigs, so any code that reads
		// GameConfigs.rankName sees the latest call.
		GameConfigs.rankName = rankName;
	}

}
