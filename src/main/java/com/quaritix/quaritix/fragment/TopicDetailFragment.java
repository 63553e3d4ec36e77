/*
 * Shows one topic's detail list in a plain RecyclerView with a LoadMoreWrapper footer, requesting
 * pageSize rows at a time for the topic id and type read from the arguments. lazyLoad fetches the
 * first page, the footer listener fetches the next one, and refresh() rewinds to page 1 and
 * re-enables the footer. page is advanced only after a code-8 response, so it always holds the
 * next page to request. Each finished request turns off the refresh indicator of a
 * TopicDetailActivity host.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.TopicDetailActivity;
import com.quaritix.quaritix.adapter.TopicDetailListAdapter;
import com.quaritix.quaritix.entity.request.TopicDetailListEntity;
import com.quaritix.quaritix.fragment.base.LazyLoadFragment;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.RequestHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailFragment extends LazyLoadFragment {

  private RecyclerView recyclerView;
  private LoadMoreWrapper loadMoreWrapper;
  private TopicDetailListAdapter adapter;
  private List<TopicDetailListEntity.DataBean> topicDetails = new ArrayList<>();
  private int type;
  private int topicId;
  private int page = 1;
  private int pageSize = 10;
  private Disposable disposable;

  private void setActivityLoading(boolean refreshing) {
    // Any other host activity is left untouched.
    if (activity != null && activity instanceof TopicDetailActivity) {
      ((TopicDetailActivity) activity).setRefreshing(refreshing);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    layoutId = R.layout.recycler_view;
    // The sent type is the argument plus one: an argument of 0, or a missing one, sends type 1.
    // getArguments() must be non-null.
    type = getArguments().getInt("type", 0) + 1;
    topicId = getArguments().getInt("topic_id", 0);
  }

  private void loadTopicDetails() {
    HttpParams params = new HttpParams();
    params.put("token", token);
    params.put("topicid", String.valueOf(this.topicId));
    params.put("type", String.valueOf(type));
    params.put("page", String.valueOf(page));
    params.put("length", String.valueOf(pageSize));

    // Cancels the previous load so that an older response cannot land after a newer one.
    RequestHelper.disposeRequest(disposable);
    disposable = RequestHelper.executeWithParams(disposable, new JsonCallback<TopicDetailListEntity>("discover_topic_detail_two") {
      @Override
      public void onError(int code, String message) {
        super.onError(code, message);
        loadMoreWrapper.setLoadFailed(true);
        setActivityLoading(false);
      }

      @Override
      public void onSuccess(TopicDetailListEntity result) {
        // On page 1 the list is cleared before the code is checked, so a rejected first page
        // leaves the list empty.
        if (page == 1) topicDetails.clear();
        if (result.getCode() == 8) {
          // For example, with 10 rows shown and 10 more returned, rows 10 to 19 are announced as
          // inserted.
          int insertStart = topicDetails.size();
          topicDetails.addAll(result.getData());
          if (page != 1) {
            adapter.notifyItemRangeInserted(insertStart, result.getData().size());
          } else {
            adapter.notifyDataSetChanged();
          }

          // Only a code-8 response moves on, so failed pages are requested again.
          page++;
        } else if (result.getCode() == 5) {
          // Code 5 turns off further loading; the footer stays, because the no-more view is
          // enabled.
          loadMoreWrapper.setLoadMoreEnabled(false);
          adapter.notifyDataSetChanged();
        } else {
          loadMoreWrapper.setLoadFailed(true);
          adapter.notifyDataSetChanged();
          showToast(result.getClientMessage());
        }
        setActivityLoading(false);
      }
    }, params);
  }

  @Override
  protected void lazyLoad() {
    loadTopicDetails();
  }

  @Override
  protected void initView() {
    super.initView();
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    LinearLayoutManager manager = new LinearLayoutManager(activity);
    recyclerView.setLayoutManager(manager);
    // There is no layout helper here, because this list uses a LinearLayoutManager.
    adapter = new TopicDetailListAdapter(activity, null);
    adapter.setItems(topicDetails);
    recyclerView.setAdapter(adapter);
    loadMoreWrapper = LoadMoreWrapper.with(adapter);
    View moreView = View.inflate(activity, R.layout.base_no_more, null);
    TextView noMoreTv = (TextView) moreView.findViewById(R.id.no_more_tv);
    // The no-more footer is shown with empty text.
    noMoreTv.setText("");
    loadMoreWrapper.setFooterView(moreView);
    loadMoreWrapper.setShowNoMoreEnabled(true).setListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(Enabled holder) {
        loadTopicDetails();
      }
    }).into(recyclerView);
  }

  public void refresh() {
    page = 1;
    if (loadMoreWrapper != null) {
      // Clears a failed state and undoes a code-5 stop, so loading more works again after a
      // refresh.
      loadMoreWrapper.setLoadFailed(false);
      loadMoreWrapper.setLoadMoreEnabled(true);
    }
    loadTopicDetails();
  }
}
