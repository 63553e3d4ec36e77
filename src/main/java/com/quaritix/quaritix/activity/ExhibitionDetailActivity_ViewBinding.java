/*
 * Connects the exhibition detail screen's views to fields of ExhibitionDetailActivity by resource
 * id and sends clicks on five views to that activity's single onViewClicked method. The
 * constructor finds every view in the given source view and assigns it to the activity's fields.
 * It keeps the clickable views in its own fields. unbind later reverses both steps: it nulls the
 * activity's view fields and removes the listeners. The target is non-null only between
 * construction and the first unbind.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class ExhibitionDetailActivity_ViewBinding implements Unbinder {
  private ExhibitionDetailActivity target;

  /**
   * Each clickable view is kept here only so that unbind can detach its listener later.
   */
  private View headClickView;

  private View attentionClickView;

  private View bigPhotoClickView;

  private View backClickView;

  private View shareClickView;

  public ExhibitionDetailActivity_ViewBinding(ExhibitionDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is absent from source or the
    // view has another type, and the quoted text names the field in that message. So the layout
    // must contain every id used below, with the matching widget type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_exhibition_detail_refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_exhibition_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.activity_exhibition_detail_tvTime, "field 'mTvTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.activity_exhibition_detail_tvAddress, "field 'mTvAddress'", TextView.class);
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.activity_exhibition_detail_tvTel, "field 'mTvTel'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.activity_exhibition_detail_tvPrice, "field 'mTvPrice'", TextView.class);
    // A view that is both a field and a click target is looked up once. It is then cast for the
    // field and given the listener, so the field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'mIvHead' and method 'onViewClicked'");
    target.mIvHead = Utils.castView(view, R.id.ivHead, "field 'mIvHead'", ImageView.class);
    headClickView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. All five listeners call the same
    // onViewClicked, which has to tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAttention, "field 'mTvAttention' and method 'onViewClicked'");
    target.mTvAttention = Utils.castView(view, R.id.tvAttention, "field 'mTvAttention'", TextView.class);
    attentionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mLlMoreImageRoot = Utils.findRequiredViewAsType(source, R.id.llMoreImageRoot, "field 'mLlMoreImageRoot'", LinearLayout.class);
    target.mTvExhibitonTitle = Utils.findRequiredViewAsType(source, R.id.tvExhibitionTitle, "field 'mTvExhibitonTitle'", TextView.class);
    target.mIvExhibitionCover = Utils.findRequiredViewAsType(source, R.id.ivExhibitonCover, "field 'mIvExhibitionCover'", ImageView.class);
    target.mTvExhibitionContent = Utils.findRequiredViewAsType(source, R.id.tvExhibitionContent, "field 'mTvExhibitionContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'tvTitle'", TextView.class);
    target.mFlParent = Utils.findRequiredViewAsType(source, R.id.flParent, "field 'mFlParent'", FrameLayout.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'mIvBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bigPhotoView, "field 'mBigPhotoView' and method 'onViewClicked'");
    target.mBigPhotoView = Utils.castView(view, R.id.bigPhotoView, "field 'mBigPhotoView'", PhotoView.class);
    bigPhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back and share views are looked up only to receive clicks, so the activity has no field
    // for them and the message quotes just the method.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ivShare, "method 'onViewClicked'");
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExhibitionDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views of this layout.
    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.mRecyclerView = null;
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mTvTel = null;
    target.mTvPrice = null;
    target.mIvHead = null;
    target.mTvUserName = null;
    target.mTvAttention = null;
    target.mTvDate = null;
    target.mLlMoreImageRoot = null;
    target.mTvExhibitonTitle = null;
    target.mIvExhibitionCover = null;
    target.mTvExhibitionContent = null;
    target.tvTitle = null;
    target.mFlParent = null;
    target.mIvBg = null;
    target.mBigPhotoView = null;

    // Removing the listeners breaks each view's path back to the activity through the anonymous
    // listener classes that hold target.
    headClickView.setOnClickListener(null);
    headClickView = null;
    attentionClickView.setOnClickListener(null);
    attentionClickView = null;
    bigPhotoClickView.setOnClickListener(null);
    bigPhotoClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
