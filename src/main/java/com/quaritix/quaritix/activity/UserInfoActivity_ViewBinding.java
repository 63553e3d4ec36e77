/*
 * Binds the views of the user information screen to fields of a UserInfoActivity and routes clicks
 * on eleven views into its single onViewClicked handler. The constructor looks up each view by id
 * in the given source view and assigns the typed result to the activity's fields. For every
 * clickable view it installs a debouncing listener and keeps that view in a private field. unbind
 * later uses those fields to remove the listeners and null the activity's view fields, and it may
 * run only once per binding.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks this binding as already cleared.
   */
  private UserInfoActivity target;

  /**
   * Each of the view fields below keeps one clicked view only so that unbind can detach its
   * listener; views bound purely as fields are not kept here.
   */
  private View viewIvHead;

  private View viewRightTitle;

  private View viewBack;

  private View viewHeadRoot;

  private View viewNameRoot;

  private View viewIntroduceRoot;

  private View viewAuthentication;

  private View viewAddressRoot;

  private View viewSexRoot;

  private View viewPostRoot;

  private View viewAgeRoot;

  /**
   * Each Utils.findRequiredView call throws if the id is missing from source, so the layout must
   * contain every id used here. The description string is only used in that failure's message.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    // Here a single lookup serves two purposes: the view is cast to ImageView for the field and
    // also receives the click listener, so both share one instance.
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'mIvHead' and method 'onViewClicked'");
    target.mIvHead = Utils.castView(view, R.id.ivHead, "field 'mIvHead'", ImageView.class);
    viewIvHead = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables after the previous
    // one. This stops a double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_userinfo_refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvIndroduce = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'mTvIndroduce'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'mTvSex'", TextView.class);
    target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tvVerify, "field 'tvVerify'", TextView.class);
    // The right toolbar title is both a TextView field and a click target, like the head image
    // above.
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'rightTitle' and method 'onViewClicked'");
    target.rightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'rightTitle'", TextView.class);
    viewRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.posterTv = Utils.findRequiredViewAsType(source, R.id.tvPost_tip, "field 'posterTv'", TextView.class);
    target.nameTipTv = Utils.findRequiredViewAsType(source, R.id.tv01, "field 'nameTipTv'", TextView.class);
    target.arrawView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'arrawView'", ImageView.class);
    target.tvage = Utils.findRequiredViewAsType(source, R.id.tvage, "field 'tvage'", TextView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_text, "field 'dayTv'", TextView.class);
    target.vertifyTipTv = Utils.findRequiredViewAsType(source, R.id.tvRenzheng, "field 'vertifyTipTv'", TextView.class);
    // From here on, the views are only click targets with no activity field. The activity tells
    // them apart in onViewClicked by view id.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The head row and the head image both call the same onViewClicked, so the handler sees two
    // different ids for head-related clicks.
    view = Utils.findRequiredView(source, R.id.activity_userinfo_llHeadRoot, "method 'onViewClicked'");
    viewHeadRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNameRoot, "method 'onViewClicked'");
    viewNameRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlIntroduceRoot, "method 'onViewClicked'");
    viewIntroduceRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAuthentication, "method 'onViewClicked'");
    viewAuthentication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddressRoot, "method 'onViewClicked'");
    viewAddressRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSexRoot, "method 'onViewClicked'");
    viewSexRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPostRoot, "method 'onViewClicked'");
    viewPostRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llageRoot, "method 'onViewClicked'");
    viewAgeRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the bindings in a fixed order: it drops the target, nulls the activity's view fields,
   * then detaches each listener. A second call throws.
   */
  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // The target is copied to a local first, then this.target is nulled before any other work. A
    // repeated unbind therefore fails fast on the null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the activity release its view references after unbind. Any later
    // access to them from the activity will see null.
    target.mTvTitle = null;
    target.mIvHead = null;
    target.mRefreshLayout = null;
    target.mTvName = null;
    target.mTvIndroduce = null;
    target.mTvAddress = null;
    target.mTvSex = null;
    target.tvVerify = null;
    target.rightTitle = null;
    target.posterTv = null;
    target.nameTipTv = null;
    target.arrawView = null;
    target.tvage = null;
    target.dayTv = null;
    target.vertifyTipTv = null;

    // Removing each listener breaks the view-to-activity reference that the anonymous listener
    // holds through target. Each view field is then nulled.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewRightTitle.setOnClickListener(null);
    viewRightTitle = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHeadRoot.setOnClickListener(null);
    viewHeadRoot = null;
    viewNameRoot.setOnClickListener(null);
    viewNameRoot = null;
    viewIntroduceRoot.setOnClickListener(null);
    viewIntroduceRoot = null;
    viewAuthentication.setOnClickListener(null);
    viewAuthentication = null;
    viewAddressRoot.setOnClickListener(null);
    viewAddressRoot = null;
    viewSexRoot.setOnClickListener(null);
    viewSexRoot = null;
    viewPostRoot.setOnClickListener(null);
    viewPostRoot = null;
    viewAgeRoot.setOnClickListener(null);
    viewAgeRoot = null;
  }
}
