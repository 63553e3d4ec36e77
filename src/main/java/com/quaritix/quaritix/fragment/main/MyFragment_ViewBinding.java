/*
 * Wires MyFragment's header, counters, unread badges, tabs and pager to its fields, and attaches a
 * debouncing click listener to each of fifteen views, all calling the same onViewClicked. Because
 * every click lands in one method, onViewClicked must tell the sources apart by view id. The
 * constructor binds everything up front and throws on the first missing or mistyped id, which
 * leaves the rest unbound. unbind reverses this by nulling the fields and then removing the
 * listeners. The view fields below exist only so that unbind can reach those listeners.
 */
package com.quaritix.quaritix.fragment.main;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.FitNotchtopBar;
import com.quaritix.quaritix.view.StrokeColorText;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds MyFragment's header, counters and tabs inside the fragment's root view, and sends their
 * clicks to onViewClicked.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null target marks the binding as already cleared.
   */
  private MyFragment target;

  /**
   * Each of these fields keeps a clickable view so that unbind can remove its listener. Two of
   * them, for fragment_mine_ivSet_click and bg_layout, have no matching fragment field.
   */
  private View viewFragmentMineIvMessage;

  private View viewFragmentMineIvHead;

  private View viewFragmentMineIvShare;

  private View viewFragmentMineTvSign;

  private View viewItemsMineHeadLlSignRoot;

  private View viewItemsMineHeadLlWalletRoot;

  private View viewItemsMineHeadLlBoughtRoot;

  private View viewItemsMineHeadLlSoldRoot;

  private View viewItemsMineHeadLlFollowRoot;

  private View viewLlFablousRoot;

  private View viewLlFansRoot;

  private View viewIvVIP;

  private View viewTvBuyMember;

  private View viewFragmentMineIvSetClick;

  /**
   * bg_layout is bound only for its click, so this field is the only reference the binding keeps
   * to it.
   */
  private View viewBgLayout;

  /**
   * target is final so that each anonymous listener can capture it. Until unbind, every listener
   * keeps the fragment reachable from its view.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong type, so
    // every bound field is non-null once construction returns.
    view = Utils.findRequiredView(source, R.id.fragment_mine_ivMessage, "field 'ivMsg' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView; the description string names the
    // field and the method for that error message.
    target.ivMsg = Utils.castView(view, R.id.fragment_mine_ivMessage, "field 'ivMsg'", ImageView.class);
    // Kept as a plain View because unbind only needs to call setOnClickListener(null) on it.
    viewFragmentMineIvMessage = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by a post to the main thread. A second tap on any bound view before that post runs is
    // therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, and its id is the only thing that tells onViewClicked which of
        // the fifteen sources fired.
        target.onViewClicked(p0);
      }
    });
    // The head image is both a field and a click source; the later bindings follow the same find,
    // cast, store and listen order.
    view = Utils.findRequiredView(source, R.id.fragment_mine_ivHead, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.fragment_mine_ivHead, "field 'ivHead'", ImageView.class);
    viewFragmentMineIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivUserType is a CircleImageView, so the lookup fails if the layout declares a plain
    // ImageView at R.id.ivUserType.
    target.ivUserType = Utils.findRequiredViewAsType(source, R.id.ivUserType, "field 'ivUserType'", CircleImageView.class);
    // ivSet gets no listener; the settings click is bound separately, on fragment_mine_ivSet_click
    // below.
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.fragment_mine_ivSet, "field 'ivSet'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_mine_ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.fragment_mine_ivShare, "field 'ivShare'", ImageView.class);
    viewFragmentMineIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The sign text here and the sign root further down are two separate click sources, and
    // onViewClicked receives whichever id was tapped.
    view = Utils.findRequiredView(source, R.id.fragment_mine_tvSign, "field 'mTvSign' and method 'onViewClicked'");
    target.mTvSign = Utils.castView(view, R.id.fragment_mine_tvSign, "field 'mTvSign'", TextView.class);
    viewFragmentMineTvSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTitle reads fragment_mine_tvName, while tvUserName below reads fragment_mine_tvUserName;
    // the field names do not follow the ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tvName, "field 'tvTitle'", TextView.class);
    // fragmentTvTool takes fragment_tvTool, an id without the fragment_mine prefix that the other
    // header ids share.
    target.fragmentTvTool = Utils.findRequiredViewAsType(source, R.id.fragment_tvTool, "field 'fragmentTvTool'", TextView.class);
    // The tab strip and the pager are only bound here; pairing them is left to the fragment.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    // The pager's id, view_pager, has no fragment prefix, and the lookup under source returns the
    // first view with that id.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.items_mine_head_llSignRoot, "field 'mLlSignRoot' and method 'onViewClicked'");
    target.mLlSignRoot = Utils.castView(view, R.id.items_mine_head_llSignRoot, "field 'mLlSignRoot'", LinearLayout.class);
    viewItemsMineHeadLlSignRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSignCompany = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tvSign_company, "field 'tvSignCompany'", TextView.class);
    // The wallet, bought, sold and follow roots come next: four LinearLayouts, each both a field
    // and a click source.
    view = Utils.findRequiredView(source, R.id.items_mine_head_llWalletRoot, "field 'itemsMineHeadLlWalletRoot' and method 'onViewClicked'");
    target.itemsMineHeadLlWalletRoot = Utils.castView(view, R.id.items_mine_head_llWalletRoot, "field 'itemsMineHeadLlWalletRoot'", LinearLayout.class);
    viewItemsMineHeadLlWalletRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.items_mine_head_llBoughtRoot, "field 'itemsMineHeadLlBoughtRoot' and method 'onViewClicked'");
    target.itemsMineHeadLlBoughtRoot = Utils.castView(view, R.id.items_mine_head_llBoughtRoot, "field 'itemsMineHeadLlBoughtRoot'", LinearLayout.class);
    viewItemsMineHeadLlBoughtRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.items_mine_head_llSoldRoot, "field 'itemsMineHeadLlSoldRoot' and method 'onViewClicked'");
    target.itemsMineHeadLlSoldRoot = Utils.castView(view, R.id.items_mine_head_llSoldRoot, "field 'itemsMineHeadLlSoldRoot'", LinearLayout.class);
    viewItemsMineHeadLlSoldRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.items_mine_head_llFollowRoot, "field 'itemsMineHeadLlFollowRoot' and method 'onViewClicked'");
    target.itemsMineHeadLlFollowRoot = Utils.castView(view, R.id.items_mine_head_llFollowRoot, "field 'itemsMineHeadLlFollowRoot'", LinearLayout.class);
    viewItemsMineHeadLlFollowRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // signDivide is typed as View, so any view class at view_sign_divide passes the cast.
    target.signDivide = Utils.findRequiredViewAsType(source, R.id.view_sign_divide, "field 'signDivide'", View.class);
    // ll01 here, and rl01 and rl02 below, are bound without listeners.
    target.ll01 = Utils.findRequiredViewAsType(source, R.id.ll_01, "field 'll01'", LinearLayout.class);
    // llFablousRoot and llFansRoot are the last two counter roots that take clicks.
    view = Utils.findRequiredView(source, R.id.llFablousRoot, "field 'llFablousRoot' and method 'onViewClicked'");
    target.llFablousRoot = Utils.castView(view, R.id.llFablousRoot, "field 'llFablousRoot'", LinearLayout.class);
    viewLlFablousRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFansRoot, "field 'llFansRoot' and method 'onViewClicked'");
    target.llFansRoot = Utils.castView(view, R.id.llFansRoot, "field 'llFansRoot'", LinearLayout.class);
    viewLlFansRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl01 = Utils.findRequiredViewAsType(source, R.id.rl_01, "field 'rl01'", RelativeLayout.class);
    target.rl02 = Utils.findRequiredViewAsType(source, R.id.rl_02, "field 'rl02'", RelativeLayout.class);
    // ivVIP is both a field and a click source, unlike the ivUserType image bound above.
    view = Utils.findRequiredView(source, R.id.ivVIP, "field 'ivVIP' and method 'onViewClicked'");
    target.ivVIP = Utils.castView(view, R.id.ivVIP, "field 'ivVIP'", ImageView.class);
    viewIvVIP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four count fields are plain TextViews with no listeners of their own.
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tvFollowCount, "field 'tvFollowCount'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
    target.tvFanlousCount = Utils.findRequiredViewAsType(source, R.id.tvFanlousCount, "field 'tvFanlousCount'", TextView.class);
    target.tvSignCount = Utils.findRequiredViewAsType(source, R.id.tvSignCount, "field 'tvSignCount'", TextView.class);
    // bgImage gets no listener; the bg_layout binding at the end is the only background-named
    // click source.
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
    // appBarLayout and toolbar are bound as their concrete types, AppBarLayout and FitNotchtopBar,
    // so changing the layout to another class makes the bind fail here.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.m_title_bar, "field 'toolbar'", FitNotchtopBar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tvUserName, "field 'tvUserName'", TextView.class);
    // tvBuyMember's click is debounced by the same shared flag as every other listener here.
    view = Utils.findRequiredView(source, R.id.tvBuyMember, "field 'tvBuyMember' and method 'onViewClicked'");
    target.tvBuyMember = Utils.castView(view, R.id.tvBuyMember, "field 'tvBuyMember'", TextView.class);
    viewTvBuyMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlHeadRoot = Utils.findRequiredViewAsType(source, R.id.rlHeadRoot, "field 'rlHeadRoot'", RelativeLayout.class);
    // unbind nulls this field but does not touch any listener set on the refresh layout elsewhere.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The four unread badges are StrokeColorText views, and each lookup fails if the layout uses
    // another class.
    target.unReadTv = Utils.findRequiredViewAsType(source, R.id.unread_count_tv, "field 'unReadTv'", StrokeColorText.class);
    target.unReadArtTv = Utils.findRequiredViewAsType(source, R.id.unread_artist_count_tv, "field 'unReadArtTv'", StrokeColorText.class);
    target.unReadFansTv = Utils.findRequiredViewAsType(source, R.id.unread_fans_count_tv, "field 'unReadFansTv'", StrokeColorText.class);
    target.unReadFollowTv = Utils.findRequiredViewAsType(source, R.id.unread_follow_count_tv, "field 'unReadFollowTv'", StrokeColorText.class);
    // Bound for its click alone: the description string names only the method, and no fragment
    // field receives this view.
    view = Utils.findRequiredView(source, R.id.fragment_mine_ivSet_click, "method 'onViewClicked'");
    viewFragmentMineIvSetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last binding, so a missing bg_layout throws after all the earlier fields have
    // already been assigned on target.
    view = Utils.findRequiredView(source, R.id.bg_layout, "method 'onViewClicked'");
    viewBgLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields go first; the views themselves stay in the layout and only lose the fragment's
    // references to them.
    target.ivMsg = null;
    target.ivHead = null;
    target.ivUserType = null;
    target.ivSet = null;
    target.ivShare = null;
    target.mTvSign = null;
    target.tvTitle = null;
    target.fragmentTvTool = null;
    target.mTabLayout = null;
    target.viewPager = null;
    target.mLlSignRoot = null;
    target.tvSignCompany = null;
    target.itemsMineHeadLlWalletRoot = null;
    target.itemsMineHeadLlBoughtRoot = null;
    target.itemsMineHeadLlSoldRoot = null;
    target.itemsMineHeadLlFollowRoot = null;
    target.signDivide = null;
    target.ll01 = null;
    target.llFablousRoot = null;
    target.llFansRoot = null;
    target.rl01 = null;
    target.rl02 = null;
    target.ivVIP = null;
    target.tvFollowCount = null;
    target.tvFansCount = null;
    target.tvFanlousCount = null;
    target.tvSignCount = null;
    target.bgImage = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.tvUserName = null;
    target.tvBuyMember = null;
    target.rlHeadRoot = null;
    target.refreshLayout = null;
    target.unReadTv = null;
    target.unReadArtTv = null;
    target.unReadFansTv = null;
    target.unReadFollowTv = null;

    // Clearing the listeners stops the views from holding on to the fragment.
    viewFragmentMineIvMessage.setOnClickListener(null);
    // Each stored view is non-null here, because the constructor either set all fifteen or threw,
    // and a failed constructor leaves no binding to unbind.
    viewFragmentMineIvMessage = null;
    viewFragmentMineIvHead.setOnClickListener(null);
    viewFragmentMineIvHead = null;
    viewFragmentMineIvShare.setOnClickListener(null);
    viewFragmentMineIvShare = null;
    viewFragmentMineTvSign.setOnClickListener(null);
    viewFragmentMineTvSign = null;
    viewItemsMineHeadLlSignRoot.setOnClickListener(null);
    viewItemsMineHeadLlSignRoot = null;
    viewItemsMineHeadLlWalletRoot.setOnClickListener(null);
    viewItemsMineHeadLlWalletRoot = null;
    viewItemsMineHeadLlBoughtRoot.setOnClickListener(null);
    viewItemsMineHeadLlBoughtRoot = null;
    viewItemsMineHeadLlSoldRoot.setOnClickListener(null);
    viewItemsMineHeadLlSoldRoot = null;
    viewItemsMineHeadLlFollowRoot.setOnClickListener(null);
    viewItemsMineHeadLlFollowRoot = null;
    viewLlFablousRoot.setOnClickListener(null);
    viewLlFablousRoot = null;
    viewLlFansRoot.setOnClickListener(null);
    viewLlFansRoot = null;
    viewIvVIP.setOnClickListener(null);
    viewIvVIP = null;
    viewTvBuyMember.setOnClickListener(null);
    viewTvBuyMember = null;
    viewFragmentMineIvSetClick.setOnClickListener(null);
    viewFragmentMineIvSetClick = null;
    // After this the binding holds no views and no fragment, and the fragment's bound fields stay
    // null until a new bind.
    viewBgLayout.setOnClickListener(null);
    viewBgLayout = null;
  }
}
