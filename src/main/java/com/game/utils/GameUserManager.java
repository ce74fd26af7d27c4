/*
 * Saves and reads the logged-in user's profile and several boolean flags in one named preference
 * store, using the static GameCustomPreference helper. Every method first calls
 * ensureIntializePreference with USER_PREFERENCE, so the helper is set to this store before any
 * save or read. getUserinfo rebuilds a GameUser from the stored keys and returns null when the
 * session id is missing or empty, and the upload and comment-list code take that null to mean no
 * logged-in user. cleanUserInfo writes back the same null and zero defaults that getUserinfo uses
 * for absent keys.
 */
package com.game.utils;

import android.content.Context;
import android.text.TextUtils;

import com.game.bean.GameUser;

/**
 * 用户信息存取
 *
 */
public class GameUserManager{
	/**
	 * These keys must match between saveUserInfo, getUserinfo and cleanUserInfo, or a saved field
	 * would read back as its default.
	 */
	private static final String KEY_UID = "uid";
	private static final String KEY_SID = "sid";
	private static final String KEY_NIKENAME = "nike_name";
	private static final String KEY_AVATAR = "icon_url";
	/**
	 * This field is public and not final, so the store name can be reassigned from outside; every
	 * method here passes its current value.
	 */
	public static String USER_PREFERENCE = "user_preference";

	/**
	 * Defaults on read differ by flag: first_login and first_open default to true, while visitor,
	 * has_login and update_nickname default to false.
	 */
	private static final String KEY_FIRST_LOGIN = "first_login";
	private static final String KEY_LOGIN_VISITOR = "visitor";

	private static final String KEY_HAS_LOGIN = "has_login";
	private static final String KEY_FIRST_OPEN = "first_open";
	
	private static final String KEY_UPDATE_NICKNAME = "update_nickname";

	private static final String KEY_FAVORITECOUNT = "favorite_count";
	private static final String KEY_PHOTOCOUNT = "photo_count";
	private static final String KEY_LIKECOUNT = "like_count";
	private static final String KEY_COMMENTCOUNT = "comment_count";

	/**
	 * 保存用户信息
	 *
	 */
	public static void saveUserInfo(Context context, GameUser user) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		// A null user writes nothing, so the values saved earlier stay in place.
		if (user != null) {
			GameCustomPreference.save(KEY_UID, user.getUid());
			GameCustomPreference.save(KEY_SID, user.getSid());
			GameCustomPreference.save(KEY_NIKENAME, user.getNickname());
			GameCustomPreference.save(KEY_AVATAR, user.getAvatar());
			GameCustomPreference.save(KEY_FAVORITECOUNT, user.getFavoriteCount());
			GameCustomPreference.save(KEY_PHOTOCOUNT, user.getPhotoCount());
			GameCustomPreference.save(KEY_LIKECOUNT, user.getLikeCount());
			GameCustomPreference.save(KEY_COMMENTCOUNT, user.getCommentCount());
		}
	}

	/**
	 * 读取用户信息
	 */
	public static GameUser getUserinfo(Context context) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		GameUser user;

		// A new GameUser is filled even when nothing is stored; strings default to null and the
		// four counts default to 0.
		user = new GameUser();
		user.setUid(GameCustomPreference.read(KEY_UID, null));
		user.setSid(GameCustomPreference.read(KEY_SID, null));
		user.setNickname(GameCustomPreference.read(KEY_NIKENAME, null));
		user.setAvatar(GameCustomPreference.read(KEY_AVATAR, null));
		user.setFavoriteCount(GameCustomPreference.read(KEY_FAVORITECOUNT, 0));
		user.setPhotoCount(GameCustomPreference.read(KEY_PHOTOCOUNT, 0));
		user.setLikeCount(GameCustomPreference.read(KEY_LIKECOUNT, 0));
		user.setCommentCount(GameCustomPreference.read(KEY_COMMENTCOUNT, 0));
		// The session id alone decides the result: a user with a uid and nickname but an empty sid
		// still comes back as null.
		if(!TextUtils.isEmpty(user.getSid())){
			return user;
		}else{
			return null;
		}
	}

	/**
	 * 清除用户信息
	 *
	 */
	public static void cleanUserInfo(Context context) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		// Strings are reset to null and counts to 0, the same defaults getUserinfo uses when a key
		// is absent.
		GameCustomPreference.save(KEY_UID, null);
		GameCustomPreference.save(KEY_SID, null);
		GameCustomPreference.save(KEY_NIKENAME, null);
		GameCustomPreference.save(KEY_AVATAR, null);
		GameCustomPreference.save(KEY_FAVORITECOUNT, 0);
		GameCustomPreference.save(KEY_PHOTOCOUNT, 0);
		GameCustomPreference.save(KEY_LIKECOUNT, 0);
		GameCustomPreference.save(KEY_COMMENTCOUNT, 0);
	}

	/**
	 * 存储是否第一次登录
	 *
	 */
	public static void saveFirstLogin(Context context, boolean isFirstLogin) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		GameCustomPreference.save(KEY_FIRST_LOGIN, isFirstLogin);
	}

	/**
	 * 读取第一次登录标志
	 *
	 */
	public static boolean isFirstLogin(Context context) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		// The default is true, so a fresh install reads as a first login until saveFirstLogin
		// stores false.
		return GameCustomPreference.read(KEY_FIRST_LOGIN, true);

	}

	/**
	 * 存储是否是游客登录
	 *
	 */
	public static void saveVisitorLogin(Context context, boolean isVisitorLogin) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		GameCustomPreference.save(KEY_LOGIN_VISITOR, isVisitorLogin);
	}

	/**
	 * 读取是否是游客登录
	 *
	 */
	public static boolean isVisitorLogin(Context context) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		return GameCustomPreference.read(KEY_LOGIN_VISITOR, false);

	}

	/**
	 * 是否已经登录
	 *
	 *
	 */
	public static boolean hasLogin(Context context) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		return GameCustomPreference.read(KEY_HAS_LOGIN, false);
	}

	/**
	 * 保存是否已经登录
	 *
	 */
	public static void saveHasLogin(Context context, boolean hasLogin) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		GameCustomPreference.save(KEY_HAS_LOGIN, hasLogin);
	}

	/**
	 * 保存是否是第一次打开
	 *
	 */
	public static void saveFirstOpen(Context context, boolean isFirstOpen) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		GameCustomPreference.save(KEY_FIRST_OPEN, isFirstOpen);
	}

	/**
	 * 读取是否是第一次打开
	 *
	 */
	public static boolean isFirstOpen(Context context) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		return GameCustomPreference.read(KEY_FIRST_OPEN,true);
	}
	
	/**
	 * 保存是否是更新昵称
	 */
	public static void saveUpdateNickname(Context context, boolean isFirstOpen) {
		// The boolean parameter is named isFirstOpen, but it is stored under the update-nickname
		// key, not the first-open key.
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		GameCustomPreference.save(KEY_UPDATE_NICKNAME, isFirstOpen);
	}

	/**
	 * 读取是否是更新昵称
	 */
	public static boolean isUpdateNickname(Context context) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		 return GameCustomPreference.read(KEY_UPDATE_NICKNAME,false);
	}
	
	/**
	 * 更新昵称
	 */
	public static void updateNickname(Context context, String nickname) {
		GameCustomPreference.ensureIntializePreference(context,
				USER_PREFERENCE);
		// Only the nickname key changes; the other stored fields and the update-nickname flag keep
		// their values.
		GameCustomPreference.save(KEY_NIKENAME, nickname);
	}

}
