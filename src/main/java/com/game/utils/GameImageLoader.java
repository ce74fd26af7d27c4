package com.game.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载图片：先找本地文件，没有则下载并按类型保存（小图、大图、头像），
 * 放入GameImageBitmapCache后显示到ImageView
 */
public class GameImageLoader extends AsyncTask<String, Void, Bitmap> {
	private final ImageView mImageView;
	private final int mType;

	public GameImageLoader(ImageView imageView, Context context, int type) {
		mImageView = imageView;
		mType = type;
	}

	private String getDir() {
		switch (mType) {
		case GameConfigs.REFRESH_SIMAGE:
			return GameConfigs.SIMAGE_PATH;
		case GameConfigs.REFRESH_HEAD:
			return GameConfigs.HEAD_PATH;
		default:
			return GameConfigs.IMAGE_PATH;
		}
	}

	private void store(InputStream in, String url) {
		switch (mType) {
		case GameConfigs.REFRESH_SIMAGE:
			GameAuxiliaryUtils.storeSImage(in, url);
			break;
		case GameConfigs.REFRESH_HEAD:
			GameAuxiliaryUtils.storeHead(in, url);
			break;
		default:
			GameAuxiliaryUtils.storeImage(in, url);
			break;
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String url = params[0];
		if (TextUtils.isEmpty(url)) return null;
		try {
			File file = new File(getDir() + GameAuxiliaryUtils.md5(GameIOUtil.getFilename(url)));
			byte[] data = null;
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = conn.getInputStream();
				data = GameAuxiliaryUtils.input2byte(in);
				in.close();
				store(new ByteArrayInputStream(data), url);
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// 没有SD卡时直接用下载的数据
			if (bitmap == null && data != null) bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			GameImageBitmapCache.getInstance().putBitmap(url, bitmap);
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && mImageView != null) mImageView.setImageBitmap(bitmap);
	}
}
