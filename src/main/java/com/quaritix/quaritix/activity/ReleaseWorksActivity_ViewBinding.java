/*
 * Connects the release form's views to ReleaseWorksActivity. The constructor looks up each view by
 * id in source and writes it into the activity's fields. It also gives thirteen views a debounced
 * click listener. All thirteen forward to the single onViewClicked, which has to tell them apart
 * by the clicked view's id. The binding keeps the activity and each clicked view so that unbind
 * can later null every field and detach every listener. Construction needs the layout already
 * inflated into source. The activity's fields are usable only between construction and the one
 * unbind call.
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

import com.quaritix.quaritix.R;

/**
 * Binds ReleaseWorksActivity's form fields and rows and sends their clicks to onViewClicked.
 */
public class ReleaseWorksActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. It is non-null from construction until unbind, and unbind uses its
   * null value to reject a second call.
   */
  private ReleaseWorksActivity target;

  /**
   * Each view field below holds a clicked view only so unbind can remove its listener. Where the
   * activity also has a field for that view, unbind nulls that field separately.
   */
  private View viewToolbarRightTitle;

  private View viewIvGoodsImageAdd;

  private View viewIvCover;

  private View viewLlRecourcesRoot;

  private View viewLlAddPropertyButton;

  private View viewLlSetMoneyRoot;

  private View viewLlMountRoot;

  /**
   * toolbar_ivBack and the rows after it have no field in the activity, so these references are
   * the only handle unbind has on them.
   */
  private View viewToolbarIvBack;

  private View viewLlClassifyRoot;

  private View viewLlShippingFreeRoot;

  private View viewLlReturnGoodsRoot;

  private View viewLlLabelRoot;

  private View viewLlGoodsDetailRoot;

  /**
   * source must already contain every id used below. A failed lookup throws part way through,
   * which leaves the fields set so far on the target with no binding returned to unbind them.
   */
  public ReleaseWorksActivity_ViewBinding(final ReleaseWorksActivity target, View source) {
    this.target = target;

    // view is reused for each clicked view: it is found as a plain View, cast for the activity
    // field where there is one, stored for unbind, and given its listener.
    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong type, so
    // every bound field is non-null once construction returns.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'titleTv'", TextView.class);
    // The description string names both the field and the method. It only appears in the exception
    // message when the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'rightTitle' and method 'onViewClicked'");
    target.rightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'rightTitle'", TextView.class);
    viewToolbarRightTitle = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted re-enable runs, so
    // a fast double tap reaches onViewClicked once. The flag is shared by all such listeners, so a
    // tap on a second bound view in that short window is dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls the final constructor parameter captured here, not the field. The listener
        // would keep reaching the activity after unbind nulls the field, which is why unbind also
        // detaches every listener.
        target.onViewClicked(p0);
      }
    });
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'mEtPrice'", EditText.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.editTitle, "field 'mEtTitle'", EditText.class);
    target.mTvInputCharCount = Utils.findRequiredViewAsType(source, R.id.tvInputCharCount, "field 'mTvInputCharCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivGoodsImageAdd, "field 'mIvGoodsImageAdd' and method 'onViewClicked'");
    target.mIvGoodsImageAdd = Utils.castView(view, R.id.ivGoodsImageAdd, "field 'mIvGoodsImageAdd'", ImageView.class);
    viewIvGoodsImageAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvClassify = Utils.findRequiredViewAsType(source, R.id.tvClassify, "field 'mTvClassify'", TextView.class);
    target.mTvResources = Utils.findRequiredViewAsType(source, R.id.tvResources, "field 'mTvResources'", TextView.class);
    target.mTvReturnGoods = Utils.findRequiredViewAsType(source, R.id.tvReturnGoods, "field 'mTvReturnGoods'", TextView.class);
    target.mLlSpecRoot = Utils.findRequiredViewAsType(source, R.id.llSpecRoot, "field 'mLlSpecRoot'", LinearLayout.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'mTvLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCover, "field 'mIvCover' and method 'onViewClicked'");
    target.mIvCover = Utils.castView(view, R.id.ivCover, "field 'mIvCover'", ImageView.class);
    viewIvCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Two lists are bound: rvDetailImage goes to mDetailRecyclerView and recyclerView goes to
    // mRecyclerView. Check the id, not the field name, when changing either one in the layout.
    target.mDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvDetailImage, "field 'mDetailRecyclerView'", RecyclerView.class);
    target.mEtSpecWidth = Utils.findRequiredViewAsType(source, R.id.etSpecWidth, "field 'mEtSpecWidth'", EditText.class);
    target.mEtSpecHeight = Utils.findRequiredViewAsType(source, R.id.etSpecHeight, "field 'mEtSpecHeight'", EditText.class);
    // The id tvShippingPrice is bound to the field tvIsFreeShipping. The names differ, so search
    // by id when editing the layout.
    target.tvIsFreeShipping = Utils.findRequiredViewAsType(source, R.id.tvShippingPrice, "field 'tvIsFreeShipping'", TextView.class);
    target.mEtFreeShipping = Utils.findRequiredViewAsType(source, R.id.etFreeShipping, "field 'mEtFreeShipping'", EditText.class);
    view = Utils.findRequiredView(source, R.id.llRecourcesRoot, "field 'mLlRecourcesRoot' and method 'onViewClicked'");
    target.mLlRecourcesRoot = Utils.castView(view, R.id.llRecourcesRoot, "field 'mLlRecourcesRoot'", LinearLayout.class);
    viewLlRecourcesRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlAddProperyRoot = Utils.findRequiredViewAsType(source, R.id.llAddPropertyRoot, "field 'mLlAddProperyRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llAddPropertyButton, "field 'mLlAddPropertyButton' and method 'onViewClicked'");
    target.mLlAddPropertyButton = Utils.castView(view, R.id.llAddPropertyButton, "field 'mLlAddPropertyButton'", LinearLayout.class);
    viewLlAddPropertyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Divider lines are bound as plain View, so any view type in the layout passes the cast.
    target.vResourcesDivideLine = Utils.findRequiredViewAsType(source, R.id.resourcesDivideLine, "field 'vResourcesDivideLine'", View.class);
    target.vDivide = Utils.findRequiredViewAsType(source, R.id.view_divide, "field 'vDivide'", View.class);
    target.mLlAddPropertyContainRoot = Utils.findRequiredViewAsType(source, R.id.llAddPropertyContainRoot, "field 'mLlAddPropertyContainRoot'", LinearLayout.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.etDesc, "field 'etDesc'", EditText.class);
    target.mTvSetMoney = Utils.findRequiredViewAsType(source, R.id.tvSetMoney, "field 'mTvSetMoney'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtStock = Utils.findRequiredViewAsType(source, R.id.etStock, "field 'mEtStock'", EditText.class);
    // setMoneyLayout and llMount are typed as View, so llSetMoneyRoot and llMountRoot may be any
    // view type in the layout.
    view = Utils.findRequiredView(source, R.id.llSetMoneyRoot, "field 'setMoneyLayout' and method 'onViewClicked'");
    target.setMoneyLayout = Utils.castView(view, R.id.llSetMoneyRoot, "field 'setMoneyLayout'", View.class);
    viewLlSetMoneyRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMountRoot, "field 'llMount' and method 'onViewClicked'");
    target.llMount = Utils.castView(view, R.id.llMountRoot, "field 'llMount'", View.class);
    viewLlMountRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMount = Utils.findRequiredViewAsType(source, R.id.tvMount, "field 'tvMount'", TextView.class);
    target.mountDivideLine = Utils.findRequiredViewAsType(source, R.id.mountDivideLine, "field 'mountDivideLine'", View.class);
    // From here on the lookups bind only a click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewToolbarIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llClassifyRoot, "method 'onViewClicked'");
    viewLlClassifyRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShippingFree_root, "method 'onViewClicked'");
    viewLlShippingFreeRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llReturnGoodsRoot, "method 'onViewClicked'");
    viewLlReturnGoodsRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLabelRoot, "method 'onViewClicked'");
    viewLlLabelRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGoodsDetailRoot, "method 'onViewClicked'");
    viewLlGoodsDetailRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called once. After it returns every bound field on the activity is null, so code that
   * runs later, such as a delayed callback, must not touch those fields.
   */
  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method still reaches the
    // activity while a repeated call sees null and throws.
    ReleaseWorksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must stay in step with the constructor. A field bound there but missing here keeps
    // its view alive after unbind.
    target.titleTv = null;
    target.rightTitle = null;
    target.mEtPrice = null;
    target.mEtTitle = null;
    target.mTvInputCharCount = null;
    target.mIvGoodsImageAdd = null;
    target.mTvClassify = null;
    target.mTvResources = null;
    target.mTvReturnGoods = null;
    target.mLlSpecRoot = null;
    target.mTvLabel = null;
    target.mIvCover = null;
    target.mDetailRecyclerView = null;
    target.mEtSpecWidth = null;
    target.mEtSpecHeight = null;
    target.tvIsFreeShipping = null;
    target.mEtFreeShipping = null;
    target.mLlRecourcesRoot = null;
    target.mLlAddProperyRoot = null;
    target.mLlAddPropertyButton = null;
    target.vResourcesDivideLine = null;
    target.vDivide = null;
    target.mLlAddPropertyContainRoot = null;
    target.etDesc = null;
    target.mTvSetMoney = null;
    target.mRecyclerView = null;
    target.mEtStock = null;
    target.setMoneyLayout = null;
    target.llMount = null;
    target.tvMount = null;
    target.mountDivideLine = null;

    // Clearing the listeners stops the views from holding on to the activity.
    viewToolbarRightTitle.setOnClickListener(null);
    viewToolbarRightTitle = null;
    // None of the stored views can be null here, because the constructor either sets all of them
    // or throws before a binding exists.
    viewIvGoodsImageAdd.setOnClickListener(null);
    viewIvGoodsImageAdd = null;
    viewIvCover.setOnClickListener(null);
    viewIvCover = null;
    viewLlRecourcesRoot.setOnClickListener(null);
    viewLlRecourcesRoot = null;
    viewLlAddPropertyButton.setOnClickListener(null);
    viewLlAddPropertyButton = null;
    viewLlSetMoneyRoot.setOnClickListener(null);
    viewLlSetMoneyRoot = null;
    viewLlMountRoot.setOnClickListener(null);
    viewLlMountRoot = null;
    viewToolbarIvBack.setOnClickListener(null);
    viewToolbarIvBack = null;
    viewLlClassifyRoot.setOnClickListener(null);
    viewLlClassifyRoot = null;
    viewLlShippingFreeRoot.setOnClickListener(null);
    viewLlShippingFreeRoot = null;
    viewLlReturnGoodsRoot.setOnClickListener(null);
    viewLlReturnGoodsRoot = null;
    viewLlLabelRoot.setOnClickListener(null);
    viewLlLabelRoot = null;
    viewLlGoodsDetailRoot.setOnClickListener(null);
    viewLlGoodsDetailRoot = null;
  }
}
