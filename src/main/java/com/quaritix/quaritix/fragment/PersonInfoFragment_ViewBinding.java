/*
 * Connects a PersonInfoFragment to the views of its layout. The constructor looks up each required
 * view in source by resource id and stores it, cast to its widget type, in the matching field of
 * the fragment. Ten of those views also get a debouncing click listener that calls the fragment's
 * single onViewClicked method. unbind undoes all of this: it clears every field it filled and
 * removes the ten listeners, after which the binder is spent and a second unbind throws.
 */
package com.quaritix.quaritix.fragment;

import android.support.design.widget.AppBarLayout;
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
import com.quaritix.quaritix.widget.NestViewPager;
import com.quaritix.quaritix.widget.NestedSwipeRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonInfoFragment_ViewBinding implements Unbinder
{
	/**
	 * The fragment being bound; unbind sets it to null, which is how a repeated unbind is
	 * detected.
	 */
	private PersonInfoFragment target;

	/**
	 * Each of these ten fields keeps a view that received a click listener, so unbind can remove
	 * that listener even after the fragment's own field for the view has been nulled.
	 */
	private View ivHeadView;
	private View tvOrdinarySignView;
	private View llSignArtistRootView;
	private View itemsMineHeadLlFollowRootView;
	private View llFansRootView;
	private View llFablousRootView;
	private View llFollowRootView;
	private View itemsMineHeadLlWalletRootView;
	private View llBackView;
	private View ivShareView;

	/**
	 * source must contain every id listed below. findRequiredView and findRequiredViewAsType throw
	 * when an id is absent or the view has another type, and the quoted description names the
	 * field (and method) in that error. Lookups run in order, so a missing view stops binding
	 * partway with the earlier fields already set.
	 */
	public PersonInfoFragment_ViewBinding(PersonInfoFragment target, View source)
	{
		this.target = target;

		target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
		View view;
		// Clickable views are found as a plain View first and then cast, so the same reference can
		// be stored in the target field, kept in ivHeadView and given the listener.
		view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onViewClicked'");
		target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
		ivHeadView = view;
		// The anonymous listener captures target. It ignores a click that arrives before the
		// previous one has been handled, then passes the clicked view on so onViewClicked can
		// branch on its id.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.ivUsertype = Utils.findRequiredViewAsType(source, R.id.ivUserType, "field 'ivUsertype'", CircleImageView.class);
		target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
		target.ivVIP = Utils.findRequiredViewAsType(source, R.id.ivVIP, "field 'ivVIP'", ImageView.class);
		target.rl02 = Utils.findRequiredViewAsType(source, R.id.rl_02, "field 'rl02'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.tvOrdinarySign, "field 'tvOrdinarySign' and method 'onViewClicked'");
		target.tvOrdinarySign = Utils.castView(view, R.id.tvOrdinarySign, "field 'tvOrdinarySign'", TextView.class);
		tvOrdinarySignView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.tvSignArtistCount = Utils.findRequiredViewAsType(source, R.id.tvSignArtistCount, "field 'tvSignArtistCount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.llSignArtistRoot, "field 'llSignArtistRoot' and method 'onViewClicked'");
		target.llSignArtistRoot = Utils.castView(view, R.id.llSignArtistRoot, "field 'llSignArtistRoot'", LinearLayout.class);
		llSignArtistRootView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		// vDivide is bound without a cast and stays a plain View.
		target.vDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'vDivide'");
		target.tvFabulousCount = Utils.findRequiredViewAsType(source, R.id.tvFabulousCount, "field 'tvFabulousCount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.items_mine_head_llFollowRoot, "field 'itemsMineHeadLlFollowRoot' and method 'onViewClicked'");
		target.itemsMineHeadLlFollowRoot = Utils.castView(view, R.id.items_mine_head_llFollowRoot, "field 'itemsMineHeadLlFollowRoot'", LinearLayout.class);
		itemsMineHeadLlFollowRootView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.llFansRoot, "field 'llFansRoot' and method 'onViewClicked'");
		target.llFansRoot = Utils.castView(view, R.id.llFansRoot, "field 'llFansRoot'", LinearLayout.class);
		llFansRootView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tvPraiseCount, "field 'tvPraiseCount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.llFablousRoot, "field 'llFablousRoot' and method 'onViewClicked'");
		target.llFablousRoot = Utils.castView(view, R.id.llFablousRoot, "field 'llFablousRoot'", LinearLayout.class);
		llFablousRootView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.rl01 = Utils.findRequiredViewAsType(source, R.id.rl_01, "field 'rl01'", RelativeLayout.class);
		target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tvAttention, "field 'tvAttention'", TextView.class);
		view = Utils.findRequiredView(source, R.id.llFollowRoot, "field 'llFollowRoot' and method 'onViewClicked'");
		target.llFollowRoot = Utils.castView(view, R.id.llFollowRoot, "field 'llFollowRoot'", LinearLayout.class);
		llFollowRootView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.items_mine_head_llWalletRoot, "field 'itemsMineHeadLlWalletRoot' and method 'onViewClicked'");
		target.itemsMineHeadLlWalletRoot = Utils.castView(view, R.id.items_mine_head_llWalletRoot, "field 'itemsMineHeadLlWalletRoot'", LinearLayout.class);
		itemsMineHeadLlWalletRootView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.ll01 = Utils.findRequiredViewAsType(source, R.id.ll_01, "field 'll01'", LinearLayout.class);
		target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
		target.llTAB = Utils.findRequiredViewAsType(source, R.id.ll_TAB, "field 'llTAB'", LinearLayout.class);
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NestViewPager.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", NestedSwipeRefreshLayout.class);
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
		target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
		llBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
		target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
		ivShareView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.m_title_bar, "field 'toolbar'", FitNotchtopBar.class);
		target.tvCompany = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tvSign_company, "field 'tvCompany'", TextView.class);
	}

	@Override
	public void unbind()
	{
		// Reading target into a local before nulling the field lets the rest of the method clear
		// the fragment's fields while the binder already counts as unbound.
		PersonInfoFragment target = this.target;
		// A second call finds target null and throws, so each binder can be unbound only once.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Once these fields are nulled, code that touches them after unbind gets a
		// NullPointerException rather than a detached view.
		target.bgImage = null;
		target.ivHead = null;
		target.ivUsertype = null;
		target.tvUserName = null;
		target.ivVIP = null;
		target.rl02 = null;
		target.tvOrdinarySign = null;
		target.tvSignArtistCount = null;
		target.llSignArtistRoot = null;
		target.vDivide = null;
		target.tvFabulousCount = null;
		target.itemsMineHeadLlFollowRoot = null;
		target.tvFansCount = null;
		target.llFansRoot = null;
		target.tvPraiseCount = null;
		target.llFablousRoot = null;
		target.rl01 = null;
		target.tvAttention = null;
		target.llFollowRoot = null;
		target.itemsMineHeadLlWalletRoot = null;
		target.ll01 = null;
		target.mTabLayout = null;
		target.llTAB = null;
		target.appBarLayout = null;
		target.viewPager = null;
		target.refreshLayout = null;
		target.ivBack = null;
		target.llBack = null;
		target.ivShare = null;
		target.tvName = null;
		target.toolbar = null;
		target.tvCompany = null;

		// Removing each listener breaks the link from the view back to the fragment that the
		// captured target created; the stored view references are then dropped as well.
		ivHeadView.setOnClickListener(null);
		ivHeadView = null;
		tvOrdinarySignView.setOnClickListener(null);
		tvOrdinarySignView = null;
		llSignArtistRootView.setOnClickListener(null);
		llSignArtistRootView = null;
		itemsMineHeadLlFollowRootView.setOnClickListener(null);
		itemsMineHeadLlFollowRootView = null;
		llFansRootView.setOnClickListener(null);
		llFansRootView = null;
		llFablousRootView.setOnClickListener(null);
		llFablousRootView = null;
		llFollowRootView.setOnClickListener(null);
		llFollowRootView = null;
		itemsMineHeadLlWalletRootView.setOnClickListener(null);
		itemsMineHeadLlWalletRootView = null;
		llBackView.setOnClickListener(null);
		llBackView = null;
		ivShareView.setOnClickListener(null);
		ivShareView = null;
	}
}
