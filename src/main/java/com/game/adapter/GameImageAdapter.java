/*
 * Feeds the banner carousel on the recommend page: an endless run of ad images, each of which
 * opens its post when tapped. getCount reports Integer.MAX_VALUE, and getView maps any position
 * onto the real ad list with a modulo, so the list repeats. Each ad image is taken from
 * GameImageBitmapCache or loaded by GameImageLoader in REFRESH_IMAGE mode. Clicks go to whatever
 * onOpenPostDetailListener was set, which GameRecommendPage sets to itself.
 */
package com.game.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.game.base.GameMResource;
import com.game.bean.GameRecommend;
import com.game.utils.GameConfigs;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;
import com.game.view.onOpenPostDetailListener;

import java.util.ArrayList;

/**
 * @ClassName: GameImageAdapter
 */
public class GameImageAdapter extends BaseAdapter {

	private GameImageBitmapCache ibc;
	private Bitmap mBitmap;
	/**
	 * Package-private and may stay null; clicks are then ignored.
	 */
	onOpenPostDetailListener mListener;

	/**
	 * 设置帖子详情
	 * 
	 * @param listener
	 *            接口
	 */
	public void setOnOpenPostDetailListener(onOpenPostDetailListener listener) {
		this.mListener = listener;
	}

	/**
	 * 设置LayoutInflater
	 */
	private LayoutInflater mInflater;

	/**
	 * Ads 的数组对象
	 */
	private ArrayList<GameRecommend.Ads> mRes = new ArrayList<GameRecommend.Ads>();

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 实例化
	 * 
	 * @param Mcontext
	 *            上下文
	 * @param Mres
	 *            广告列表
	 */
	public GameImageAdapter(Context Mcontext, ArrayList<GameRecommend.Ads> Mres) {
		mInflater = LayoutInflater.from(Mcontext);
		mRes = Mres;
		ibc = GameImageBitmapCache.getInstance();
		mContext = Mcontext;
	}

	/**
	 * 获得图片数量，返回Integer的最大数值，使图片可以循环显示
	 */
	@Override
	public int getCount() {
		// Never the real ad count, so callers cannot use it to learn how many ads exist.
		return Integer.MAX_VALUE;
	}

	/**
	 * 获得子项
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the ad.
		return position;
	}

	/**
	 * 子项Id 等于子项的位置
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 适配图片里面的图片
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is replaced in both branches below, so its own value is never used.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			// 得到图片的ViewHolder
			holder = new ViewHolder();
			// 获取R.layout.game_image_item的资源
			convertView = mInflater.inflate(GameMResource.getIdByName(mContext, "layout", "game_image_item"), null);
			// 获取game_image_item_imgView 资源设置holder中的image
			holder.image = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_image_item_imgView"));
			// 设置convertView中的tag为当前holder,等到convertView有的时候取出来服用
			convertView.setTag(holder);
		} else {
			// 如果convertView不空，就利用convertView之前的配置继续设置，再减少资源的初始化
			holder = (ViewHolder) convertView.getTag();
		}
		// Guards the modulo below against division by zero; with no ads the row keeps whatever the
		// layout shows and gets no click listener. Example: 3 ads and position 7 give index 7 % 3
		// = 1, the second ad.
		if (mRes.size() != 0) {
			final GameRecommend.Ads ads = mRes
					.get(position % mRes.size());
			// 利用内置图片加载器设置图片
			handlerImage(holder.image, ads);
			// 设置单击事件
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ads is captured per call, so each click opens the tid of the ad bound during
					// the latest getView for that row.
					if (null != mListener) {
						// 帖子详情接口
						mListener.onOpenPost(ads.getTid());
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * 为ADS 设置 image，也就是说将holder中设置一张背景图片
	 * 
	 * @param image
	 *            holder 中的显示图片
	 * @param data
	 *            ADS 的数据
	 */
	private void handlerImage(ImageView image, GameRecommend.Ads data) {
		// image 设置默认效果
		image.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_led_default"));
		// 为ADS 设置 image。从ADS 获取图片路径
		String path = data.getImg();
		if (!TextUtils.isEmpty(path)) {
			mBitmap = ibc.getBitmap(path);
			if (mBitmap == null) {
				// Banner images use loader mode REFRESH_IMAGE, the same as game icons.
				new GameImageLoader(image, mContext, GameConfigs.REFRESH_IMAGE).execute(path);
			} else {
				image.setImageBitmap(mBitmap);
			}
		}
	}

	/**
	 * 该类为getView 的一个内部类
	 * 
	 * @ClassName: ViewHolder
	 */
	class ViewHolder {
		/**
		 * 设置一张图片
		 */
		ImageView image;
	}
}
