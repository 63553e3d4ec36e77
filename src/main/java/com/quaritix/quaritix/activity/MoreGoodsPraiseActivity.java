/*
 * Shows a paged list of users who liked either a note or a goods item, chosen by the intent's type
 * extra, and lets the user follow them or open their profile. onCreate picks the request tag and
 * the id extra, initView builds the adapter over praiseList and sets up the refresh layout, and
 * initRefresh attaches the listener and starts the first refresh. Refresh and load-more both go
 * through loadData, which sends the current page and handles the result, stepping page back when a
 * load brings no items. A follow tap may first go through login, and a successful login result
 * starts a fresh reload.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.base.ItemViewHolder;
import com.quaritix.quaritix.adapter.base.LoadMoreAdapter;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.entity.request.MorePraiseEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.zhouyou.http.model.HttpParams;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部点赞
 */

public class MoreGoodsPraiseActivity extends BaseActivity {
  @BindView(R.id.toolbar_ivBack)
  LinearLayout toolbarIvBack;
  @BindView(R.id.toolbar_tvTitle)
  TextView toolbarTvTitle;
  @BindView(R.id.toolbar_rightTitle)
  TextView toolbarRightTitle;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.refresh_view)
  TwinklingRefreshLayout refreshView;

  /**
   * The list the adapter is built on; page-one results clear it before new items are added.
   */
  private List<MorePraiseEntity.DataBean> praiseList=new ArrayList<>();
  private LoadMoreAdapter adapter;
  /**
   * Note id when type is 1, otherwise goods id; -1 when the intent lacks the extra.
   */
  private int targetId;
  private int type;
  private String requestTag;
  /**
   * 1-based page number, set by refresh or load-more before each request and stepped back when
   * that request brings no items.
   */
  private int page=1;
  private int pageSize=10;
  private Unbinder unbinder;
  private Disposable followDisposable,loadDisposable;
  private LoadingDialog followDialog;//关注加载框


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_only_title_list);
    unbinder = ButterKnife.bind(this);
    // type 1 selects the note tag and the noteid parameter used in loadData; any other value,
    // including the missing-extra default 0, selects goods.
    type=getIntent().getIntExtra("type",0);
    if (type==1){
      requestTag= "discover_note_detail_list ";
      targetId=getIntent().getIntExtra("note_id",-1);
    }else {
      requestTag= "fabulous";
      targetId=getIntent().getIntExtra("goods_id",-1);
    }
    initView();
    initRefresh();
  }

  @Override
  protected void onDestroy() {
    // Both requests are disposed before teardown so neither callback touches views after unbind.
    RequestHelper.disposeRequest(loadDisposable);
    RequestHelper.disposeRequest(followDisposable);
    super.onDestroy();
    unbinder.unbind();
  }

  private void initView(){
    toolbarTvTitle.setText("点赞用户");
    adapter = new LoadMoreAdapter<MorePraiseEntity.DataBean>(this,
        R.layout.item_more_great, praiseList) {
      @Override
      public void bindItem(final ItemViewHolder holder,
          final MorePraiseEntity.DataBean item) {
        ImageView userHead = (ImageView) holder.findView(R.id.user_head);
        TextView nameTv = (TextView) holder.findView(R.id.name_tv);
        final StrokeColorText strokeColorText = (StrokeColorText) holder.findView(R.id.follow_btn);
        if (TextUtils.isEmpty(item.getPortrait())) {
          userHead.setImageResource(R.mipmap.ic_default_head);
        } else {
          ImageLoadUtils.loadImageWithPlaceholder(context, item.getPortrait(),
              userHead, R.mipmap.ic_default_head);
        }
        nameTv.setText(item.getNickname());
        // A follow value of 1 shows the already-followed label; any other value shows the follow
        // prompt.
        strokeColorText.setText( item.getFollow()==1?"已关注":"+关注");
        strokeColorText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // 201: request code of the login screen
            if (ActivityNavigator.checkLoginForResult(context, 201)) {
              return;
            }
            // One dialog is created lazily and shared by every row's follow button.
            if (followDialog == null) {
              followDialog = new LoadingDialog(context);
            }
            followDialog.showDialog("加载中");
            // The previous follow request is passed in and the returned one replaces it in the
            // field.
            followDisposable =
                RequestHelper.followUser(followDisposable, token, item.getClient_user_id(),
                    new FollowCallback() {
                      @Override
                      public void onResult(String message, int follow,
                          boolean isSuccess) {
                        followDialog.dismiss();
                        showToast(message);
                        // The tapped item is updated, and its row is redrawn only if the item is
                        // still in the list when the result arrives.
                        item.setFollow( follow);
                        int position = praiseList.indexOf(item);
                        if (position >= 0) {
                          adapter.notifyItemChanged(position);
                        }
                      }
                    });
          }
        });
        // Tapping the row opens LookOthersInfoActivity with the user's id and user type as extras.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Bundle bundle =
                new Bundle();
            bundle.putInt("PERSON_ID", item.getClient_user_id());
            bundle.putInt("USER_TYPE", item.getUser_type());
            ActivityNavigator.startActivityWithExtras(context,
                LookOthersInfoActivity.class, bundle);
          }
        });
      }
    };
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    // Installs the header and footer views; load-more is enabled so pulling up calls onLoadMore.
    refreshView.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
    refreshView.setFloatRefresh(true);
    refreshView.setBottomView(ViewHelper.createFootView(getActivity()));
    refreshView.setEnableLoadmore(true);
  }

  private void initRefresh(){
    // The listener is set before startRefresh so the first load goes through onRefresh with page
    // 1.
    refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
        super.onRefresh( refreshLayout);
        page = 1;
        loadData();
      }

      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore( refreshLayout);
        // Incremented first so loadData asks for the next page; a failed or itemless load undoes
        // it.
        page++;
        loadData();
      }
    });
    refreshView.startRefresh();
  }

  private void loadData(){
    HttpParams httpParams=new HttpParams();
    // The id parameter name follows type, matching the tag chosen in onCreate; length sends the
    // page size of 10.
    httpParams.put(type==1?"noteid":"goods_id",String.valueOf(targetId));
    httpParams.put("page", String.valueOf(page));
    httpParams.put("length", String.valueOf(pageSize));
    httpParams.put("token",token);
    loadDisposable= RequestHelper.executeWithParams(loadDisposable, new JsonCallback<MorePraiseEntity>(requestTag) {
      @Override
      public void onError(int errorCode, String msg) {
        super.onError(errorCode, msg);
        // Undoes the page step on failure: if loading page 3 fails, page returns to 2, so the next
        // load-more asks for page 3 again; page 1 is never decremented to 0.
        if (page > 1) {
          page--;
        }
        // Both indicators are stopped, since either a refresh or a load-more could have started
        // this request.
        refreshView.finishLoadmore();
        refreshView.finishRefreshing();
      }

      @Override
      public void onSuccess(MorePraiseEntity entity) {
        refreshView.finishLoadmore();
        refreshView.finishRefreshing();
        // Code 8 with data: a first page replaces the list and a later page appends. Code 5 shows
        // the message, empties the list only on page 1 and steps the page back; any other code
        // steps back and shows the message.
        if (entity.getCode()==8&&entity.getData()!=null) {
          if (page == 1) {
            praiseList.clear();
          }
          adapter.addItems(entity.getData());
          adapter.notifyDataSetChanged();
        }else if (entity.getCode()==5){
          showToast(entity.getClientMessage());
          if (page == 1) {
            praiseList.clear();
            adapter.notifyDataSetChanged();
          }
          if (page > 1) {
            page--;
          }
        }else {
          if (page > 1) {
            page--;
          }
          showToast(entity.getClientMessage());
        }
      }
    },httpParams);
  }

  @Override
  protected void onActivityResult( int requestCode, int resultCode, Intent data) {
    super.onActivityResult( requestCode, resultCode, data);
    // An OK result for the login request code reloads from page 1 through onRefresh.
    if (requestCode==201&&resultCode==RESULT_OK){
      refreshView.startRefresh();
    }
  }

  @OnClick(R.id.toolbar_ivBack)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_ivBack:
        finish();
        break;
    }
  }
}
