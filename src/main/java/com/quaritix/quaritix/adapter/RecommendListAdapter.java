/*
 * Binds a list of note entries into recycled card rows for a vlayout-based list. Each row shows
 * the author's avatar, name, date, title and content, then either up to three images or a single
 * cover, up to three topic labels, and follow, praise and share controls. onBindViewHolder first
 * hides the optional views and then fills the row from the item. It attaches click listeners that
 * send requests through RequestHelper, open other screens through RxActivityTool, or build a
 * ShareDialog. The image container is sized from screenWidth in bindImages and bindCover.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.activity.TopicDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.ShareCallback;
import com.quaritix.quaritix.entity.others.UpShareLinkEntity;
import com.quaritix.quaritix.entity.request.NoteDisplayEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.Dimensions;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.LogUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxImageTool;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class RecommendListAdapter extends VLayoutBaseAdapter<NoteDisplayEntity.DataBean> {

  private boolean loadMoreEnabled = false;
  private boolean autoRefresh = false;
  private int pageSize = 0;
  /**
   * These hold the latest follow and praise requests. Each new request is given the previous
   * Disposable, and onReset hands both to RequestHelper.disposeRequest.
   */
  private Disposable followDisposable;
  private Disposable praiseDisposable;
  private LoadingDialog loadingHelper;
  private IWXAPI wxApi;

  /**
   * Creates one LoadingDialog and one registered WXAPI per adapter, and the share button of every
   * row reuses both.
   */
  public RecommendListAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper aLayout) {
    super(context, aLayout);
    loadingHelper = new LoadingDialog(context);
    wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
  }

  public void setLoadMoreEnabled(boolean loadMoreEnabled) {
    this.loadMoreEnabled = loadMoreEnabled;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated with attachToRoot false, so the RecyclerView, not the parent, adds the row.
    return new ListViewHolder(inflater.inflate(R.layout.items_recommend_list, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ListViewHolder h = (ListViewHolder) holder;
    // Holders are reused between positions, so images and labels are hidden first and only those
    // the current item needs are shown again below. Without this, a row could keep another item's
    // pictures or topics.
    h.mIv01.setVisibility(View.GONE);
    h.mIv02.setVisibility(View.GONE);
    h.mIv03.setVisibility(View.GONE);
    h.mTvLabel_01.setVisibility(View.GONE);
    h.mTvLabel_02.setVisibility(View.GONE);
    h.mTvLabel_03.setVisibility(View.GONE);
    final NoteDisplayEntity.DataBean item = items.get(position);

    //头像
    String head = item.getCportrait();
    // A null or empty portrait URL falls back to the bundled default head image instead of a load
    // request.
    if (TextUtils.isEmpty(head)) {
      h.mIvHead.setImageResource(R.mipmap.ic_default_head);
    } else {
      ImageLoadUtils.loadCircleAvatar(context, head, h.mIvHead);
    }
    //用户名
    h.mTvName.setText(item.getCnicakname());

    //发表时间
    h.mTvDate.setText(DateFormatter.formatFullDateTime(item.getCreate_time()));
    //内容
    h.mTvContent.setText(item.getNote_content());

    //bind images
    if (item.getType() != 1) {
      // Type 1 items show a single cover, and every other type shows the comma-separated image
      // list.
      bindImages(h, item.getImages());
    } else {
      //笔记封面
      bindCover(h, item.getNotes_cover());
    }

    //分享
    if (h.mLlShareRoot.getVisibility() == View.VISIBLE) {
      // The listener reads the item from the view tag at click time, so the button shares whatever
      // item was bound to it last.
      h.mIvShare.setTag(item);
      h.mIvShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          final NoteDisplayEntity.DataBean tag = (NoteDisplayEntity.DataBean) v.getTag();
          UpShareLinkEntity linkEntity = new UpShareLinkEntity();
          linkEntity.setId(tag.getNote_id());
          linkEntity.setType(1);
          linkEntity.setNotetype(tag.getType());

          // The dialog is shown before the request. ShareCallback.onFinish dismisses it, and
          // onShare builds the share dialog with the returned link.
          loadingHelper.showDialog("加载中");
          getHelper().setLoadingCallback(new ShareCallback() {
            @Override
            public void onFinish() {
              if (loadingHelper != null) {
                loadingHelper.dismiss();
              }
            }

            @Override
            public void onShare(String shareUrl) {
              ShareDialog building = new ShareDialog(context, 1, tag.getNote_id(), shareUrl);
              building.setFullScreenWidth();
              building.setReward(String.valueOf(tag.getRedpack()));
              building.setWxApi(wxApi);
              //判断分享类型
              if (tag.getIs_share_money() == 1) {
                // When is_share_money is 1, share kind 1 and the note id go into the Dimensions
                // singleton. Otherwise both are set to -1, so values from an earlier note are not
                // left behind.
                Dimensions.getInstance().setShareKind(1);
                Dimensions.getInstance().setItemId(tag.getNote_id());
              } else {
                Dimensions.getInstance().setShareKind(-1);
                Dimensions.getInstance().setItemId(-1);
              }
              LogUtils.logTaggedMessage("ALEX","onShareLink: 开始分享： "+Dimensions.getInstance().getShareKind());
              // The title and cover image come from the note, and the description is a fixed
              // string.
              building.shareTitle = tag.getNote_title();
              building.shareDescription = "查看笔记详情";
              building.shareImageUrl = tag.getNotes_cover();
              building.getWindow().setWindowAnimations(R.style.Dialog_Style);
              building.buildView().show();
            }
          }).shareLink(context, linkEntity);
        }
      });
    }

    //关注
    if (item.getIs_attention() == 0) {
      // An is_attention of 0 shows the follow text. Any other value shows the followed text in the
      // _9 color.
      h.mTvFollow.setText("关注");
      h.mTvFollow.setTextColor(context.getResources().getColor(R.color.black_121213));
    } else {
      h.mTvFollow.setText("已关注");
      h.mTvFollow.setTextColor(context.getResources().getColor(R.color._9));
    }
    h.mTvFollow.setTag(item);
    h.mTvFollow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The follow request runs only when checkLoginForResult(context, 201) returns false.
        if (!ActivityNavigator.checkLoginForResult(context, 201)) {
          NoteDisplayEntity.DataBean dataBean = (NoteDisplayEntity.DataBean) v.getTag();
          // token is not declared in this class. It is read from AppHelper only while empty and is
          // then reused for later clicks.
          if (TextUtils.isEmpty(token)) {
            token = AppHelper.getToken(context);
          }
          followDisposable = RequestHelper.followUser(followDisposable, token, dataBean.getClient_user_id(), new FollowCallback() {
                @Override
                public void onResult(String msg, int follow, boolean success) {
                  if (success) {
                    // On success, the follow value passed to the callback is stored in the item
                    // and the row is rebound at the position captured when the listener was made.
                    // On failure, only the message is shown.
                    item.setIs_attention(follow);
                    notifyItemChanged(position);
                  } else {
                    showMessage(msg);
                  }
                }
              }
          );
        }
      }
    });
    // A null or empty topic list hides the label row. Otherwise the first three topics fill the
    // three labels in order, and any further topics are not shown. Example: with two topics,
    // labels 1 and 2 are filled and label 3 stays hidden from the reset at the top of the method.
    List<NoteDisplayEntity.DataBean.TopicBean> topicBeanList = item.getTopic();
    if (topicBeanList == null) {
      h.mLlLabelRoot.setVisibility(View.GONE);
    } else if (topicBeanList.size() == 0) {
      h.mLlLabelRoot.setVisibility(View.GONE);
    } else {
      h.mLlLabelRoot.setVisibility(View.VISIBLE);
      if (topicBeanList.size() > 0) {
        h.mTvLabel_01.setVisibility(View.VISIBLE);
        h.mTvLabel_01.setText(topicBeanList.get(0).getTopic_title());
        bindTopicClick(topicBeanList.get(0).getTopic_id(), h.mTvLabel_01);
      }
      if (topicBeanList.size() > 1) {
        h.mTvLabel_02.setVisibility(View.VISIBLE);
        h.mTvLabel_02.setText(topicBeanList.get(1).getTopic_title());
        bindTopicClick(topicBeanList.get(1).getTopic_id(), h.mTvLabel_02);
      }
      if (topicBeanList.size() > 2) {
        h.mTvLabel_03.setVisibility(View.VISIBLE);
        h.mTvLabel_03.setText(topicBeanList.get(2).getTopic_title());
        bindTopicClick(topicBeanList.get(2).getTopic_id(), h.mTvLabel_03);
      }
    }
    /**
     *点赞
     */
    final int is_praise = item.getIs_praise();
    // A praised row shows the completed icon and disables the icon view. The click listener sits
    // on the surrounding layout, though, so it also checks is_praise before sending a request.
    if (is_praise == 1) {
      h.mIvFablous.setImageResource(R.mipmap.ic_fabulous_completed);
      h.mIvFablous.setEnabled(false);//点过了，不能再点击啦
    } else {
      h.mIvFablous.setImageResource(R.mipmap.ic_fabulous);
      h.mIvFablous.setEnabled(true);
    }
    h.mLlFablousIconAndCountRoot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!ActivityNavigator.checkLoginForResult(context, 305)) {
          // is_praise is the value read at bind time. The item is marked praised before the
          // request is sent, so the stored flag changes at once.
          final NoteDisplayEntity.DataBean dataBean = items.get(position);
          //未点赞， 发表点赞请求
          if (is_praise != 1) {
            //本地更新当前点赞标识
            items.get(position).setIs_praise(1);
            // Passes the previous praiseDisposable and the current praise count, and the returned
            // Disposable replaces the field for onReset.
            praiseDisposable = RequestHelper.praiseNote(praiseDisposable, dataBean.getNote_id(), AppHelper.getToken(context), dataBean.getPraise_count(), new HttpCallback() {
              @Override
              public void onResult(String msg, boolean success) {
                if (success) {

                  items.get(position).setIs_praise(1);
                  items.get(position).setPraise_count(dataBean.getPraise_count());
                } else {
                  // On failure the praised flag goes back to 0. In both branches the row is then
                  // rebound so the icon matches the stored flag.
                  item.setIs_praise(0);
                }
                notifyItemChanged(position);
              }
            });
          }
        }

      }
    });
    h.mTvTitle.setText(item.getNote_title());
    h.mTvContentCount.setText(String.valueOf(item.getContent_count()));
    h.mTvPraiseCount.setText(String.valueOf(item.getPraise_count()));

    // Stored under the ivHead id key rather than as the plain tag, to match getTag(R.id.ivHead) in
    // the listener. The bundle passes the author's user id and user type.
    h.mIvHead.setTag(R.id.ivHead, item);
    h.mIvHead.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NoteDisplayEntity.DataBean dataBean = (NoteDisplayEntity.DataBean) v.getTag(R.id.ivHead);
        Bundle bundle = new Bundle();
        bundle.putInt("PERSON_ID", dataBean.getClient_user_id());
        bundle.putInt("USER_TYPE", dataBean.getCusertype());
        RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
      }
    });

    // A tap elsewhere on the row opens the note detail, passing the note's id and type.
    h.itemView.setTag(item);
    h.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NoteDisplayEntity.DataBean dataBean = (NoteDisplayEntity.DataBean) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putInt("NOTE_ID", dataBean.getNote_id());
        bundle.putInt("NOTE_TYPE", dataBean.getType());
        RxActivityTool.skipActivity(context, NoteDetailActivity.class, bundle);
      }
    });

  }

  /**
   * Stores the topic id as the view's tag and opens the topic detail with it on click. Each bind
   * replaces both the tag and the listener, so a shown label opens the topic it currently
   * displays.
   */
  private void bindTopicClick(int topicId, TextView textView) {
    textView.setTag(topicId);
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int topicId = (int) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putInt("TOPIC_ID", topicId);
        RxActivityTool.skipActivity(context, TopicDetailActivity.class, bundle);
      }
    });
  }

  /**
   * Assigned in every ListViewHolder constructor, so it holds the Unbinder of the most recently
   * created holder.
   */
  private Unbinder unbinder;

  @Override
  public void onReset() {
    if (unbinder != null) {
      unbinder.unbind();
    }
    RequestHelper.disposeRequest(praiseDisposable);
    RequestHelper.disposeRequest(followDisposable);
  }

  /**
   * Only a string that contains a comma is split. A single URL, an empty string or null leaves
   * urls null and takes the one-image path, where the whole string is loaded into mIv01.
   */
  private void bindImages(ListViewHolder holder, String imgUrls) {
    String[] urls = null;
    if (!TextUtils.isEmpty(imgUrls)) {
      if (imgUrls.contains(",")) {
        urls = imgUrls.split(",");
      }
    }
    //设置图片框的宽度
    if (screenWidth != -1) {

      // The container width is the screen width minus 30dp, and its height is that width divided
      // by 1.618, truncated. Example: screenWidth 1080 with dp2px(30) returning 90 gives a width
      // of 990 and a height of 611. Sizing is skipped when screenWidth is -1.
      int imgParentW = screenWidth - RxImageTool.dp2px(30);
      int imgH = (int) (imgParentW / 1.618);

      //调整父容器的宽高
      ViewGroup.LayoutParams vlp = holder.llImageRoot.getLayoutParams();
      vlp.width = imgParentW;
      vlp.height = imgH;
      ViewGroup.LayoutParams ivLP = holder.mIv01.getLayoutParams();
      // A single image spans the full width. With several, mIv01 becomes an imgH-by-imgH square,
      // while mIv02 and mIv03 keep their layout sizes.
      if (urls == null) {
        ivLP.width = imgParentW;
      } else {
        ivLP.width = imgH;
      }
      ivLP.height = imgH;
    }
    if (urls == null) {
      holder.mIv01.setVisibility(View.VISIBLE);
      ImageLoadUtils.loadImage(context, imgUrls, holder.mIv01);
    } else {
      // At most three URLs are shown, and further entries are ignored. A trailing comma, as in
      // "a,", yields one entry, because String.split drops trailing empty strings.
      if (urls.length > 0) {
        holder.mIv01.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(context, urls[0], holder.mIv01);
      }
      if (urls.length > 1) {
        holder.mIv02.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(context, urls[1], holder.mIv02);
      }
      if (urls.length > 2) {
        holder.mIv03.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(context, urls[2], holder.mIv03);
      }
    }

  }

  public void setAutoRefresh(boolean b) {
    autoRefresh = b;
  }

  /**
   * ButterKnife.bind fills these fields in the constructor, and ButterKnife needs them to be
   * non-private.
   */
  class ListViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.items_recommend_list_llImageRoot) LinearLayout llImageRoot;
    @BindView(R.id.items_recommend_list_iv01) ImageView mIv01;
    @BindView(R.id.items_recommend_list_iv02) ImageView mIv02;
    @BindView(R.id.items_recommend_list_iv03) ImageView mIv03;
    @BindView(R.id.ivShare) ImageView mIvShare;
    @BindView(R.id.tvFollow) TextView mTvFollow;
    @BindView(R.id.ivFabulous) ImageView mIvFablous;
    @BindView(R.id.ivHead) ImageView mIvHead;
    @BindView(R.id.tvName) TextView mTvName;
    @BindView(R.id.tvDate) TextView mTvDate;
    @BindView(R.id.tvTitle) TextView mTvTitle;
    @BindView(R.id.tvContent) TextView mTvContent;
    @BindView(R.id.tvContentCount) TextView mTvContentCount;
    @BindView(R.id.tvPraiseCount) TextView mTvPraiseCount;
    @BindView(R.id.tvLabel_01) TextView mTvLabel_01;
    @BindView(R.id.tvLabel_02) TextView mTvLabel_02;
    @BindView(R.id.tvLabel_03) TextView mTvLabel_03;
    @BindView(R.id.llLabelRoot) LinearLayout mLlLabelRoot;
    @BindView(R.id.llFablousIconAndCountRoot) LinearLayout mLlFablousIconAndCountRoot;
    @BindView(R.id.ll_share_root) LinearLayout mLlShareRoot;

    public ListViewHolder(View itemView) {
      super(itemView);
      // Overwrites the adapter's unbinder field with this holder's binding.
      unbinder = ButterKnife.bind(this, itemView);
      // The share root and the labels start hidden. onBindViewHolder shows labels as needed, and
      // it attaches the share listener only when the share root is visible.
      mLlShareRoot.setVisibility(View.GONE);
      mTvLabel_01.setVisibility(View.GONE);
      mTvLabel_02.setVisibility(View.GONE);
      mTvLabel_03.setVisibility(View.GONE);

    }
  }

  /**
   * Sizes both the container and mIv01 to the full width and truncated height of the one-image
   * case in bindImages, and always shows mIv01.
   */
  private void bindCover(ListViewHolder h, String notesCover) {

    int imgParentW = screenWidth - RxImageTool.dp2px(30);
    int imgH = (int) (imgParentW / 1.618);

    //调整父容器的宽高
    ViewGroup.LayoutParams vlp = h.llImageRoot.getLayoutParams();
    vlp.width = imgParentW;
    vlp.height = imgH;

    h.mIv01.setVisibility(View.VISIBLE);
    ViewGroup.LayoutParams ivLP = h.mIv01.getLayoutParams();
    ivLP.width = imgParentW;
    ivLP.height = imgH;
    // With no cover, the old drawable is cleared and the bg_gray_fill background is shown. With a
    // cover, the background is reset to resource 0 before loading, so a recycled row does not keep
    // the placeholder behind the image.
    if (TextUtils.isEmpty(notesCover)) {
      h.mIv01.setImageDrawable(null);
      h.mIv01.setBackgroundResource(R.drawable.bg_gray_fill);
    } else {
      h.mIv01.setBackgroundResource(0);
      ImageLoadUtils.loadImage(context, notesCover, h.mIv01);
    }
  }

}
