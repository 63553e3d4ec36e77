/*
 * Connects MainActivity's views to its fields and click handler, and detaches them again. The
 * constructor looks up each id in the source view and stores the ones the activity keeps as
 * fields. It gives every clickable view a debouncing listener that forwards the clicked view to
 * target.onViewClicked, which tells them apart by id. Each clickable view is also held in a
 * private field here so unbind can remove its listener. unbind must follow the constructor and run
 * once, and after it the activity's bound fields are all null.
 */
package com.quaritix.quaritix;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.quaritix.quaritix.R;

/**
 * Binds MainActivity's tab bar, drawer menu and floating action menu, and sends their clicks to
 * onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Clickable views kept only so unbind can clear their listeners; for the twelve ids bound only
   * to onViewClicked, from m_user_auth to post_btn, these are the only references kept.
   */
  private View viewMInvited;

  private View viewFab1;

  private View viewFab2;

  private View viewFab3;

  private View viewFab4;

  private View viewFab5;

  private View viewMRecommender;

  private View viewBtnCancle;

  private View viewBtnConfirm;

  private View viewMUserAuth;

  private View viewMAccountManage;

  private View viewMGoodsManage;

  private View viewMAddressManage;

  private View viewMFeedBack;

  private View viewMServices;

  private View viewMSetting;

  private View viewMarketLayout;

  private View viewFindLayout;

  private View viewShopCartLayout;

  private View viewMineLayout;

  private View viewPostBtn;

  /**
   * target is final so the anonymous listeners can capture it; every listener calls the same
   * onViewClicked, so a new clickable id also has to be handled there by its id.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong type, so
    // every bound field is non-null once construction returns.
    view = Utils.findRequiredView(source, R.id.m_invited, "field 'invitedView' and method 'onViewClicked'");
    // findRequiredView followed by castView, rather than findRequiredViewAsType, because one view
    // serves twice: as the typed activity field and as the holder of the listener.
    target.invitedView = Utils.castView(view, R.id.m_invited, "field 'invitedView'", View.class);
    viewMInvited = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a listener only need their activity fields set here and nulled in unbind; a
    // wrong view type in the layout makes the typed lookup throw.
    target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'tvMarket'", TextView.class);
    target.tvFinder = Utils.findRequiredViewAsType(source, R.id.tv_find, "field 'tvFinder'", TextView.class);
    target.tvShopCart = Utils.findRequiredViewAsType(source, R.id.tv_shop_cart, "field 'tvShopCart'", TextView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.ivMarket = Utils.findRequiredViewAsType(source, R.id.iv_market, "field 'ivMarket'", ImageView.class);
    target.ivFind = Utils.findRequiredViewAsType(source, R.id.iv_find, "field 'ivFind'", ImageView.class);
    target.ivShopCart = Utils.findRequiredViewAsType(source, R.id.iv_shop_cart, "field 'ivShopCart'", ImageView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLlMenu = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'mLlMenu'", LinearLayout.class);
    target.menuLeft = Utils.findRequiredViewAsType(source, R.id.menu_layout_left, "field 'menuLeft'", View.class);
    target.mMenuRecyclerview = Utils.findRequiredViewAsType(source, R.id.menu_recyclerview, "field 'mMenuRecyclerview'", RecyclerView.class);
    // The five FloatingActionButtons each get a field and a listener; the menu that holds them
    // (mFAM) is bound below without a listener.
    view = Utils.findRequiredView(source, R.id.fab1, "field 'mFAB1' and method 'onViewClicked'");
    target.mFAB1 = Utils.castView(view, R.id.fab1, "field 'mFAB1'", FloatingActionButton.class);
    viewFab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab2, "field 'mFAB2' and method 'onViewClicked'");
    target.mFAB2 = Utils.castView(view, R.id.fab2, "field 'mFAB2'", FloatingActionButton.class);
    viewFab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab3, "field 'mFAB3' and method 'onViewClicked'");
    target.mFAB3 = Utils.castView(view, R.id.fab3, "field 'mFAB3'", FloatingActionButton.class);
    viewFab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab4, "field 'mFAB4' and method 'onViewClicked'");
    target.mFAB4 = Utils.castView(view, R.id.fab4, "field 'mFAB4'", FloatingActionButton.class);
    viewFab4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab5, "field 'mFAB5' and method 'onViewClicked'");
    target.mFAB5 = Utils.castView(view, R.id.fab5, "field 'mFAB5'", FloatingActionButton.class);
    viewFab5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mFAM must be a FloatingActionMenu in the layout, or the typed lookup throws during
    // construction.
    target.mFAM = Utils.findRequiredViewAsType(source, R.id.activity_main_FAM, "field 'mFAM'", FloatingActionMenu.class);
    target.authedTv = Utils.findRequiredViewAsType(source, R.id.authed_text, "field 'authedTv'", TextView.class);
    target.recommendLine = Utils.findRequiredViewAsType(source, R.id.line_one, "field 'recommendLine'", View.class);
    // recommendMenuBtn is typed as plain View, so any widget type under m_recommender passes the
    // cast.
    view = Utils.findRequiredView(source, R.id.m_recommender, "field 'recommendMenuBtn' and method 'onViewClicked'");
    target.recommendMenuBtn = Utils.castView(view, R.id.m_recommender, "field 'recommendMenuBtn'", View.class);
    viewMRecommender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnCancle and btnConfirm must be Buttons in the layout, or castView throws before the
    // listener is attached.
    view = Utils.findRequiredView(source, R.id.btnCancle, "field 'btnCancle' and method 'onViewClicked'");
    target.btnCancle = Utils.castView(view, R.id.btnCancle, "field 'btnCancle'", Button.class);
    viewBtnCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the ids have no activity field; the view is kept only in this class, for
    // unbind, and reaches the activity only as the argument to onViewClicked.
    view = Utils.findRequiredView(source, R.id.m_user_auth, "method 'onViewClicked'");
    viewMUserAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_account_manage, "method 'onViewClicked'");
    viewMAccountManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_goods_manage, "method 'onViewClicked'");
    viewMGoodsManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_address_manage, "method 'onViewClicked'");
    viewMAddressManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_feed_back, "method 'onViewClicked'");
    viewMFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_services, "method 'onViewClicked'");
    viewMServices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_setting, "method 'onViewClicked'");
    viewMSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_layout, "method 'onViewClicked'");
    viewMarketLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_layout, "method 'onViewClicked'");
    viewFindLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_cart_layout, "method 'onViewClicked'");
    viewShopCartLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout, "method 'onViewClicked'");
    viewMineLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // post_btn is the last binding; any click on the views above reaches onViewClicked with the
    // view, and its id decides the action.
    view = Utils.findRequiredView(source, R.id.post_btn, "method 'onViewClicked'");
    viewPostBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's fields first, then removes and drops each listener through this class's
   * own references; the views are not otherwise changed.
   */
  @Override
  public void unbind() {
    // Read into a local before this.target is nulled so the rest of the method can still reach the
    // activity.
    MainActivity target = this.target;
    // A second call finds target null and throws, so the caller must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this any use of these fields in MainActivity throws NullPointerException, so unbind
    // belongs where the views are no longer used.
    target.invitedView = null;
    target.tvMarket = null;
    target.tvFinder = null;
    target.tvShopCart = null;
    target.tvMine = null;
    target.ivMarket = null;
    target.ivFind = null;
    target.ivShopCart = null;
    target.ivMine = null;
    target.mDrawerLayout = null;
    target.mLlMenu = null;
    target.menuLeft = null;
    target.mMenuRecyclerview = null;
    target.mFAB1 = null;
    target.mFAB2 = null;
    target.mFAB3 = null;
    target.mFAB4 = null;
    target.mFAB5 = null;
    target.mFAM = null;
    target.authedTv = null;
    target.recommendLine = null;
    target.recommendMenuBtn = null;
    target.btnCancle = null;
    target.btnConfirm = null;

    // Clearing the listeners stops the views from holding on to the activity.
    viewMInvited.setOnClickListener(null);
    viewMInvited = null;
    viewFab1.setOnClickListener(null);
    viewFab1 = null;
    viewFab2.setOnClickListener(null);
    viewFab2 = null;
    viewFab3.setOnClickListener(null);
    viewFab3 = null;
    viewFab4.setOnClickListener(null);
    viewFab4 = null;
    viewFab5.setOnClickListener(null);
    viewFab5 = null;
    viewMRecommender.setOnClickListener(null);
    viewMRecommender = null;
    viewBtnCancle.setOnClickListener(null);
    viewBtnCancle = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewMUserAuth.setOnClickListener(null);
    viewMUserAuth = null;
    viewMAccountManage.setOnClickListener(null);
    viewMAccountManage = null;
    viewMGoodsManage.setOnClickListener(null);
    viewMGoodsManage = null;
    viewMAddressManage.setOnClickListener(null);
    viewMAddressManage = null;
    viewMFeedBack.setOnClickListener(null);
    viewMFeedBack = null;
    viewMServices.setOnClickListener(null);
    viewMServices = null;
    viewMSetting.setOnClickListener(null);
    viewMSetting = null;
    viewMarketLayout.setOnClickListener(null);
    viewMarketLayout = null;
    viewFindLayout.setOnClickListener(null);
    viewFindLayout = null;
    viewShopCartLayout.setOnClickListener(null);
    viewShopCartLayout = null;
    viewMineLayout.setOnClickListener(null);
    viewMineLayout = null;
    viewPostBtn.setOnClickListener(null);
    viewPostBtn = null;
  }
}
