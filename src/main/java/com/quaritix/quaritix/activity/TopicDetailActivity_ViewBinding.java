/*
 * Connects the activity's view fields to the views in the inflated layout by id and attaches click
 * handling. The constructor looks up each id, checks its type and assigns it to the target's
 * field. For five ids it also sets a debouncing listener that forwards to onViewClicked. unbind
 * reverses all of this so the activity holds no views or listeners afterwards.
 */
package com.quaritix.quaritix.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.widget.NestedSwipeRefreshLayout;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second call to unbind finds it null and throws.
   */
  private TopicDetailActivity target;

  /**
   * These five fields exist only so that unbind can remove the click listeners it set.
   */
  private View viewTopicAttention;

  private View viewHead;

  private View viewUserAttention;

  private View viewBackClick;

  private View viewTakeTopic;

  /**
   * Each required lookup throws with the quoted field description if the id is missing from the
   * layout or the view has the wrong type, so a layout change shows up when the activity is
   * created.
   */
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tvTopicTitle, "field 'tvTopicTitle'", TextView.class);
    target.tvUserContent = Utils.findRequiredViewAsType(source, R.id.tvUserContent, "field 'tvUserContent'", TextView.class);
    // Topic attention, head, user attention, back and take-topic all forward to the same handler.
    // Only the first three are also stored in activity fields.
    view = Utils.findRequiredView(source, R.id.tvTopicAttention, "field 'tvTopicAttention' and method 'onViewClicked'");
    target.tvTopicAttention = Utils.castView(view, R.id.tvTopicAttention, "field 'tvTopicAttention'", StrokeColorText.class);
    viewTopicAttention = view;
    // The debouncing listener drops a second click that arrives while one is already being
    // handled, so a double tap cannot send two follow requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", ImageView.class);
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvUserAttention, "field 'tvUserAttention' and method 'onViewClicked'");
    target.tvUserAttention = Utils.castView(view, R.id.tvUserAttention, "field 'tvUserAttention'", TextView.class);
    viewUserAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopicContent = Utils.findRequiredViewAsType(source, R.id.tvTopicContent, "field 'tvTopicContent'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.llTAB = Utils.findRequiredViewAsType(source, R.id.ll_TAB, "field 'llTAB'", LinearLayout.class);
    target.collaspstoolbar = Utils.findRequiredViewAsType(source, R.id.collaspstoolbar, "field 'collaspstoolbar'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", NestedSwipeRefreshLayout.class);
    target.fragmentTvTool = Utils.findRequiredViewAsType(source, R.id.fragment_tvTool, "field 'fragmentTvTool'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.fragment_mine_ivSet, "field 'ivBack'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tvName, "field 'mTvName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    // The back-click and take-topic views have no activity field; they are kept here only so their
    // listeners can be cleared.
    view = Utils.findRequiredView(source, R.id.fragment_mine_ivSet_click, "method 'onViewClicked'");
    viewBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvTakeTopic, "method 'onViewClicked'");
    viewTakeTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target first, so a repeated call fails fast. Then it sets every view field on the
   * activity to null and detaches the five listeners, which makes later access through the
   * activity's fields see null.
   */
  @Override
  public void unbind() {
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.tvTopicTitle = null;
    target.tvUserContent = null;
    target.tvTopicAttention = null;
    target.ivHead = null;
    target.tvUserName = null;
    target.tvUserAttention = null;
    target.tvTopicContent = null;
    target.mTabLayout = null;
    target.llTAB = null;
    target.collaspstoolbar = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.refreshLayout = null;
    target.fragmentTvTool = null;
    target.ivBack = null;
    target.mTvName = null;
    target.toolbar = null;

    viewTopicAttention.setOnClickListener(null);
    viewTopicAttention = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewUserAttention.setOnClickListener(null);
    viewUserAttention = null;
    viewBackClick.setOnClickListener(null);
    viewBackClick = null;
    viewTakeTopic.setOnClickListener(null);
    viewTakeTopic = null;
  }
}
