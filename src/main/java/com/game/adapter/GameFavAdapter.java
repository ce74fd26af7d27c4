package com.game.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.base.GameMResource;
import com.game.bean.GameFriends;
import com.game.bean.GamePost;
import com.game.utils.GameConfigs;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;

import java.util.ArrayList;

/**
 * 
 * @ClassName: GameFavAdapter  
 * 收藏适配器 
 */
public class GameFavAdapter extends BaseAdapter {
	/**
	 * 转换者
	 */
	private LayoutInflater mInflater;
	/**
	 * GamePost 的对象数组
	 */
	private ArrayList<GamePost> mRes;
	/**
	 * GameImageBitmapCache 的对象
	 */
	private GameImageBitmapCache ibc;
	/**
	 * BitMap
	 */
	private Bitmap mBitmap;
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * @param Context 上下文
	 * @param Res 收藏的帖子列表
	 */
	public GameFavAdapter(Context Context, ArrayList<GamePost> Res) {
		// The list is held by reference, not copied. A null list makes getCount throw.
		mInflater = LayoutInflater.from(Context);
		mRes = Res;
		ibc = GameImageBitmapCache.getInstance();
		mContext = Context;
	}
	
	/**
	 * 获取数量
	 */
	@Override
	public int getCount() {
		return mRes.size();
	}
	/**
	 * 获得GamePost 对象
	 */
	@Override
	public GamePost getItem(int position) {
		return mRes.get(position);
	}
	/**
	 * 获得标识
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 获得试图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 取出对应的对象
		ViewHolder holder = null;
		if (convertView == null) {
			// 获得
			holder = new ViewHolder();
			// This uses the same item layout and view ids as GameAdapter, so the two adapters
			// share row styling.
			convertView = mInflater.inflate(GameMResource.getIdByName(mContext, "layout", "game_layout_user_choose_item"), null);
			// 设置图片
			holder.image = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_adapter_iv_head"));
			// 设置名字
			holder.text = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_adapter_tv_name"));
			// 设置Tag为ViewHolder
			convertView.setTag(holder);
		} else {
			// 其他情况取出ViewHolder，放入到视图中
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取对应的GamePost
		GamePost data = mRes.get(position);
		// 设置文字
		holder.text.setText(data.getNickname());
		// Only the nickname is bound. The image view in a recycled row keeps whatever it showed
		// before.
		return convertView;
	}
	/**
	 * 设置图片
	 * @param image 图片
	 * @param data 好友信息
	 */
	private void handlerImage(ImageView image, GameFriends.Data data) {
		// This takes friend data, not GamePost, and sets the default head before any cache lookup.
		image.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_default_head"));
		String path = data.getAvatar();
		// An empty avatar path leaves the default head in place.
		if (!TextUtils.isEmpty(path)) {
			// A cached bitmap is shown at once. Otherwise a loader with mode REFRESH_HEAD fetches the
			// avatar for this view.
			mBitmap = ibc.getBitmap(path);
			if (mBitmap == null) {
				new GameImageLoader(image, mContext, GameConfigs.REFRESH_HEAD).execute(path);
			} else {
				image.setImageBitmap(mBitmap);
			}
		}
	}
	/**
	 * 
	 * @ClassName: GameFavAdapter  
	 * GameFavAdapter.ViewHolder
	 */
	class ViewHolder {
		/**
		 * 图片
		 */
		ImageView image;
		/**
		 * 文字
		 */
		TextView text;
	}
}
