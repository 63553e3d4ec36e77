/*
 * Shows the user's notes in a paged, pull-to-refresh list and lets them delete notes one at a time
 * or in batches. The refresh and load-more callbacks set the shared page counter and then call
 * loadNotes. Its response goes to updateNotes, which replaces or extends the notes list the
 * adapter was given. A single delete from the adapter, or the delete bar in batch mode, goes
 * through confirmDelete and then deleteNote. deleteNote removes the matching entries locally only
 * after the server replies with code 8.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.NoteManageAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnDeleteListener;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.NoteManageEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class NoteManageActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    @BindView(R.id.toolbar_rightTitle)
    TextView mTvBatch;
    @BindView(R.id.llDeleteRoot)
    LinearLayout mLlDeleteRoot;
    @BindView(R.id.toolbar_tvTitle)
    TextView titleTv;

    /**
     * Renders the shared notes list; its delete listener reports the tapped position back to the
     * activity.
     */
    private NoteManageAdapter noteAdapter;
    /**
     * Backing list shared with the adapter: cleared on a page-1 load, appended on later pages, and
     * set to null in onDestroy.
     */
    private List<NoteManageEntity.DataBean> notes = new ArrayList<>();
    /**
     * Pending list request, disposed through RequestHelper before each new load and in onDestroy.
     */
    private io.reactivex.disposables.Disposable listCall;
    /**
     * 1-based page sent to the server: reset to 1 on refresh, raised on load more, and stepped
     * back by one after a failed load above page 1.
     */
    private int page = 1;
    /**
     * Notes asked for per page, sent as the length parameter.
     */
    private int pageSize = 15;
    private LoadingDialog loadingDialog = null;
    private io.reactivex.disposables.Disposable deleteCall;
    /**
     * True while the toolbar toggle is on; given to the adapter as its edit mode and decides
     * whether the delete bar is visible.
     */
    private boolean batchMode = false;
    private RxDialogSureCancel deleteDialog;
    private Unbinder unbinder;

    /**
     * Sets the toolbar texts, hides the delete bar, adds the refresh header and footer, and wires
     * the RecyclerView to a VirtualLayoutManager with one DelegateAdapter holding a linear
     * NoteManageAdapter over the shared notes list.
     */
    private void initView() {
        titleTv.setText("笔记管理");
        mTvBatch.setText("批量");
        mLlDeleteRoot.setVisibility(View.GONE);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.startRefresh();
        VirtualLayoutManager manager = new VirtualLayoutManager(this);
        mRecyclerview.setLayoutManager(manager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0 in the pool.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerview.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(manager);
        noteAdapter = new NoteManageAdapter(this, new LinearLayoutHelper());
        noteAdapter.setItems(notes);
        noteAdapter.setEditMode(batchMode);
        delegateAdapter.addAdapter(noteAdapter);
        mRecyclerview.setAdapter(delegateAdapter);
    }

    /**
     * Posts the token and the comma-joined ids to user_del_note, disposing any earlier delete
     * request first. On code 8 it removes the note at position, or every checked note, then
     * redraws the list. Any other code shows the server's client message. A failed request shows
     * the returned text. A body that does not parse only closes the loading dialog.
     */
    private void deleteNote(String noteIds, final int position) {
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("token", token);
        mHttpParams.put("noteids", noteIds);
        RequestHelper.disposeRequest(deleteCall);
        loadingDialog.showDialog("删除中");
        deleteCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean success) {
                loadingDialog.dismiss();
                if (success) {
                    BaseEntity entity = AppHelper.parseJson(json, BaseEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            // a position of -1 means a batch delete of all checked notes
                            if (position != -1) {
                                notes.remove(position);
                            } else {
                                List<NoteManageEntity.DataBean> mSelectNotes = new ArrayList<NoteManageEntity.DataBean>();
                                // Checked notes are gathered first and removed with one removeAll,
                                // because removing from the list while iterating it with for-each
                                // would throw ConcurrentModificationException.
                                for (NoteManageEntity.DataBean item : notes) {
                                    if (item.isChecked())
                                        mSelectNotes.add(item);
                                }
                                notes.removeAll(mSelectNotes);
                            }
                            noteAdapter.setItems(notes);
                            noteAdapter.notifyDataSetChanged();
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(json);
                }
            }
        }).postRequest(mHttpParams, "user_del_note");
    }

    /**
     * Page 1 replaces the list and later pages append; null data leaves it untouched. For example,
     * a refresh after three loaded pages of 15 clears all 45 notes and keeps only the new first
     * 15.
     */
    private void updateNotes(List<NoteManageEntity.DataBean> data) {
        if (data != null) {
            if (page == 1) notes.clear();
            notes.addAll(data);
            noteAdapter.setItems(notes);
            noteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refresh sets page to 1 and load more adds one before loadNotes reads it, so the counter is
     * always set before the request is built.
     */
    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadNotes();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page += 1;
                loadNotes();
            }
        });
        noteAdapter.setDeleteListener(new OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The adapter position indexes the shared notes list directly, so list order and
                // row order must stay the same.
                NoteManageEntity.DataBean dataBean = notes.get(position);
                confirmDelete(String.valueOf(dataBean.getNote_id()), position);
            }
        });
    }

    /**
     * Builds a new confirmation dialog on every call. Sure closes it and calls deleteNote with the
     * same ids and position; cancel only closes it.
     */
    private void confirmDelete(final String noteIds, final int i) {
        deleteDialog = null;
        deleteDialog = new RxDialogSureCancel(activityInstance);
        deleteDialog.setTitle("提示");
        deleteDialog.setContent("确认删除该条笔记吗?");
        deleteDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.cancel();
                deleteNote(noteIds, i);
            }
        });
        deleteDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.cancel();
            }
        });
        deleteDialog.show();
    }

    /**
     * Posts token, page and length to user_note_opera. Both the refresh and load-more animations
     * end whatever the outcome. A code-8 reply goes to updateNotes. Any other code, or a failed
     * request, shows a toast and steps page back when it is above 1. For example, if loading page
     * 3 fails, page returns to 2, so the next load more asks for page 3 again.
     */
    private void loadNotes() {
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("token", token);
        mHttpParams.put("page", String.valueOf(page));
        mHttpParams.put("length", String.valueOf(pageSize));
        RequestHelper.disposeRequest(listCall);
        listCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean success) {
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (success) {
                    NoteManageEntity entity = AppHelper.parseJson(json, NoteManageEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            updateNotes(entity.getData());
                        } else {
                            if (page > 1) page--;
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    if (page > 1) page--;
                    showToast(json);
                }
            }
        }).postRequest(mHttpParams, "user_note_opera");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        switch (requestCode) {
            case 2001:
                if (resultCode == RESULT_OK) {
                    int position = data.getIntExtra("POSITION", -1);
                    NoteManageEntity.DataBean dataBean = notes.get(position);
                    dataBean.setIs_share_money(1);
                    noteAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Views are bound and the loading dialog created before initView uses them. initView creates
     * noteAdapter before initListeners sets its delete listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_manage);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Disposes the list and delete requests before unbinding views and dropping the dialogs
        // and the notes list.
        super.onDestroy();
        RequestHelper.disposeRequest(listCall);
        RequestHelper.disposeRequest(deleteCall);
        if (unbinder != null) {
            unbinder.unbind();
        }
        loadingDialog = null;
        deleteDialog = null;
        notes = null;
    }

    /**
     * Back finishes the activity, the right toolbar title toggles batch mode, and the delete bar
     * starts a batch delete of the checked notes.
     */
    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_rightTitle, R.id.llDeleteRoot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(this);
                break;
            case R.id.toolbar_rightTitle:
                // Each toggle flips the button label, shows or hides the delete bar, and redraws
                // every row with the new edit mode.
                batchMode = !batchMode;
                if (batchMode) {
                    mTvBatch.setText("取消");
                    mLlDeleteRoot.setVisibility(View.VISIBLE);
                } else {
                    mTvBatch.setText("批量");
                    mLlDeleteRoot.setVisibility(View.GONE);
                }
                noteAdapter.setEditMode(batchMode);
                noteAdapter.notifyDataSetChanged();
                break;
            case R.id.llDeleteRoot:
                String selectedIds = getSelectedIds();
                if (TextUtils.isEmpty(selectedIds)) {
                    showToast("当前无选中的笔记");
                } else {
                    // Passing -1 makes deleteNote sweep the checked notes locally, the same set
                    // whose ids were joined here.
                    confirmDelete(selectedIds, -1);
                }
                break;
        }
    }

    // comma-separated ids of all checked notes, or "" when none is checked
    private String getSelectedIds() {
        String ids = "";
        for (NoteManageEntity.DataBean item : notes) {
            if (item.isChecked()) {
                ids += item.getNote_id() + ",";
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            // Drops the trailing comma: checked ids 4 and 9 build "4,9," and then become "4,9".
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

}
