package com.game.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * 对话框工具：按钮文字为空时不显示该按钮
 */
public class GameDialogUtil {
	public interface DialogOnClickListener {
		void onDialogClick(DialogInterface dialog, int which, int reserve);
	}

	/**
	 * 自定义内容的对话框，返回时尚未显示
	 */
	public static AlertDialog dialogCustom(Context context, String title, View view, String btn1, String btn2,
			String btn3, DialogOnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(view);
		return buttons(builder, btn1, btn2, btn3, listener).create();
	}

	/**
	 * 显示消息对话框
	 */
	public static AlertDialog dialogMessage(Context context, String title, String message, String btn1, String btn2,
			String btn3, DialogOnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
		return buttons(builder, btn1, btn2, btn3, listener).show();
	}

	private static AlertDialog.Builder buttons(AlertDialog.Builder builder, String btn1, String btn2, String btn3,
			final DialogOnClickListener listener) {
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) listener.onDialogClick(dialog, which, 0);
			}
		};
		if (!TextUtils.isEmpty(btn1)) builder.setPositiveButton(btn1, click);
		if (!TextUtils.isEmpty(btn2)) builder.setNeutralButton(btn2, click);
		if (!TextUtils.isEmpty(btn3)) builder.setNegativeButton(btn3, click);
		return builder;
	}
}
