/*
 * Shows a two-column staggered grid of shop items fetched page by page from the "user_shop"
 * endpoint, with a load-more footer that asks for the next page. loadShopList builds each request
 * from userType, shopType, personId, page and pageSize. Its callback clears the list on page 1,
 * appends later pages, advances page and switches the footer between enabled, disabled and failed.
 * The setters only take effect if called before a request is built, so they must run before the
 * first lazyLoad. Loading state is forwarded to a MyShopParentFragment parent, and refresh
 * restarts from page 1 after cancelling any pending request.
 */
package com.quaritix.quaritix.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.PersonShopAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.PersonShopEntity;
import com.quaritix.quaritix.fragment.base.LazyLoadFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyShopFragment extends LazyLoadFragment {
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private int userType = 1;
    private int shopType;
    /**
     * Next page to request: starts at 1, goes up only after a code-8 response with data, and is
     * reset to 1 by refresh.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * True while a request is pending, so footer triggers cannot start overlapping loads; cleared
     * in the callback, by refresh and in onDestroyView.
     */
    private boolean loading;
    private Disposable disposable;
    private List<PersonShopEntity.DataBean> dataList = new ArrayList<>();
    private PersonShopAdapter adapter;
    private com.github.nukc.LoadMoreWrapper.LoadMoreWrapper loadMoreWrapper;
    
    /**
     * -1 means no person_id parameter is sent.
     */
    private int personId = -1;
    
    /**
     * Forwards the state only when the parent is a MyShopParentFragment; with any other parent, or
     * none, nothing happens.
     */
    private void setParentLoading(boolean loading) {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof MyShopParentFragment) {
            ((MyShopParentFragment) parent).setParentLoading(loading);
        }
    }
    
    private void loadShopList() {
        // A call made while a request is pending is dropped; refresh clears the flag first so that
        // it can force a reload.
        if (loading) return;
        HttpParams params = new HttpParams();
        params.put("token", token);
        if (personId != -1) {
            params.put("person_id", "" + personId);
        }
        params.put("user_type", String.valueOf(userType));
        params.put("shop_type", String.valueOf(shopType));
        params.put("type_id", String.valueOf(-1));
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        // The previous request is disposed before a new one starts, so only the latest callback
        // changes dataList.
        RequestHelper.disposeRequest(disposable);
        loading = true;
        disposable = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isSuccess) {
                loading = false;
                if (isSuccess) {
                    PersonShopEntity result = AppHelper.parseJson(json, PersonShopEntity.class);
                    if (result != null) {
                        // Page 1 clears the old items before the code is checked, so a page-1
                        // response with another code leaves the grid empty.
                        if (page == 1) {
                            dataList.clear();
                        }
                        // Code 8 with data appends. For example, with 15 items held and 15
                        // arriving for page 2, pos is 15 and positions 15 to 29 are reported as
                        // inserted.
                        if (result.getCode() == 8 && result.getData() != null) {
                            setParentLoading(false);
                            int pos = dataList.size();
                            dataList.addAll(result.getData());
                            if (page == 1) {
                                // A first page turns load-more back on and clears the failed
                                // state, because an earlier code 5 or failure may have changed
                                // them.
                                loadMoreWrapper.setLoadMoreEnabled(true);
                                loadMoreWrapper.setLoadFailed(false);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyItemRangeInserted(pos, result.getData().size());
                            }
                            page++;
                        } else if (result.getCode() == 5) {
                            loadMoreWrapper.setLoadMoreEnabled(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any other code marks the footer failed and shows the server's client
                            // message.
                            loadMoreWrapper.setLoadFailed(true);
                            adapter.notifyDataSetChanged();
                            showToast(result.getClientMessage());
                        }
                        setParentLoading(false);
                    }
                } else {
                    // Transport failure: json holds the error text that is shown in the toast.
                    loadMoreWrapper.setLoadFailed(true);
                    adapter.notifyDataSetChanged();
                    setParentLoading(false);
                    showToast(json);
                }
            }
        }).postRequest(params, "user_shop");
    }
    
    @Override
    protected void lazyLoad() {
        // Starts the first page and tells the parent to show its loading state; the response
        // callback turns it off.
        loadShopList();
        setParentLoading(true);
    }
    
    public void setShopType(int shopType) {
        this.shopType = shopType;
    }
    
    @Override
    protected void initView() {
        super.initView();
        unbinder = ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        final int spacing = (int) getResources().getDimension(R.dimen.d_5);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps up to 15 recycled views of view type 0.
        pool.setMaxRecycledViews(0, 15);
        recyclerView.setRecycledViewPool(pool);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets d_5 on all four sides, so neighbouring items are 2 × d_5 apart.
                outRect.set(spacing, spacing, spacing, spacing);
            }
        
        });
        recyclerView.setAdapter(adapter = new PersonShopAdapter(activity, R.layout.items_mine_staggered, dataList));
        loadMoreWrapper = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter);
        final View loadMoreView = View.inflate(activity, R.layout.base_no_more, null);
        final TextView tv = loadMoreView.findViewById(R.id.no_more_tv);
        // The no-more footer shows no text.
        tv.setText("");
        loadMoreWrapper.setFooterView(loadMoreView);
        loadMoreWrapper.setShowNoMoreEnabled(true)
                .setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled event) {
                        // The footer asks for whatever page is current; the loading guard drops
                        // the call if a request is still pending.
                        loadShopList();
                    }
                })
                .into(recyclerView);
    }
    
    public void setUserType(int userType) {
        this.userType = userType;
    }
    
    /**
     * The list is cleared when the page 1 response arrives, not here. A pending load is cancelled
     * first.
     */
    public void refresh() {
        RequestHelper.disposeRequest(disposable);
        // Resetting loading after the dispose is what lets loadShopList get past its guard.
        loading = false;
        page = 1;
        loadShopList();
    }
    
    public void setPersonId(int personId) {
        this.personId = personId;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout resource is chosen in onCreate, before the view is created.
        layoutId = R.layout.fragment_my_note_or_shop;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // After unbinding, the pending request is disposed and loading is reset so a recreated
        // view can load again; the adapter's own requests are cancelled too.
        RequestHelper.disposeRequest(disposable);
        loading = false;
        if (adapter != null) {
            adapter.cancelRequest();
        }
    }
}
