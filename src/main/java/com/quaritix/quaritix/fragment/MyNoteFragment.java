/*
 * Shows one page of a two-column grid of either notes (seeType 1) or exhibitions (seeType 2),
 * loaded page by page from the "user_note" request. lazyLoad, the load-more footer and refresh all
 * go through loadData. Its callback parses the reply by type, puts the items into noteList (the
 * list the adapter displays), advances page and sets the footer's no-more or failed state. The
 * parent MyNoteParentFragment must call setSeeType before initView, because initView picks the
 * adapter from it, and it is told through setParentLoading when a load starts and ends.
 */
package com.quaritix.quaritix.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.ExhibitionDisplayAdapter;
import com.quaritix.quaritix.adapter.NoteDisplayAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.ExhibitionDisplayEntity;
import com.quaritix.quaritix.entity.request.NoteDisplayEntity;
import com.quaritix.quaritix.fragment.base.LazyLoadFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class MyNoteFragment extends LazyLoadFragment {

    /**
     * The adapter built in initView is given this list, so the callback changes it in place and
     * then calls notifyDataSetChanged instead of handing over a new list.
     */
    private List noteList = new ArrayList<>();// 结果数据集合
    private RecyclerView.Adapter adapter;//笔记适配器
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * Wraps adapter to add the footer. Its load-more-enabled and load-failed flags are set by the
     * result callback and reset by refresh.
     */
    private com.github.nukc.LoadMoreWrapper.LoadMoreWrapper loadMoreAdapter;//加载更多的适配器
    private boolean loading;//请求时是否正在加载
    /**
     * The in-flight request. It is replaced on each loadData and disposed in onDestroyView so no
     * callback reaches a destroyed view.
     */
    private io.reactivex.disposables.Disposable request;//请求
    /**
     * -1 means no person_id parameter is sent, so the request is made without one.
     */
    private int personId = -1;
    /**
     * Chooses both the adapter in initView and the entity class the reply is parsed into.
     */
    private int seeType = 1;//1显示笔记 2显示展览
    /**
     * Next page to request. It goes up only after a code-8 reply with data, and refresh sets it
     * back to 1. Example: after two successful loads page is 3.
     */
    private int page = 1;//显示的页数
    private int pageLength = 10;//显示的一页的文本总数
    private List dataList = new ArrayList<>();

    /**
     * Forwards the loading state only when the parent is a MyNoteParentFragment. Any other parent,
     * or none, makes this a no-op.
     */
    private void setParentLoading(boolean b) {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            if (fragment instanceof MyNoteParentFragment) {
                ((MyNoteParentFragment) fragment).setParentLoading(b);
            }
        }
    }

    //条件查询数据流
    private void loadData(final int type) {

        // Drops the call while a request is pending. The flag is reset by the result callback,
        // refresh and onDestroyView.
        if (loading) return;
        loading = true;
        RequestHelper.disposeRequest(request);

        //添加请求参数
        HttpParams params = new HttpParams();
        // token is not declared here, so it is an inherited field. It is sent on every request.
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageLength));
        params.put("see_type", String.valueOf(type));
        if (personId != -1)
            params.put("person_id", String.valueOf(personId));

        //取消未完成的请求
        RequestHelper.disposeRequest(request);
        //开始请求
        request = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isOk) {
                // Cleared first, so the early returns on an unparseable reply still leave the
                // fragment able to load again.
                loading = false;//修改加載更多的狀態
                setParentLoading(false);//设置父Fragment的刷新状态
                if (isOk) {
                    if (type == 1) {
                        NoteDisplayEntity data = AppHelper.parseJson(result, NoteDisplayEntity.class);
                        // An unparseable reply returns without touching the list, the page or the
                        // footer.
                        if (data == null) return;
                        // Code 8 with data: on page 1 the list is replaced, and on later pages
                        // items are appended. Example: page 1 returns 10 items, so the list holds
                        // 10 and page becomes 2. The next load appends to those 10.
                        if (data.getCode() == 8 && data.getData() != null) {
                            if (page == 1) noteList.clear();//第一页的时候清除数据集合
                            noteList.addAll(data.getData());//添加请求回来的数据
                            adapter.notifyDataSetChanged();//刷新adapter
                            page++;//页数自增
                        } else if (data.getCode() == 5) {
                            //当第一次的时候数据为空
                            if (page == 1) noteList.clear();
                            //没有更多数据
                            loadMoreAdapter.setLoadMoreEnabled(false);
                            //刷新adapter
                            adapter.notifyDataSetChanged();
                        } else {
                            //加载失败
                            loadMoreAdapter.setLoadFailed(true);
                            //刷新adapter
                            adapter.notifyDataSetChanged();
                            showToast(data.getClientMessage());
                        }
                    } else {
                        // Same flow as the notes branch, but the exhibition entities go into the
                        // same untyped noteList.
                        ExhibitionDisplayEntity data = AppHelper.parseJson(result, ExhibitionDisplayEntity.class);
                        if (data == null) return;
                        if (data.getCode() == 8 && data.getData() != null) {
                            if (page == 1) noteList.clear();//第一页的时候清除数据集合
                            noteList.addAll(data.getData());//添加请求回来的数据
                            adapter.notifyDataSetChanged();//刷新adapter
                            page++;//页数自增
                        } else if (data.getCode() == 5) {
                            //当第一次的时候数据为空
                            if (page == 1) noteList.clear();
                            //没有更多数据
                            loadMoreAdapter.setLoadMoreEnabled(false);
                            //刷新adapter
                            adapter.notifyDataSetChanged();
                        } else {
                            //加载失败
                            loadMoreAdapter.setLoadFailed(true);
                            //刷新adapter
                            adapter.notifyDataSetChanged();
                            showToast(data.getClientMessage());
                        }
                    }
                } else {
                    // On a failed call, result is the text shown in the toast.
                    loadMoreAdapter.setLoadFailed(true);//加载失败
                    adapter.notifyDataSetChanged();//刷新adapter
                    setParentLoading(false);
                    showToast(result);
                }
            }
        }).postRequest(params, "user_note");
    }


    @Override
    protected void lazyLoad() {
        // Turns on the parent's refresh indicator before the first load. The callback turns it
        // off.
        setParentLoading(true);
        loadData(seeType);
    }

    public void setSeeType(int type) {
        seeType = type;
    }

    @Override
    protected void initView() {
        super.initView();
        unbinder = ButterKnife.bind(this, rootView);

        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);

        // Each item gets this inset on all four sides, so neighbours are twice the spacing apart.
        // Example: spacing 10 px gives a 20 px gap between columns and 10 px at the outer edges.
        final int spacing = (int) getResources().getDimension(R.dimen.d_5);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
        // A seeType other than 1 or 2 sets no adapter here.
        if (seeType == 1) {
            recyclerView.setAdapter(adapter = new NoteDisplayAdapter(activity, R.layout.items_mine_note, noteList));
        } else if (seeType == 2) {
            recyclerView.setAdapter(adapter = new ExhibitionDisplayAdapter(activity, R.layout.items_mine_note, noteList));
        }
        loadMoreAdapter = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter);
        // The footer layout's text is blanked, so the footer shows no text.
        View view = View.inflate(activity, R.layout.base_no_more, null);
        TextView textView = (TextView) view.findViewById(R.id.no_more_tv);
        textView.setText("");
        loadMoreAdapter.setFooterView(view);
        loadMoreAdapter
                .setShowNoMoreEnabled(true)
                .setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
                    // Called by the wrapper when the end of the list is reached. The loading flag
                    // in loadData drops the call while a load is still pending.
                    @Override
                    public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled e) {
                        //开启加载更多
                        loadData(seeType);
                    }
                })
                .into(recyclerView);
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public int getSeeType() {
        return seeType;
    }

    /**
     * A pending load is dropped (loadData disposes it) and page 1 is requested.
     */
    public void refresh() {
        page = 1;
        // Cleared so that loadData's pending-load guard does not drop this call.
        loading = false;
        // refresh can be called through the parent's selectTab before initView has created the
        // wrapper.
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreEnabled(true);
            loadMoreAdapter.setLoadFailed(false);
        }
        loadData(seeType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the base class inflates the view with it.
        layoutId = R.layout.fragment_my_note_or_shop;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls recyclerView. The request is disposed, the flag is cleared and the parent
        // indicator is turned off, so a recreated view can load again.
        unbinder.unbind();
        RequestHelper.disposeRequest(request);
        loading = false;
        setParentLoading(false);
    }
}
