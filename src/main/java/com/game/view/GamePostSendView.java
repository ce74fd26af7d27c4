/*
 * Lets the user write a post, optionally attach a picked image, and send it. sendPost() checks the
 * text and the image flag, then sendPost(content, hasImage) sends a multipart upload when an image
 * is attached, or a plain form POST otherwise. Both routes end in handlerPostResult, either
 * directly or through mHandler. An INVALID result runs a visitor login whose success calls
 * sendPost() again. Image picking goes through GameMainFragment, which hands the picker result
 * back to onActivityResult to mark the image as chosen and show it.
 */
package com.game.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.game.base.GameMResource;
import com.game.bean.GamePostResult;
import com.game.bean.GameUser;
import com.game.frame.GameMainFragment;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameHttpMultipartRequest;
import com.game.utils.GamePhotoUtils;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class GamePostSendView extends LinearLayout implements View.OnClickListener,
		onActivityResultListener {
	/**
	 * IMAGE_PATH and IMAGE_LOCATION name the same file, as a path and as a file URI; the picker
	 * writes to the URI and the upload reads the path.
	 */
	private static final String IMAGE_PATH = "/sdcard/game_sdk/img_temp.png";
	private static final String IMAGE_LOCATION = "file:///sdcard/game_sdk/img_temp.png";
	private static final String TAG = "ShowView";
	/**
	 * Request code passed to the picker and matched again in onActivityResult.
	 */
	private static final int CHOOSE_PICTURE = 3;

	private View view;
	Activity mContext;
	private EditText mEtContent;
	private LinearLayout mLayoutChooseImg;

	onOpenShowlListener mListener;

	private GameUser mUser;
	private Uri imageUri;
	/**
	 * Set only after a successful pick; it chooses multipart over plain POST and lets an empty
	 * text be sent with a default caption.
	 */
	private boolean isChooseImg = false;
	ProgressDialog mDialog;

	public GamePostSendView(Activity context) {
		super(context);
		initView(context);
	}

	public GamePostSendView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Activity context) {
		mContext = context;
		// Registers this view with the fragment so picker results reach onActivityResult.
		GameMainFragment.INSTANCE.setOnActivityResultListener(this);
		view = LayoutInflater.from(mContext).inflate(
				GameMResource.getIdByName(mContext, "layout",
						"game_layout_post_send"), null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		GameMainFragment.INSTANCE.setOnActivityResultListener(this);

		// Shown when a send starts and closed by dismissDialog once a result or failure is
		// handled.
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage("发帖中，请稍后");
		imageUri = Uri.parse(IMAGE_LOCATION);
		mEtContent = (EditText) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_show_send_et_content"));

		findViewById(
				GameMResource.getIdByName(mContext, "id",
						"game_show_send_btn_cancel_send"))
				.setOnClickListener(this);

		findViewById(
				GameMResource.getIdByName(mContext, "id",
						"game_show_send_btn_ok_send")).setOnClickListener(this);

		mLayoutChooseImg = (LinearLayout) findViewById(GameMResource
				.getIdByName(mContext, "id",
						"game_show_send_ll_choose_image2"));
		mLayoutChooseImg.setOnClickListener(this);
	}

	final void showError() {
		GameAuxiliaryUtils.toast(mContext, "发帖失败，请重试");
	}

	/**
	 * Receives the multipart upload outcome, with the response body as a String in msg.obj, and
	 * the visitor-login outcome; LOGIN_SUCCESS resends through sendPost(), which reads the text
	 * field again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GameConfigs.UPLOAD_FILE_SUCCESS:
				String response = (String) msg.obj;
				handlerPostResult(response);
				break;
			case GameConfigs.UPLOAD_FILE_FAIL:
				dismissDialog();
				GameAuxiliaryUtils.toast(mContext, "发帖失败，请重试");
				break;
			case GameConfigs.LOGIN_SUCCESS:
				sendPost();
				break;
			case GameConfigs.LOGIN_FAIL:
				showError();
				break;
			}

		};
	};

	/**
	 * The dialog is closed before the result is checked, whatever the outcome. SUCCESS shows a
	 * toast and returns through the listener; INVALID logs in as a visitor and resends; anything
	 * else shows the failure toast.
	 */
	final void handlerPostResult(String result) {
		final GamePostResult mResult = new Gson().fromJson(result,
				GamePostResult.class);
		GameAuxiliaryUtils.log(TAG + "：" + result);
		dismissDialog();
		if (mResult.getResult().equals("SUCCESS")) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameAuxiliaryUtils.toast(mContext, "发帖成功");
					if (mListener != null) {
						mListener.onOpenShow();
					}
				}
			});
		} else if (mResult.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mHandler, "", "",
					GameConfigs.LOGIN_VISITOR, null);
		} else {
			showError();
		}

	}

	final void dismissDialog() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_show_send_ll_choose_image2")) {
			// Uses the fragment's activity because the picker result is delivered there; the image
			// is requested at 480 by 480 and written to imageUri.
			GamePhotoUtils.chooseImage(GameMainFragment.INSTANCE
					.getActivity(), imageUri, 480, 480, CHOOSE_PICTURE);
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_show_send_btn_ok_send")) {
			sendPost();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_show_send_btn_cancel_send")) {
			// Cancel only switches away through the listener; nothing is sent.
			if (mListener != null) {
				mListener.onOpenShow();
			}
		}

	}

	/**
	 * With an image, blank text is replaced by a default caption; without one, blank text only
	 * shows a toast. For example, an image with empty input sends the default caption as both
	 * title and content.
	 */
	final void sendPost() {
		String content = mEtContent.getText().toString().trim();
		if (isChooseImg) {
			if (TextUtils.isEmpty(content)) {
				content = "截图炫贴";
			}
			sendPost(content, true);

		} else {
			if (!TextUtils.isEmpty(content)) {
				sendPost(content, false);
			} else {
				GameAuxiliaryUtils.toast(mContext, "请输入帖子内容");
			}
		}

	}

	/**
	 * If no user is stored, nothing happens and no dialog appears. Title and content always carry
	 * the same text, and the type field is mixed or text depending on hasImage.
	 */
	private void sendPost(String content, boolean hasImage) {
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			mDialog.show();

			String sid = mUser.getSid();
			if (hasImage) {
				List<String[]> strParams = new ArrayList<String[]>();
				strParams.add(new String[] { "sid", sid });
				strParams.add(new String[] { "type", "mixed" });
				strParams.add(new String[] { "title", content });
				strParams.add(new String[] { "gid", GameConfigs.gameId });
				strParams.add(new String[] { "content", content });

				List<String[]> listFileParams = new ArrayList<String[]>();
				String image[] = new String[] { "image",
						IMAGE_PATH };
				listFileParams.add(image);
				// Sends the form fields with the file at IMAGE_PATH; the outcome arrives later as
				// a message on mHandler.
				GameHttpMultipartRequest.uploadFile("http://api.post-service.example:8091/post/send",
						strParams, IMAGE_PATH, mHandler);

			} else {
				NetHttpHandler handler = new NetHttpHandler(mContext);
				handler.addPostParamete("sid", sid);
				handler.addPostParamete("type", "text");
				handler.addPostParamete("title", content);
				handler.addPostParamete("gid", GameConfigs.gameId);
				handler.addPostParamete("content", content);
				handler.setCache(HttpHandler.CacheType.NOCACHE);
				handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

					@Override
					public void onResponse(int responseCode,
							String responseMessage, byte[] body) {
						// A non-empty OK body goes to handlerPostResult, which closes the dialog;
						// 503 and other codes close it here and show the failure toast.
						switch (responseCode) {
						case HttpURLConnection.HTTP_OK:
							if (body != null && body.length != 0) {
								String response = new String(body);
								handlerPostResult(response);
							}
							break;
						case HttpURLConnection.HTTP_UNAVAILABLE:
							dismissDialog();
							showError();
							break;
						default:
							dismissDialog();
							showError();
							break;
						}
					}
				});
				handler.setRequest("http://api.post-service.example:8091/post/send",
						HttpHandler.HttpRequestType.POST);
				handler.execute();
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a cancelled or failed pick leaves the image flag and preview
		// unchanged.
		switch (resultCode) {
		case -1:
			switch (requestCode) {
			case CHOOSE_PICTURE:
				if (imageUri != null) {
					isChooseImg = true;
					// The picked file is decoded from imageUri and shown as the background of the
					// choose area as a preview.
					mLayoutChooseImg.setBackgroundDrawable(new BitmapDrawable(
							GamePhotoUtils.decodeUriAsBitmap(mContext,
									imageUri)));

				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The listener is called both after a successful post and on cancel.
	 */
	public void setOnOpenShowlListener(onOpenShowlListener listener) {
		this.mListener = listener;
	}
}
