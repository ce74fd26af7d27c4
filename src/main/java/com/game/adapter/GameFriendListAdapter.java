/*
 * Binds followed friends to rows of a separate friend-list layout, each showing nickname and
 * avatar. Layout and view ids are looked up by name through GameMResource when a row is first
 * inflated. The ViewHolder kept in the row's tag spares recycled rows those lookups. Avatars start
 * as the default head drawable, then come from GameImageBitmapCache or, on a miss, from a
 * GameImageLoader task in REFRESH_HEAD mode.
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
import com.game.bean.GameFriends;
import com.game.utils.GameConfigs;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;

import java.util.ArrayList;

/**
 * 
 * @ClassName: GameFriendListAdapter  
 * 关注的好友的列表图片适配器
 */
public class GameFriendListAdapter extends BaseAdapter{
	/**
	 *转换者
	 */
	private LayoutInflater mInflater;
	/**
	 * GameFriends.Data 数组对象
	 */
	private ArrayList<GameFriends.Data> mRes;
	/**
	 * GameImageBitmapCache 对象
	 */
	private GameImageBitmapCache ibc;
	/**
	 * 图片
	 */
	private Bitmap mBitmap;
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * @param Mcontext 上下文
	 * @param Mres 好友列表
	 */
	public GameFriendListAdapter(Context Mcontext, ArrayList<GameFriends.Data> Mres) {
		mInflater = LayoutInflater.from(Mcontext);
		mRes = Mres;
		ibc = GameImageBitmapCache.getInstance();
		mContext = Mcontext;
	}
	/**
	 * 获取数量
	 */
	@Override
	public int getCount() {
		// A null list passed to the constructor makes this throw NullPointerException.
		return mRes.size();
	}
	/**
	 * 获取GameFriends.Data对象
	 */
	@Override
	public GameFriends.Data getItem(int position) {
		return mRes.get(position);
	}
	/**
	 * 获取标识
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 获取View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 取出对应的对象
		ViewHolder holder = null;
		if (convertView == null) {
			// 获取对象
			holder = new ViewHolder();
			// Unlike the other friend rows, these use game_layout_friend_list_item with ids
			// game_friend_adapter_icon_head and game_friend_adapter_tv_name; if the layout lacks
			// either id, findViewById leaves that holder field null.
			convertView = mInflater.inflate(GameMResource.getIdByName(mContext, "layout", "game_layout_friend_list_item"), null);
			// 设置R.id.game_friend_adapter_icon_head
			holder.image = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_friend_adapter_icon_head"));
			// 设置R.id.game_friend_adapter_tv_name
			holder.text = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_friend_adapter_tv_name"));
			// 设置Tag
			convertView.setTag(holder);
		} else {
			// 获取View的Tag
			holder = (ViewHolder) convertView.getTag();
		}
		// 获得关注的好友
		GameFriends.Data data = mRes.get(position);
		// 设置名字
		holder.text.setText(data.getNickname());
		// Called for new and recycled rows alike, so a reused ImageView drops the previous
		// friend's avatar before the new one is looked up.
		handlerImage(holder.image, data);
		return convertView;
	}
	/**
	 * 处理图片
	 * @param image 图片
	 * @param data 好友信息
	 */
	private void handlerImage(ImageView image, GameFriends.Data data) {
		// 设置默认图片
		image.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_default_head"));
		String path = data.getAvatar();
		// Empty or null avatar paths keep the default head and start no load.
		if (!TextUtils.isEmpty(path)) {
			// 从缓存获取图片
			mBitmap = ibc.getBitmap(path);
			// On a cache miss the avatar is loaded later with mode REFRESH_HEAD.
			if (mBitmap == null) {
				new GameImageLoader(image, mContext, GameConfigs.REFRESH_HEAD).execute(path);
			} else {
				image.setImageBitmap(mBitmap);
			}
		}
	}
	/**
	 * 
	 * @ClassName: GameFriendListAdapter  
	 * 获取GameFriendListAdapter的ViewHolder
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
