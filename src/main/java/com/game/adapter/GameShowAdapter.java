/*
 * Binds a list of post records to list rows and wires each row's like, comment, forward and
 * favourite actions to HTTP POST requests. Each row layout is inflated once, and its views are
 * looked up by resource name. When a row action is clicked, its handler stores the post in
 * mTempData and the action kind in mValue; like and comment also store the row index in mPosition.
 * handlerResult and the login callback mHandler read these shared fields later, so they must be
 * set before a request goes out. handlerResult parses a 200 response with Gson and, on success,
 * raises the like or comment count in mRes and refreshes the list. An "INVALID" result or a
 * missing user starts a visitor login, whose callback repeats the action named by mValue.
 */
package com.game.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.GameImagePage;
import com.game.base.GameMResource;
import com.game.bean.GamePostResult;
import com.game.bean.GamePosts;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameDialogUtil;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;
import com.game.utils.GameTimeRender;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * @description 秀一秀adapter
 */

public class GameShowAdapter extends BaseAdapter {
  
  private final static String TAG = "ShowAdapter";
  private LayoutInflater mInflater;
  /**
   * Backing list, held by reference as passed to the constructor; handlerResult changes counts
   * inside its elements.
   */
  ArrayList<GamePosts.Data> mRes;
  /**
   * Scratch holders for the most recent cache lookup in handlerImage and handlerHead; each call
   * overwrites them.
   */
  private Bitmap mBitmap, mUserBitmap;
  private GameImageBitmapCache imageBitmapCache;
  Activity mContext;
  /**
   * Post targeted by the last clicked action. It is read by handlerForworad, requestComment,
   * requestForworad and by the mHandler replay, so those must run after a click has set it.
   */
  GamePosts.Data mTempData;
  private GameUser mUser;
  /**
   * Row index of the last like or comment click, used by handlerResult to update the right
   * element; forward and favourite clicks leave it unchanged.
   */
  int mPosition;
  /**
   * Kind of the last action, 0 until the first click. It picks both the toast and count update in
   * handlerResult and the method repeated by mHandler.
   */
  int mValue = 0;
  /**
   * List kind: TYPE_FAV hides the favourite button and TYPE_LIKE hides the like button on every
   * row.
   */
  int mType = GameConfigs.TYPE_SHOW;

  public GameShowAdapter(Activity context, ArrayList<GamePosts.Data> data, int type) {
    // An Activity rather than a plain Context is needed because runOnUiThread and startActivity
    // are called on it.
    mRes = data;
    mInflater = LayoutInflater.from(context);
    imageBitmapCache = GameImageBitmapCache.getInstance();
    mContext = context;
    mType = type;
  }

  @Override
  public int getCount() {
    return mRes.size();
  }

  @Override
  public Object getItem(int position) {
    return mRes.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids follow list order rather than the post.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Uses the holder pattern: views are looked up only when a row is first inflated, and later
    // binds reuse the tagged holder.
    ViewHolder holder = null;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          mInflater.inflate(GameMResource.getIdByName(mContext, "layout",
              "game_layout_show_list_item"), null);
      holder.tv_name =
          (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_tv_name"));
      holder.tv_time =
          (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_tv_time"));
      holder.tv_content =
          (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_tv_content"));
      holder.tv_like =
          (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_tv_like"));
      holder.tv_comment =
          (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_tv_comment"));
      holder.tv_forward =
          (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_tv_forward"));
      holder.tv_fav =
          (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_tv_fav"));
      // Visibility rules are applied only on inflate. That is enough because mType is fixed for
      // the adapter's life. In the favourite list the hidden favourite button's gap is closed by
      // zeroing the forward button's left margin.
      if (mType == GameConfigs.TYPE_FAV) {
        holder.tv_fav.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_forward.getLayoutParams();
        layoutParams.leftMargin = 0;
        holder.tv_forward.setLayoutParams(layoutParams);
      } else {
        holder.tv_fav.setVisibility(View.VISIBLE);
      }
      // In the like list the like button is hidden and the comment button is pulled in by a -1dp
      // left margin.
      if (mType == GameConfigs.TYPE_LIKE) {
        holder.tv_like.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_comment.getLayoutParams();
        layoutParams.leftMargin = GameAuxiliaryUtils.dip2px(mContext, -1.0F);
        holder.tv_comment.setLayoutParams(layoutParams);
      } else {
        holder.tv_like.setVisibility(View.VISIBLE);
      }
      holder.icon_head =
          (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_icon_head"));
      holder.img =
          (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_img"));
      holder.layout_img =
          (LinearLayout) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_layout_img"));
      holder.layout_post =
          (LinearLayout) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_layout_post"));
      holder.img_post =
          (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_img_post"));
      holder.tv_post_name =
          (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_tv_post_name"));
      holder.tv_post_content =
          (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
              "game_show_item_tv_post_content"));
      // Storing the holder as the tag lets a recycled convertView skip every findViewById above.
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Final so the click listeners below capture it. The listeners are set again on every bind, so
    // a recycled row never acts on the post it showed before.
    final GamePosts.Data data = mRes.get(position);
    holder.tv_name.setText(data.getNickname());
    holder.tv_time.setText(GameTimeRender.formatDate(data.getUpdated()));
    holder.tv_content.setText(data.getContent());
    // A post with likeCount 3 shows "赞(3)"; the comment label is built the same way.
    holder.tv_like.setText("赞" + "(" + data.getLikeCount() + ")");
    holder.tv_comment.setText("评论" + "(" + data.getCommentCount() + ")");
    // The image block is shown only when the post has a non-empty image string; otherwise it is
    // collapsed.
    if (!TextUtils.isEmpty(data.getImg())) {
      holder.layout_img.setVisibility(View.VISIBLE);
      handlerImage(holder.img, data.getImg());
    } else {
      holder.layout_img.setVisibility(View.GONE);
    }
    holder.layout_img.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Checked again at click time; opens GameImagePage with the image string under the "img"
        // extra.
        if (!TextUtils.isEmpty(data.getImg())) {
          Intent intent = new Intent(mContext, GameImagePage.class);
          intent.putExtra("img", data.getImg());
          mContext.startActivity(intent);
        }
      }
    });

    // A nested post, such as the original of a repost, is shown with an "@" name prefix.
    // handlerImage leaves its image as the placeholder if it has none.
    GamePosts.Data post = data.getPost();
    if (post != null) {
      holder.layout_post.setVisibility(View.VISIBLE);
      holder.tv_post_name.setText("@" + post.getNickname());
      holder.tv_post_content.setText(post.getContent());
      handlerImage(holder.img_post, post.getImg());
    } else {
      holder.layout_post.setVisibility(View.GONE);
    }

    // Captured so the like and comment listeners can record which row in mRes to update later.
    final int itemPosition = position;
    holder.tv_like.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        boolean hasLogin = GameUserManager.hasLogin(mContext);
        boolean isVisiter = GameUserManager.isVisitorLogin(mContext);
        // Only a logged-in, non-visitor user may act; visitors and logged-out users just get a
        // "please log in" toast.
        if (hasLogin && !isVisiter) {
          GameShowAdapter.this.mTempData = data;
          mValue = GameConfigs.HANDLER_LIKE;
          mPosition = itemPosition;
          handlerLike(data);
        } else {
          GameAuxiliaryUtils.toast(mContext, "请登录后重试");
        }
      }
    });

    holder.tv_comment.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        boolean hasLogin = GameUserManager.hasLogin(mContext);
        boolean isVisiter = GameUserManager.isVisitorLogin(mContext);
        if (hasLogin && !isVisiter) {
          GameShowAdapter.this.mTempData = data;
          mValue = GameConfigs.HANDLER_COMMENT;
          mPosition = itemPosition;
          handlerComment();
        } else {
          GameAuxiliaryUtils.toast(mContext, "请登录后重试");
        }
      }
    });

    // Forward does not set mPosition because its success changes no count.
    holder.tv_forward.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        boolean hasLogin = GameUserManager.hasLogin(mContext);
        boolean isVisiter = GameUserManager.isVisitorLogin(mContext);
        if (hasLogin && !isVisiter) {
          GameShowAdapter.this.mTempData = data;
          mValue = GameConfigs.HANDLER_FORWARD;
          handlerForworad();
        } else {
          GameAuxiliaryUtils.toast(mContext, "请登录后重试");
        }
      }
    });

    holder.tv_fav.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        boolean hasLogin = GameUserManager.hasLogin(mContext);
        boolean isVisiter = GameUserManager.isVisitorLogin(mContext);
        if (hasLogin && !isVisiter) {
          GameShowAdapter.this.mTempData = data;
          mValue = GameConfigs.HANDLER_FAV;
          handlerFav(data);
        } else {
          GameAuxiliaryUtils.toast(mContext, "请登录后重试");
        }
      }
    });

    // The avatar resets to the default head first, so a recycled row does not show the previous
    // user's picture.
    handlerHead(holder.icon_head, data.getAvatar());

    return convertView;
  }

  /**
   * 处理返回结果
   * 
   * @param bytes
   */
  final void handlerResult(byte[] bytes) {
    // The body is decoded with the platform default charset and parsed into GamePostResult. Its
    // result string is compared to "SUCCESS" and "INVALID", and any other value gives a failure
    // toast. mValue and mPosition are read when the response arrives, not when the request was
    // sent.
    String jsonString = new String(bytes);
    Gson gson = new Gson();
    GamePostResult result = gson.fromJson(jsonString, GamePostResult.class);
    if (result.getResult().equals("SUCCESS")) {
      String string = "";
      switch (mValue) {
        case GameConfigs.HANDLER_LIKE:
          string = "赞成功";
          // The count change and notifyDataSetChanged are posted to the UI thread, where adapter
          // data changes are expected to be made and reported.
          mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
              // A post with 4 likes is set to 5, and after the refresh its row reads "赞(5)".
              int likeCount = mRes.get(mPosition).getLikeCount();
              mRes.get(mPosition).setLikeCount(++likeCount);
              notifyDataSetChanged();
            }
          });
          break;
        case GameConfigs.HANDLER_COMMENT:
          string = "评论成功";
          mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
              int commentCount = mRes.get(mPosition).getCommentCount();
              mRes.get(mPosition).setCommentCount(++commentCount);
              notifyDataSetChanged();
            }
          });
          break;
        // Forward and favourite only show a toast; no local data changes.
        case GameConfigs.HANDLER_FORWARD:
          string = "转发成功";
          break;
        case GameConfigs.HANDLER_FAV:
          string = "收藏成功";
          break;
      }
      GameAuxiliaryUtils.toast(mContext, string);
    } else if (result.getResult().equals("INVALID")) {
      // An invalid session starts a visitor login. When mHandler later gets message 0, it repeats
      // the action stored in mValue.
      GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
    } else {
      GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
    }
  }

  /**
   * 点赞
   * 
   * @param data
   */
  final void handlerLike(GamePosts.Data data) {
    // mUser is re-read on every call. Outcomes: no user starts a visitor login; no network opens
    // the network settings; an empty sid only logs and sends nothing. Otherwise sid, post tid and
    // game id are POSTed without caching.
    mUser = GameUserManager.getUserinfo(mContext);
    if (mUser != null) {
      if (!GameAuxiliaryUtils.checkNetState(mContext)) {
        GameAuxiliaryUtils.showNetSetting(mContext);
      } else {
        String sid = mUser.getSid();
        if (!TextUtils.isEmpty(sid)) {
          GameAuxiliaryUtils.log(TAG + "：" + "handlerLike");
          NetHttpHandler httpHandler = new NetHttpHandler(mContext);
          httpHandler.addPostParamete("sid", sid);
          httpHandler.addPostParamete("tid", data.getTid());
          httpHandler.addPostParamete("gid", GameConfigs.gameId);
          httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
          httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

            @Override
            public void onResponse(int status, String head, byte[] body) {
              GameAuxiliaryUtils.log(TAG + "：" + new String(body));
              switch (status) {
                case HttpURLConnection.HTTP_OK:
                  // A 200 with an empty body is ignored silently; only a non-empty body reaches
                  // handlerResult.
                  if (body != null && body.length != 0) {
                    handlerResult(body);
                  }
                  break;
                // 503 and every other status give the same retry toast.
                case HttpURLConnection.HTTP_UNAVAILABLE:
                  GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
                  break;
                default:
                  GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
                  break;
              }
            }
          });
          httpHandler.setRequest("http://posts.example:8091/post/like", HttpHandler.HttpRequestType.POST);
          httpHandler.execute();
        } else {
          GameAuxiliaryUtils.log(TAG + "：" + "sid is null");
        }
      }
    } else {
      GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
    }
  }

  /**
   * 收藏
   * 
   * @param data
   */
  final void handlerFav(GamePosts.Data data) {
    // Follows the same checks and request shape as handlerLike but posts to the favourite
    // endpoint. Its success is handled in handlerResult under HANDLER_FAV, which only shows a
    // toast.
    mUser = GameUserManager.getUserinfo(mContext);
    if (mUser != null) {
      if (!GameAuxiliaryUtils.checkNetState(mContext)) {
        GameAuxiliaryUtils.showNetSetting(mContext);
      } else {
        String sid = mUser.getSid();
        if (!TextUtils.isEmpty(sid)) {
          GameAuxiliaryUtils.log(TAG + "：" + "handlerFav");
          NetHttpHandler httpHandler = new NetHttpHandler(mContext);
          httpHandler.addPostParamete("sid", sid);
          httpHandler.addPostParamete("tid", data.getTid());
          httpHandler.addPostParamete("gid", GameConfigs.gameId);
          httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
          httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

            @Override
            public void onResponse(int status, String head, byte[] body) {
              GameAuxiliaryUtils.log(TAG + "：" + new String(body));
              switch (status) {
                case HttpURLConnection.HTTP_OK:
                  if (body != null && body.length != 0) {
                    handlerResult(body);
                  }
                  break;
                case HttpURLConnection.HTTP_UNAVAILABLE:
                  GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
                  break;
                default:
                  GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
                  break;
              }
            }
          });
          httpHandler.setRequest("http://posts.example:8091/post/fav", HttpHandler.HttpRequestType.POST);
          httpHandler.execute();
        } else {
          GameAuxiliaryUtils.log(TAG + "：" + "sid is null");
        }
      }
    } else {
      GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
    }
  }

  /**
   * 评论
   */
  final void handlerComment() {
    // Shows a text-entry dialog for a comment on mTempData. Send with empty text keeps the dialog
    // open and shows a toast; with text it dismisses the dialog and calls requestComment. Cancel
    // only dismisses.
    RelativeLayout v = (RelativeLayout) mInflater.inflate(GameMResource.getIdByName(mContext, "layout", "game_layout_edit_dialog"), null);
    final AlertDialog dialog = GameDialogUtil.dialogCustom(mContext, "发评论", v, "", "", "", null);
    dialog.show();
    final EditText et_content = (EditText) v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_et_content"));
    et_content.setHint("写评论...");
    v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_btn_ok_send")).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        String comment = et_content.getText().toString();
        if (!TextUtils.isEmpty(comment)) {
          dialog.dismiss();
          requestComment(comment);
        } else {
          GameAuxiliaryUtils.toast(mContext, "请输入评论内容");
        }
      }
    });
    v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_btn_cancel_send")).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();

      }
    });
  }

  /**
   * 转发
   */
  final void handlerForworad() {
    // Reuses the edit dialog and also shows a preview of mTempData, which must already be set. The
    // preview uses the post's simg when present and falls back to the avatar, followed by
    // "@nickname" and the content.
    RelativeLayout v = (RelativeLayout) mInflater.inflate(GameMResource.getIdByName(mContext, "layout", "game_layout_edit_dialog"), null);
    final AlertDialog dialog = GameDialogUtil.dialogCustom(mContext, "转发帖子", v, "", "", "", null);
    dialog.show();

    String avatar = mTempData.getAvatar();
    String simg = mTempData.getSimg();

    final EditText et_content = (EditText) v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_et_content"));
    et_content.setHint("说说分享心得...");
    LinearLayout forward_layout = (LinearLayout) v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_layout_forward"));
    View l = v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_line"));
    forward_layout.setVisibility(View.VISIBLE);
    l.setVisibility(View.VISIBLE);
    ImageView ll_image = (ImageView) v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_ll_image"));
    if (!TextUtils.isEmpty(simg)) {
      handlerImage(ll_image, simg);
    } else {
      handlerHead(ll_image, avatar);
    }

    TextView tv_name = (TextView) v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_tv_name"));
    TextView tv_content = (TextView) v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_tv_forward_content"));
    String nickname = mTempData.getNickname();
    String content = mTempData.getContent();
    tv_name.setText("@" + nickname);
    tv_content.setText(content);

    v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_btn_ok_send")).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        String status = et_content.getText().toString();
        // An empty message is replaced by the default "转发帖子", so the request always carries a
        // non-empty status.
        status = TextUtils.isEmpty(status) ? "转发帖子" : status;
        requestForworad(status);
        dialog.dismiss();
      }
    });
    v.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_btn_cancel_send")).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();

      }
    });
  }

  /**
   * @param comment
   *          评论请求
   */
  final void requestComment(String comment) {
    // Same checks as handlerLike, with the comment text added. The target post comes from
    // mTempData, and a success raises the count of the row at mPosition.
    mUser = GameUserManager.getUserinfo(mContext);
    if (mUser != null) {
      if (!GameAuxiliaryUtils.checkNetState(mContext)) {
        GameAuxiliaryUtils.showNetSetting(mContext);
      } else {
        String sid = mUser.getSid();
        if (!TextUtils.isEmpty(sid)) {
          GameAuxiliaryUtils.log(TAG + "：" + "requestComment");
          NetHttpHandler httpHandler = new NetHttpHandler(mContext);
          httpHandler.addPostParamete("sid", sid);
          httpHandler.addPostParamete("tid", mTempData.getTid());
          httpHandler.addPostParamete("gid", GameConfigs.gameId);
          httpHandler.addPostParamete("comment", comment);
          httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
          httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

            @Override
            public void onResponse(int status, String head, byte[] body) {
              GameAuxiliaryUtils.log(TAG + "：" + new String(body));
              switch (status) {
                case HttpURLConnection.HTTP_OK:
                  if (body != null && body.length != 0) {
                    handlerResult(body);
                  }
                  break;
                case HttpURLConnection.HTTP_UNAVAILABLE:
                  GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
                  break;
                default:
                  GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
                  break;
              }
            }
          });
          httpHandler.setRequest("http://posts.example:8091/post/comment", HttpHandler.HttpRequestType.POST);
          httpHandler.execute();
        } else {
          GameAuxiliaryUtils.log(TAG + "：" + "sid is null");
        }
      }
    } else {
      GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
    }
  }

  /**
   * @param status
   *          转发请求
   */
  final void requestForworad(String status) {
    // Same checks as requestComment, sending the user's message as the status parameter to the
    // repost endpoint.
    mUser = GameUserManager.getUserinfo(mContext);
    if (mUser != null) {
      if (!GameAuxiliaryUtils.checkNetState(mContext)) {
        GameAuxiliaryUtils.showNetSetting(mContext);
      } else {
        String sid = mUser.getSid();
        if (!TextUtils.isEmpty(sid)) {
          GameAuxiliaryUtils.log(TAG + "：" + "requestForworad");
          NetHttpHandler httpHandler = new NetHttpHandler(mContext);
          httpHandler.addPostParamete("sid", sid);
          httpHandler.addPostParamete("tid", mTempData.getTid());
          httpHandler.addPostParamete("gid", GameConfigs.gameId);
          httpHandler.addPostParamete("status", status);
          httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
          httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

            @Override
            public void onResponse(int status, String head, byte[] body) {
              GameAuxiliaryUtils.log(TAG + "：" + new String(body));
              switch (status) {
                case HttpURLConnection.HTTP_OK:
                  if (body != null && body.length != 0) {
                    handlerResult(body);
                  }
                  break;
                case HttpURLConnection.HTTP_UNAVAILABLE:
                  GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
                  break;
                default:
                  GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
                  break;
              }
            }
          });
          httpHandler.setRequest("http://posts.example:8091/post/repost", HttpHandler.HttpRequestType.POST);
          httpHandler.execute();
        } else {
          GameAuxiliaryUtils.log(TAG + "：" + "sid is null");
        }
      }
    } else {
      GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
    }
  }

  /**
   * Callback passed to the visitor login and bound to the looper of the thread that builds the
   * adapter. Message 0 repeats the action in mValue on mTempData; message 1 gives a failure toast.
   */
  private Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          switch (mValue) {
            case GameConfigs.HANDLER_LIKE:
              handlerLike(mTempData);
              break;
            case GameConfigs.HANDLER_COMMENT:
              handlerComment();
              break;
            case GameConfigs.HANDLER_FORWARD:
              handlerForworad();
              break;
            case GameConfigs.HANDLER_FAV:
              handlerFav(mTempData);
              break;
          }
          break;
        case 1:
          GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
          break;
      }
    }
  };

  /**
   * @description 显示图片详情
   * @param v
   */
  private void showImageInDialog(View v) {

    // Shows the given view as the content of a centred dialog that closes on an outside touch or
    // on a tap on the view.
    final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    WindowManager.LayoutParams lp = window.getAttributes();
    dialog.onWindowAttributesChanged(lp);
    lp.x = 0; // 新位置X坐标
    lp.y = 0; // 新位置Y坐标
    lp.dimAmount = 0.1f;// 背景暗度(0-1)
    dialog.show();
    dialog.getWindow().setContentView(v);
    v.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });
  }

  /**
   * @description 处理用户头像加载
   * @param iv
   * @param str
   */
  private void handlerHead(ImageView iv, String str) {
    // The default head is set first so that an empty string or a pending load never leaves a stale
    // image. A cache hit is shown at once; a miss starts GameImageLoader with REFRESH_HEAD to fill
    // the view later.
    iv.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_default_head"));
    if (!TextUtils.isEmpty(str)) {
      mUserBitmap = imageBitmapCache.getBitmap(str);
      if (mUserBitmap == null) {
        new GameImageLoader(iv, mContext, GameConfigs.REFRESH_HEAD).execute(str);
      } else {
        iv.setImageBitmap(mUserBitmap);
      }
    }
  }

  /**
   * @description 加载图片
   * @param iv
   * @param url
   */
  private void handlerImage(ImageView iv, String url) {
    // Same flow as handlerHead but with a different placeholder and the REFRESH_SIMAGE loader
    // mode.
    iv.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_led_default"));
    if (!TextUtils.isEmpty(url)) {
      mBitmap = imageBitmapCache.getBitmap(url);
      if (mBitmap == null) {
        new GameImageLoader(iv, mContext, GameConfigs.REFRESH_SIMAGE).execute(url);
      } else {
        iv.setImageBitmap(mBitmap);
      }
    }
  }

  /**
   * Holds one row's views, created once per inflated row and stored as that row's tag.
   */
  class ViewHolder {
    TextView tv_name, tv_time, tv_content, tv_like, tv_comment, tv_forward, tv_fav, tv_post_name, tv_post_content;
    ImageView img, icon_head, img_post;
    LinearLayout layout_img, layout_post;
  }
}
