package com.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 选择图片并裁剪，结果写入output，由host的onActivityResult收到requestCode
 */
public class GamePhotoUtils {
	public static void chooseImage(Activity host, Uri output, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		host.startActivityForResult(intent, requestCode);
	}

	/**
	 * @return 图片，读取失败时为null
	 */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
