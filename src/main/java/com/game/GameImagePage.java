/*
 * Transparent full-screen activity that shows the image at the path in the "img" extra, taken from
 * the shared bitmap cache or else loaded by a GameImageLoader started on the view. A default icon
 * shows until then, and any tap closes the page.
 */
package com.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.game.base.GameMResource;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;

public class GameImagePage extends Activity {
	private GameImageBitmapCache imageBitmapCache;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageBitmapCache = GameImageBitmapCache.getInstance();
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		ImageView imageView = new ImageView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		setContentView(imageView);
		imageView.setImageResource(GameMResource.getIdByName(this, "drawable", "game_icon_default"));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			handlerImage(imageView, bundle.getString("img"));
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void handlerImage(ImageView imageView, String path) {
		imageView.setImageResource(GameMResource.getIdByName(this, "drawable", "game_icon_default"));
		// An empty or absent path leaves the default icon in place.
		if (!TextUtils.isEmpty(path)) {
			mBitmap = imageBitmapCache.getBitmap(path);
			if (mBitmap == null) {
				// On a cache miss, the loader is given the view and the path so it can fill the
				// view later.
				GameImageLoader imageLoader = new GameImageLoader(imageView, this, 0x3f3);
				imageLoader.execute(path);
			} else {
				imageView.setImageBitmap(mBitmap);
			}
		}
	}
}
