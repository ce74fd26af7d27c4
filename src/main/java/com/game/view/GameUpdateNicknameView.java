/*
 * A login screen with two panels: a nickname and password form inside a scroll view, and a visitor
 * panel showing the visitor's nickname. Construction reads the stored user: with no user it shows
 * the form, with a visitor it shows the visitor panel, and with a registered user it calls the
 * refresh listener if one is set. Login, register and visitor login all call
 * GameAuxiliaryUtils.login with mHandler and mListener while a progress dialog is shown. mHandler
 * then dismisses the dialog and shows a toast for the outcome.
 */
package com.game.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.base.GameMResource;
import com.game.bean.GameUser;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class GameUpdateNicknameView extends LinearLayout implements
		OnClickListener {
	private static final String TAG = "UpdateNicknameView";
	Activity mContext;
	private View view;
	ProgressDialog mDialog;
	private EditText mEtNickname;
	private EditText mEtPassword;
	private Button mBtnLogin;
	private Button mBtnRegister;
	private TextView mBtnVisitor;
	private Button mBtnPage;
	private RelativeLayout mLayoutVisitor;
	private ScrollView mScrollView;
	// Passed into every login call and exposed through the getter, so login results reach the
	// host.
	private onRefreshViewListener mListener;
	private GameUser mUser;
	TextView mTvNickname;
	private TextView mTvVisitor;

	public GameUpdateNicknameView(Activity context) {
		super(context);
		initView(context);
	}

	public GameUpdateNicknameView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Activity context) {
		this.mContext = context;
		view = LayoutInflater.from(mContext).inflate(
				GameMResource.getIdByName(mContext, "layout",
						"game_layout_me_login_nickname"), null);
		addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mScrollView = (ScrollView) findViewById(GameMResource
				.getIdByName(mContext, "id",
						"game_nickname_layout_scroll"));
		// A single dialog is created here and reused; showProgress opens it and dismissDialog
		// closes it.
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage("修改中，请稍后");
		mTvNickname = (TextView) findViewById(GameMResource.getIdByName(mContext, "id", "game_nickname_tv_nickname"));
		mEtNickname = (EditText) findViewById(GameMResource
				.getIdByName(mContext, "id",
						"game_nickname_et_nickname"));
		mEtPassword = (EditText) findViewById(GameMResource
				.getIdByName(mContext, "id",
						"game_nickname_et_password"));
		mBtnRegister = (Button) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_nickname_btn_resgiter"));
		mBtnRegister.setOnClickListener(this);
		mBtnLogin = (Button) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_nickname_btn_login"));
		mBtnLogin.setOnClickListener(this);
		mBtnVisitor = (TextView) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_nickname_btn_visitor"));
		mBtnVisitor.setOnClickListener(this);
		mBtnPage = (Button) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_nickname_btn_start_login"));
		mBtnPage.setOnClickListener(this);

		mLayoutVisitor = (RelativeLayout) findViewById(GameMResource
				.getIdByName(mContext, "id",
						"game_nickname_layout_visitor"));

		initVisitorView();

		// Both the visitor flag and the stored user are read before choosing which panel to show.
		boolean isVisitorLogin = GameUserManager.isVisitorLogin(mContext);
		mUser = GameUserManager.getUserinfo(mContext);
		
		if (mUser != null) {
			if (isVisitorLogin) {
				mTvNickname.setText(mUser.getNickname());
				showRegister(false);
			}else{
				if(mListener!=null){
					mListener.onRefresh();
				}
			}
		} else {
			showRegister(true);
		}
	}

	@SuppressWarnings("deprecation")
	private void initVisitorView() {
		// This is the same view as mBtnVisitor, so the same click listener is registered on it
		// again.
		mTvVisitor = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_nickname_btn_visitor"));
		mTvVisitor.setOnClickListener(this);
		// Builds link text from HTML and then replaces each URLSpan with a TextURLSpan plus a
		// foreground colour over the same range. With one anchor covering the whole text, the
		// result is one of each span spanning 0 to the text's length.
		mTvVisitor.setText(Html
				.fromHtml("<a href=\"lianjie\" style=\"color:black;\">游客登录访问</a>"));
		// LinkMovementMethod makes the clickable spans respond to taps.
		mTvVisitor.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = mTvVisitor.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) mTvVisitor.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Clears the spans copied from the old text, so only the replacement spans added below
			// remain.
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				TextURLSpan myURLSpan = new TextURLSpan(mContext);
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(0xFFCC6600),
						sp.getSpanStart(url), sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			mTvVisitor.setText(style);
		}

	}

	// The isShowing check stops a second tap from showing the dialog again while it is already
	// open.
	private void showProgress() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_nickname_btn_start_login")) {
			showRegister(true);
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_nickname_btn_resgiter")) {
			resgiter();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_nickname_btn_login")) {
			login();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_nickname_btn_visitor")) {
			// Visitor login sends empty credentials with the LOGIN_VISITOR type after the same
			// network check used by the other actions.
			boolean isConnNet = GameAuxiliaryUtils.checkNetState(mContext);
			if (!isConnNet) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				showProgress();
				GameAuxiliaryUtils.login(mContext, mHandler, "", "",
						GameConfigs.LOGIN_VISITOR, mListener);
			}
		}
	}

	// Both fields are trimmed, so text made only of spaces counts as empty. The nickname is
	// checked first, and the first empty field gets focus and a toast.
	private void login() {
		boolean isConnNet = GameAuxiliaryUtils.checkNetState(mContext);
		if (!isConnNet) {
			GameAuxiliaryUtils.showNetSetting(mContext);
		} else {
			String nickname = mEtNickname.getText().toString().trim();
			String password = mEtPassword.getText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				mEtNickname.requestFocus();
				GameAuxiliaryUtils.toast(mContext, "名号不能为空");
			} else if (TextUtils.isEmpty(password)) {
				mEtPassword.requestFocus();
				GameAuxiliaryUtils.toast(mContext, "密码不能为空");
			} else {
				showProgress();
				GameAuxiliaryUtils.login(mContext, mHandler, nickname,
						password, GameConfigs.LOGIN,
						mListener);
			}
		}
	}

	// Runs the same checks as login, but sends the REGISTER type.
	private void resgiter() {
		boolean isConnNet = GameAuxiliaryUtils.checkNetState(mContext);
		if (!isConnNet) {
			GameAuxiliaryUtils.showNetSetting(mContext);
		} else {
			String nickname = mEtNickname.getText().toString().trim();
			String password = mEtPassword.getText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				mEtNickname.requestFocus();
				GameAuxiliaryUtils.toast(mContext, "名号不能为空");
			} else if (TextUtils.isEmpty(password)) {
				mEtPassword.requestFocus();
				GameAuxiliaryUtils.toast(mContext, "密码不能为空");
			} else {
				showProgress();
				GameAuxiliaryUtils.login(mContext, mHandler, nickname,
						password, GameConfigs.REGISTER, mListener);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GameConfigs.LOGIN_SUCCESS:
				int type = (Integer) msg.obj;
				switch (type) {
				case GameConfigs.REGISTER:
					GameAuxiliaryUtils.toast(mContext, "注册成功");
					break;

				case GameConfigs.LOGIN:
					GameAuxiliaryUtils.toast(mContext, "登录成功");
					break;
				case GameConfigs.LOGIN_VISITOR:
					// Reads the user that the visitor login stored, rather than the mUser captured
					// at construction.
					mTvNickname.setText(GameUserManager.getUserinfo(mContext).getNickname());
					showRegister(false);
					GameAuxiliaryUtils.toast(mContext, "游客登录成功");
					break;
				}
				dismissDialog();
				break;
			case GameConfigs.LOGIN_FAIL:
				dismissDialog();
				GameAuxiliaryUtils.toast(mContext, "操作失败请重试");
				break;
			case GameConfigs.LOGIN_USER_NAME_ERROR:
				dismissDialog();
				GameAuxiliaryUtils.toast(mContext, "用户名已存在");
				break;
			case GameConfigs.LOGIN_PWD_ERROR:
				dismissDialog();
				GameAuxiliaryUtils.toast(mContext, "密码错误");
				break;
			default:
				break;

			}
		};
	};

	// Posted to the UI thread, so the handler and other callers can use it from any thread.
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

	// True shows the form and false shows the visitor panel; exactly one of the two is visible
	// after each call.
	final void showRegister(final boolean isShow) {
		if (isShow) {
			mScrollView.setVisibility(View.VISIBLE);
			mLayoutVisitor.setVisibility(View.GONE);
		} else {
			mScrollView.setVisibility(View.GONE);
			mLayoutVisitor.setVisibility(View.VISIBLE);
		}
	}

	public void setOnRefreshViewListener(onRefreshViewListener mListener) {
		this.mListener = mListener;
	}

	public onRefreshViewListener getOnrefreshViewListener() {
		return mListener;
	}

}
