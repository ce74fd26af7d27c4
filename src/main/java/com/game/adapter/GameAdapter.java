/*
 * Binds a list of Games.Game entries to rows that show each game's name and icon. Row views are
 * inflated from a layout resolved by name through GameMResource, then recycled through a
 * ViewHolder kept in the view's tag. Icons come from the shared GameImageBitmapCache when present;
 * otherwise a GameImageLoader task in REFRESH_IMAGE mode fetches them into the row's ImageView.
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
import android.widget.TextView;

import com.game.base.GameMResource;
import com.game.bean.Games;
import com.game.utils.GameConfigs;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;

import java.util.ArrayList;

/**
 * @ClassName: GameAdapter
 * 攻略里面的对应的图标和名字适配器
 */
public class GameAdapter extends BaseAdapter {
	/**
	 * 转换者
	 */
	private LayoutInflater mInflater;
	/**
	 * Games.Game 对象的数组
	 */
	private ArrayList<Games.Game> mRes;
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * GameImageBitmapCache 的对象
	 */
	private GameImageBitmapCache ibc;
	/**
	 * 缓存中取出的图片
	 */
	private Bitmap mBitmap;
	
	/**
	 * @param Mcontext 上下文
	 * @param Mres 游戏列表
	 */
	public GameAdapter(Context Mcontext, ArrayList<Games.Game> Mres) {
		mInflater = LayoutInflater.from(Mcontext);
		mRes = Mres;
		mContext = Mcontext;
		ibc = GameImageBitmapCache.getInstance();
	}
	
	/**
	 * 获得数量
	 */
	@Override
	public int getCount() {
		// The list passed to the constructor is held by reference; a null list makes this throw
		// NullPointerException.
		return mRes.size();
	}
	
	/**
	 * 获得Game
	 */
	@Override
	public Games.Game getItem(int position) {
		return mRes.get(position);
	}
	
	/**
	 * 获得标识
	 */
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with a game if the list order changes.
		return position;
	}
	
	/**
	 * 获得试图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 从R.layout.game_layout_user_choose_item获得界面
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(GameMResource.getIdByName(mContext, "layout", "game_layout_user_choose_item"), null);
			// 设置R.id.game_adapter_iv_head
			holder.image = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_adapter_iv_head"));
			// 设置R.id.game_adapter_tv_name
			holder.text = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_adapter_tv_name"));
			// 设置Tag为ViewHolder对象
			convertView.setTag(holder);
		} else {
			// A recycled row still shows its previous game's icon until handlerImage resets it
			// below.
			holder = (ViewHolder) convertView.getTag();
		}
		// 获得Games.Game
		Games.Game game = mRes.get(position);
		// 设置名字
		holder.text.setText(game.getName());
		// 处理图片
		handlerImage(holder.image, game);
		return convertView;
	}

	/**
	 * 获取图片
	 * @param image 图片
	 * @param game 游戏信息
	 */
	private void handlerImage(ImageView image, Games.Game game) {
		// 设置默认图标
		image.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_icon_default"));
		// 获取路径
		String path = game.getIcon();
		// An empty or null icon path leaves the default icon in place and starts no load.
		if (!TextUtils.isEmpty(path)) {
			// 判断是否缓存
			mBitmap = ibc.getBitmap(path);
			// mBitmap is only a scratch field; its value is read right away and means nothing
			// between calls.
			if (mBitmap == null) {
				new GameImageLoader(image, mContext, GameConfigs.REFRESH_IMAGE).
				// 加载图片
				execute(path);
			} else {
				// 设置图片
				image.setImageBitmap(mBitmap);
			}
		}
	}

	/**
	 * @ClassName: GameAdapter
	 * GameAdapter的ViewHolder
	 */
	class ViewHolder {
		/**
		 * 图片
		 */
		ImageView image;
		/**
		 * 名字
		 */
		TextView text;
	}
}
