/*
 * Binds followed friends (GameFriends.Data) to rows showing nickname and avatar, using the same
 * row layout and ids as GameAdapter. Each row's avatar first shows a placeholder built from the
 * default head drawable. The cached avatar replaces it if GameImageBitmapCache holds one;
 * otherwise a GameImageLoader task in REFRESH_HEAD mode fills the ImageView later. Rows are
 * recycled through a ViewHolder stored in the view tag.
 */
package com.game.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.game.utils.GameImageUtil;

import java.util.ArrayList;

/**
 * 
 * @ClassName: GameFriendAdapter  
 * 关注的好友列表对应的适配器
 */
public class GameFriendAdapter extends BaseAdapter {
	/**
	 * 转换者
	 */
	private LayoutInflater mInflater;
	/**
	 * GameFriends.Data 数组对象
	 */
	private ArrayList<GameFriends.Data> mRes;
	/**
	 * GameImageBitmapCache 的对象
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
	 * @param Context 上下文
	 * @param Res 好友列表
	 */
	public GameFriendAdapter(Context Context, ArrayList<GameFriends.Data> Res) {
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
	 * 获取对象
	 */
	@Override
	public GameFriends.Data getItem(int position) {
		return mRes.get(position);
	}

	/**
	 * 获得标识
	 */
	@Override
	public long getItemId(int position) {
		// Positions double as ids, so a friend's id changes if the list order changes.
		return position;
	}

	/**
	 * 获取试图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// 获取名字和图标
			holder = new ViewHolder();
			convertView = mInflater.inflate(GameMResource.getIdByName(mContext, "layout", "game_layout_user_choose_item"), null);
			holder.image = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_adapter_iv_head"));
			holder.text = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_adapter_tv_name"));
			convertView.setTag(holder);
		} else {
			// Reused rows skip inflation; text and image are both reset below, so nothing from the
			// earlier friend stays on screen.
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置文字
		GameFriends.Data data = mRes.get(position);
		holder.text.setText(data.getNickname());
		// 处理图片
		handlerImage(holder.image, data);
		return convertView;
	}

	/**
	 * 获取图片
	 * @param image 图片
	 * @param data 关注的好友信息
	 */
	private void handlerImage(ImageView image, GameFriends.Data data) {
		//加载默认头像
		Bitmap bitmap0 = BitmapFactory.decodeResource(mContext.getResources(), GameMResource.getIdByName(mContext, "drawable", "game_default_head"));
		// 设置成96*96大小的图片
		Bitmap bmap = GameImageUtil.zoomBitmap(bitmap0, 96.0F, 96.0F);
		// 设置成圆角图片
		Bitmap bitmap = GameImageUtil.getRoundCornerBitmap(bmap, 20.0F);
		// 设置图片
		image.setImageBitmap(bitmap);
		// The placeholder above is rebuilt with zoomBitmap and getRoundCornerBitmap on every
		// getView call, before the path is checked; a row with an empty or null avatar path keeps
		// it.
		String path = data.getAvatar();
		if (!TextUtils.isEmpty(path)) {
			// A cached avatar replaces the placeholder at once. Otherwise it is loaded later with
			// mode REFRESH_HEAD.
			mBitmap = ibc.getBitmap(path);
			if (mBitmap == null) {
				new GameImageLoader(image, mContext, GameConfigs.REFRESH_HEAD).execute(path);
			} else {
				// A cached avatar is set as stored, without the zoom and rounding applied to the
				// placeholder.
				image.setImageBitmap(mBitmap);
			}
		}
	}
	/**
	 * 
	 * @ClassName: GameFriendAdapter  
	 * GameFriendAdapter的ViewHolder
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
