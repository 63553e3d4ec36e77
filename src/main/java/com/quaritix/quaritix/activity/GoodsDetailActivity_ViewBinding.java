/*
 * Binds GoodsDetailActivity's views and click handlers by id from the given source view. Five
 * views are only assigned to fields. The shop car icon, buy button and car button are both
 * assigned to fields and given click listeners. Six more views get listeners only. All nine
 * listeners forward to the one onViewClicked method, which tells them apart by view id. unbind
 * clears the eight field references and detaches all nine listeners, and throws if called twice.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  /**
   * Each of these fields holds a view with a listener attached, so unbind can remove that
   * listener.
   */
  private View viewShopCar;

  private View viewBuy;

  private View viewCar;

  private View viewBack;

  private View viewShopRoot;

  private View viewShare;

  private View viewSendComment;

  private View viewChat;

  private View viewBigPhoto;

  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail if the id is absent from the layout or the view has the wrong type.
    // The description text is what appears in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_goods_detail_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_goods_detail_refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mLlGoodsBuyRoot = Utils.findRequiredViewAsType(source, R.id.llGoodsBuyRoot, "field 'mLlGoodsBuyRoot'", LinearLayout.class);
    target.mLlGoodsCommentRoot = Utils.findRequiredViewAsType(source, R.id.llGoodsCommentRoot, "field 'mLlGoodsCommentRoot'", LinearLayout.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'mEtComment'", EditText.class);
    // This view serves both as a field and as a click target, so it is found once as a plain View
    // and then cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.ivShopCar, "field 'shopcarView' and method 'onViewClicked'");
    target.shopcarView = Utils.castView(view, R.id.ivShopCar, "field 'shopcarView'", ImageView.class);
    viewShopCar = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_goods_detail_btnBuy, "field 'buyTv' and method 'onViewClicked'");
    target.buyTv = Utils.castView(view, R.id.activity_goods_detail_btnBuy, "field 'buyTv'", TextView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_goods_detail_btn_car, "field 'shopCarTv' and method 'onViewClicked'");
    target.shopCarTv = Utils.castView(view, R.id.activity_goods_detail_btn_car, "field 'shopCarTv'", TextView.class);
    viewCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, the views only forward clicks and are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShopRoot, "method 'onViewClicked'");
    viewShopRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ivShare, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSendComment, "method 'onViewClicked'");
    viewSendComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChat, "method 'onViewClicked'");
    viewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bigPhotoView, "method 'onViewClicked'");
    viewBigPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // Clearing target first makes any later unbind call fail fast instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all eight view fields that the constructor assigned.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLlGoodsBuyRoot = null;
    target.mLlGoodsCommentRoot = null;
    target.mEtComment = null;
    target.shopcarView = null;
    target.buyTv = null;
    target.shopCarTv = null;

    // Detaches the nine listeners so the views no longer reference the activity.
    viewShopCar.setOnClickListener(null);
    viewShopCar = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewCar.setOnClickListener(null);
    viewCar = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShopRoot.setOnClickListener(null);
    viewShopRoot = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewSendComment.setOnClickListener(null);
    viewSendComment = null;
    viewChat.setOnClickListener(null);
    viewChat = null;
    viewBigPhoto.setOnClickListener(null);
    viewBigPhoto = null;
  }
}
