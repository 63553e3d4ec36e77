/*
 * Shows a two-column staggered grid of time-limited goods that pages in through pull-to-refresh
 * and load-more, and lets the user toggle a like on each item. A refresh or load-more sets page
 * and calls loadGoods, which posts the request; on success showGoods loads each cover off the main
 * thread to record its pixel size, then hands the goods back on the main thread, where they are
 * added to goodsList. bindItem sizes each cover from those recorded dimensions. togglePraise posts
 * a like request and, on reply, updates the matching goodsList entry by goods id, broadcasts a
 * GoodsPraiseEvent and refreshes that row.
 */
package com.quaritix.quaritix.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.quaritix.quaritix.activity.base.BaseFragmentActivity;
import com.quaritix.quaritix.adapter.base.ItemViewHolder;
import com.quaritix.quaritix.adapter.base.LoadMoreAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.GoodsPraiseEvent;
import com.quaritix.quaritix.entity.request.TimeLimitEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxTextTool;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class TimelimitActivitiesActivity extends BaseFragmentActivity {


    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView toolbarRightTitle;
    @BindView(R.id.titlebar_layout)
    Toolbar titlebarLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_view)
    TwinklingRefreshLayout refreshView;
    /**
     * Handle of the latest goods-list request, passed to RequestHelper.disposeRequest before each
     * new request and again in onDestroy.
     */
    private Disposable requestDisposable;
    /**
     * Handle of the latest like request; togglePraise cancels it through
     * EasyHttp.cancelSubscription before sending another.
     */
    private Disposable praiseDisposable;
    private Unbinder unbinder;
    private LoadMoreAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Screen width in pixels, read in onCreate before any row is bound; bindItem splits it, less
     * margins, into two column widths.
     */
    private float screenWidth;
    /**
     * Created in onCreate before the first request, because the loadGoods callback calls dismiss
     * on it unconditionally.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Subscription of the cover-measuring stream; a new code-8 response disposes the old one
     * before showGoods starts another, and onDestroy disposes it too.
     */
    private Disposable listDisposable;
    /**
     * Rows the adapter was built with; showGoods appends or replaces them, and togglePraise edits
     * entries and then notifies the adapter.
     */
    private List<TimeLimitEntity.DataBean> goodsList = new ArrayList<>();
    /**
     * 1-based page number sent to the server; onRefresh resets it to 1, onLoadMore increments it
     * before requesting, and failed responses step it back.
     */
    private int page = 1;

    //请求限时专场
    private void loadGoods() {
        // Sends the token, the current page and a fixed length of 10; the previous request handle
        // is disposed before the field is overwritten.
        HttpParams params = new HttpParams();
        params.put("token", super.token);
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(10));
        RequestHelper.disposeRequest(requestDisposable);
        requestDisposable = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String json, boolean isSuccess) {
                        loadingDialog.dismiss();
                        if (isSuccess) {
                            TimeLimitEntity entity = AppHelper.parseJson(json, TimeLimitEntity.class);
                            if (entity != null) {
                                // Code 8 means a usable page; an older cover-measuring stream is
                                // disposed first so its batches stop appending to goodsList once
                                // the new stream starts.
                                if (entity.getCode() == 8) {
                                    // 正常显示
                                    if (listDisposable != null && !listDisposable.isDisposed()) {
                                        listDisposable.dispose();
                                    }
                                    showGoods(entity.getData());
                                } else {
                                    // A failed load-more rolls page back so the next pull asks for
                                    // the same page again; e.g. page 3 fails and becomes 2, then
                                    // the next onLoadMore raises it back to 3. Page 1 never drops
                                    // below 1.
                                    if (page > 1) {
                                        page--;
                                    }
                                    // Both indicators are stopped because the request may have
                                    // come from either a refresh or a load-more.
                                    refreshView.finishLoadmore();
                                    refreshView.finishRefreshing();
                                    showToast(entity.getClientMessage());
                                }
                            }
                        } else {
                            // Transport failure: the same page rollback and indicator stop as a
                            // non-8 code, with the json string shown as-is.
                            if (page > 1) {
                                page--;
                            }
                            refreshView.finishLoadmore();
                            refreshView.finishRefreshing();
                            showToast(json);
                        }
                    }
                })
                .postRequest(params, "store_time_activities");
    }

    /**
     * Flattens the page into single goods, measures each cover on an io thread, regroups them into
     * lists of up to ten, and appends each list to goodsList on the main thread; the adapter is
     * notified only in onComplete.
     */
    private void showGoods(final List<TimeLimitEntity.DataBean> goods) {
        // fromArray with a single list argument emits that list once, and flatMap then expands it
        // into one emission per goods item.
        Observable.fromArray(goods)
                .flatMap(new Function<List<TimeLimitEntity.DataBean>, ObservableSource<TimeLimitEntity.DataBean>>() {
                    @Override
                    public ObservableSource<TimeLimitEntity.DataBean> apply(final List<TimeLimitEntity.DataBean> goods) throws Exception {
                        return Observable.fromIterable(goods);
                    }
                })
                .map(new Function<TimeLimitEntity.DataBean, TimeLimitEntity.DataBean>() {
                    @Override
                    public TimeLimitEntity.DataBean apply(TimeLimitEntity.DataBean listBean) throws Exception {
                        // loadBitmapSync blocks. It runs on the subscribeOn scheduler, and results
                        // come back on the main thread before goodsList is touched.
                        // A cover that fails to load (Glide throws, never returns null) leaves
                        // the goods unmeasured instead of ending the stream.
                        try {
                            Bitmap bitmap = ImageLoadUtils.loadBitmapSync(activityInstance, listBean.getGoods().getGoods_cover());
                            // 计算封面尺寸
                            listBean.getGoods().setGoods_cover_width(bitmap.getWidth());
                            listBean.getGoods().setGoods_cover_height(bitmap.getHeight());
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        return listBean;
                    }
                })
                .buffer(10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so that loadGoods and onDestroy can dispose this stream.
                        listDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object value) {
                        appendGoods((List<TimeLimitEntity.DataBean>) value);
                    }

                    private void appendGoods(List<TimeLimitEntity.DataBean> goods) {
                        // On page 1 the old rows are cleared before adding, so a refresh replaces
                        // the list while load-more pages extend it.
                        if (page == 1) {
                            goodsList.clear();
                        }
                        goodsList.addAll(goods);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the indicators are stopped here; goodsList keeps whatever batches
                        // arrived before the error.
                        refreshView.finishRefreshing();
                        refreshView.finishLoadmore();
                    }

                    @Override
                    public void onComplete() {
                        // The whole data set is redrawn once after all batches arrive, since a
                        // page-1 clear changes every position.
                        adapter.notifyDataSetChanged();
                        refreshView.finishLoadmore();
                        refreshView.finishRefreshing();
                    }
                });
    }

    //初始化RecyclerView
    private void initRecyclerView() {
        toolbarTvTitle.setText("限时活动");
        adapter = new LoadMoreAdapter<TimeLimitEntity.DataBean>(this, R.layout.items_timelimit_staggered,
                goodsList) {
            @Override
            public void bindItem(final ItemViewHolder holder, final TimeLimitEntity.DataBean item) {
                // Column width is half of the screen minus the d_24 total margin; e.g. a 1080 px
                // screen with d_24 at 48 px gives (1080 - 48) / 2 = 516 px.
                int width = (int) ((screenWidth - getResources().getDimension(R.dimen.d_24)) / 2.0f);
                String cover = item.getGoods().getGoods_cover();
                ImageView imageView = (ImageView) holder.findView(R.id.ivGoodsCover);
                TextView tvGoodsName = (TextView) holder.findView(R.id.tvGoodsName);
                TextView tvPrice = (TextView) holder.findView(R.id.tvGoodsPrice);
                final ImageView ivPraise = (ImageView) holder.findView(R.id.ivWorksFablous);
                TextView tvPraise_count = (TextView) holder.findView(R.id.tvWorksFablousNumber);
                TextView tvGoods_old_Price = (TextView) holder.findView(R.id.tvGoodsOldPrice);
                // Rows with an empty cover skip the sizing and image load entirely.
                if (!TextUtils.isEmpty(cover)) {
                    int imageWidth = item.getGoods().getGoods_cover_width();
                    int imageHeight = item.getGoods().getGoods_cover_height();
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = width;
                    // Height keeps the cover's aspect ratio as measured in showGoods; e.g. a 600 x
                    // 900 cover in a 516 px column gives scale 1.5 and a height of 774 px.
                    double scale = 1.0 * imageHeight / imageWidth;
                    params.height = (int) (width * scale);
                    ImageLoadUtils.loadImage(getActivity(), cover, imageView);
                }
                tvGoodsName.setText(item.getGoods().getGoods_name());
                tvPrice.setText("￥" + item.getNew_price() + "元");
                RxTextTool.getBuilder("￥" + item.getGoods().getShop_price()+"元" ).setStrikethrough()
                        .into(tvGoods_old_Price);
                // An is_praise of 0 shows the gray icon, and any other value shows the red one.
                if (item.getIs_praise() == 0) {
                    ivPraise.setImageResource(R.mipmap.ic_like_gray);
                } else {
                    ivPraise.setImageResource(R.mipmap.ic_like_red);
                }
                // The goods id rides on the view tag and is cast back to int when the icon is
                // clicked.
                ivPraise.setTag(item.getGoods_id());
                ivPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int goodsId = (int) v.getTag();
                        togglePraise(
                                context,
                                goodsId,
                                holder.getAdapterPosition()
                        );
                    }
                });
                tvPraise_count.setText(String.valueOf(item.getGoods().getPraise_count()));
                holder.itemView.setTag(item.getGoods_id());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int goods_id = (int) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putInt("TYPE", 4);
                        bundle.putInt("GOODS_ID", goods_id);
                        RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
                    }
                });
            }
        };
        // Two vertical columns, matching the half-screen width computed in bindItem.
        layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Each item gets d_8 on all four sides, so neighbouring items sit 2 x d_8 apart.
        final int spacing = (int) getResources().getDimension(R.dimen.d_8);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //初始化刷新布局
    private void initRefreshLayout() {
        // Refresh resets page to 1, so appendGoods clears the list; load-more increments first,
        // and loadGoods rolls the page back on failure.
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                loadGoods();
            }
        });
    }

    //作品点赞
    public void togglePraise(final Context context, final int goodsId, final int position) {
        EasyHttp.cancelSubscription(praiseDisposable);
        HttpParams params = new HttpParams();
        params.put("token", super.token);
        params.put("goods_id", String.valueOf(goodsId));
        praiseDisposable = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String json, boolean isSuccess) {
                        if (isSuccess) {
                            BaseEntity baseEntity = AppHelper.parseJson(json, BaseEntity.class);
                            // The row is found by goods id when the reply arrives, so edits hit
                            // the entry currently in goodsList; if a refresh has removed it, the
                            // reply is dropped.
                            final int index = indexOfGoods(goodsId);
                            if (index < 0) {
                                return;
                            }
                            // The count is adjusted by one from the locally cached value; e.g. 12
                            // becomes 13 on code 104 and 11 on code 105.
                            int praise_count = goodsList.get(index).getGoods().getPraise_count();
                            if (baseEntity != null) {
                                // 点赞成功
                                if (baseEntity.getCode() == 104) {
                                    goodsList.get(index).getGoods().setPraise_count(praise_count + 1);
                                    goodsList.get(index).setIs_praise(1);
                                    // 广播点赞事件
                                    postEvent(new GoodsPraiseEvent(
                                            goodsId,
                                            1,
                                            praise_count + 1));
                                    // new Handler() attaches to the current thread's Looper, so
                                    // notifyItemChanged runs after this callback returns.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemChanged(index);
                                        }
                                    });
                                } else if (baseEntity.getCode() == 105) {
                                    // 取消点赞成功
                                    goodsList.get(index).getGoods().setPraise_count(praise_count - 1);
                                    goodsList.get(index).setIs_praise(0);
                                    postEvent(new GoodsPraiseEvent(
                                            goodsId,
                                            0,
                                            praise_count - 1));
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemChanged(index);
                                        }
                                    });
                                } else {
                                    // Any other code only shows the server message and leaves the
                                    // like state and count unchanged.
                                    showToast(baseEntity.getClientMessage());
                                }
                            }
                        } else {
                            showToast(json);
                        }
                    }
                })
                .postRequest(params, "store_goods_praise");
    }

    /**
     * Linear scan that returns the first entry with a matching goods id, or -1 when none matches,
     * including when the list is empty.
     */
    private int indexOfGoods(int goodsId) {
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getGoods_id() == goodsId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_only_title_list);
        // Views must be bound before initRecyclerView and the refresh setup, which use
        // toolbarTvTitle, recyclerView and refreshView.
        unbinder = ButterKnife.bind(this);
        loadingDialog = new com.quaritix.quaritix.utils.LoadingDialog(activityInstance);
        // Must precede initRecyclerView so bindItem never computes widths from a zero screenWidth.
        screenWidth = UiUtils.getScreenSize(this).x;
        initRecyclerView();
        initRefreshLayout();
        refreshView.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        refreshView.setFloatRefresh(true);
        refreshView.setBottomView(ViewHelper.createFootView(getActivity()));
        refreshView.setEnableLoadmore(true);
        // Starting the refresh triggers the onRefresh listener, which sets page to 1 and sends the
        // first request.
        refreshView.startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The list request and cover stream are released here; a disposed Rx subscription no
        // longer calls its observer, which would otherwise write goodsList and the adapter.
        RequestHelper.disposeRequest(requestDisposable);
        RequestHelper.disposeRequest(listDisposable);
    }

    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_rightTitle})
    public void onViewClicked(View view) {
        // Only the back button acts; a click on the right title reaches the default case and does
        // nothing.
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            default:
                break;
        }
    }
}
