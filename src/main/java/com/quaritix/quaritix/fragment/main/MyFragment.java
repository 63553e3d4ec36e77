/*
 * Shows the signed-in user's profile page: a collapsing header with counts, VIP state, sign status
 * and a background image, above a two-tab pager of child fragments. initView binds the views,
 * builds an empty pager, wires the app bar and refresh listeners, then loadUserInfo posts the
 * token; a successful reply goes to updateUserInfo, which fills the header and, on the first
 * success, creates both child fragments. Taps go through onViewClicked to other screens, the share
 * flow or the background flow, which runs picker, onActivityResult, compression, uploader, then
 * uploadBackground. userInfo, nickname and userType are written by the load and read by taps,
 * scrolling and sharing. onDestroyView disposes the three request handles.
 */
package com.quaritix.quaritix.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luck.picture.lib.PictureSelector;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.BuyingMembersActivity;
import com.quaritix.quaritix.activity.MainFablousActivity;
import com.quaritix.quaritix.activity.MineBoughtActivity;
import com.quaritix.quaritix.activity.MineFansActivity;
import com.quaritix.quaritix.activity.MineFollowActivity;
import com.quaritix.quaritix.activity.MineSoldActivity;
import com.quaritix.quaritix.activity.MineWalletActivity;
import com.quaritix.quaritix.activity.SignActivity;
import com.quaritix.quaritix.activity.SignPersonActity;
import com.quaritix.quaritix.activity.UserSynopsisActivity;
import com.quaritix.quaritix.adapter.base.TabFragmentAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.ShareCallback;
import com.quaritix.quaritix.callback.UploadCallback;
import com.quaritix.quaritix.callback.UserInfoCallback;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.BuyVipEvent;
import com.quaritix.quaritix.entity.event.UserInfoEvent;
import com.quaritix.quaritix.entity.others.UpShareLinkEntity;
import com.quaritix.quaritix.entity.request.UserInfoEntity;
import com.quaritix.quaritix.fragment.MyNoteParentFragment;
import com.quaritix.quaritix.fragment.MyShopParentFragment;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.storage.ActionReporter;
import com.quaritix.quaritix.view.FitNotchtopBar;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.view.dialog.AuthPromptDialog;
import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment
{
	@BindView(R.id.fragment_mine_ivMessage)
	ImageView ivMsg;
	
	@BindView(R.id.fragment_mine_ivHead)
	ImageView ivHead;
	@BindView(R.id.ivUserType)
	CircleImageView ivUserType;
	
	@BindView(R.id.fragment_mine_ivSet)
	ImageView ivSet;
	@BindView(R.id.fragment_mine_ivShare)
	ImageView ivShare;
	
	
	@BindView(R.id.fragment_mine_tvSign)
	TextView mTvSign;
	@BindView(R.id.fragment_mine_tvName)
	TextView tvTitle;

	@BindView(R.id.fragment_tvTool)
	TextView fragmentTvTool;
	//tab的相关view
	@BindView(R.id.fragment_mine_commTabLayout)
	CommonTabLayout mTabLayout;
	@BindView(R.id.view_pager)
	ViewPager viewPager;//pager

	//签约功能概述
	@BindView(R.id.items_mine_head_llSignRoot)
	LinearLayout mLlSignRoot;
	@BindView(R.id.fragment_mine_tvSign_company)
	TextView tvSignCompany;
	@BindView(R.id.items_mine_head_llWalletRoot)
	LinearLayout itemsMineHeadLlWalletRoot;
	@BindView(R.id.items_mine_head_llBoughtRoot)
	LinearLayout itemsMineHeadLlBoughtRoot;
	@BindView(R.id.items_mine_head_llSoldRoot)
	LinearLayout itemsMineHeadLlSoldRoot;
	@BindView(R.id.items_mine_head_llFollowRoot)
	LinearLayout itemsMineHeadLlFollowRoot;

	@BindView(R.id.view_sign_divide)
	View signDivide;

	//ViewPager的adapter
	private TabFragmentAdapter pagerAdapter;
	/**
	 * Starts empty in initView and is filled once by setupFragments; index 0 is always the note
	 * fragment and index 1 the shop fragment, and updateUserInfo casts on that order.
	 */
	private 	List<Fragment> fragments;
	//微信SDK相关
	private IWXAPI wxApi;
	/**
	 * Last loaded nickname, shown in the title bar only while the header is more than 40%
	 * collapsed.
	 */
	private String nickname="";
	/**
	 * Null until a load returns code 8 with data; the head tap, sign tap, markVip and shareProfile
	 * do nothing while it is null.
	 */
	private UserInfoEntity userInfo;
	/**
	 * Copied from the reply in updateUserInfo and passed to the child fragments; 1 selects the
	 * branch that hides the sign row.
	 */
	private int userType=1;

	/**
	 * Optional; when it is unset, updateUserInfo neither notifies anyone nor sets MainActivity's
	 * userInfoLoaded flag.
	 */
	private UserInfoCallback dataListener;
	/**
	 * Handle of the pending profile request, disposed before each new load so only the latest
	 * reply updates the page.
	 */
	private io.reactivex.disposables.Disposable userInfoCall;

	/**
	 * Single handler for every bound header tap, dispatched on the view id; the head and sign
	 * cases need loaded user data and otherwise ignore the tap.
	 */
	@OnClick({ R.id.fragment_mine_ivSet_click, R.id.ivVIP, R.id.items_mine_head_llFollowRoot, R.id.llFansRoot, R
			.id.llFablousRoot, R
			.id.items_mine_head_llWalletRoot, R.id.tvBuyMember, R.id.bg_layout, R.id.fragment_mine_ivHead, R.id
			.fragment_mine_tvSign, R
			.id.items_mine_head_llSignRoot, R
			.id.items_mine_head_llBoughtRoot, R.id.items_mine_head_llSoldRoot, R.id.fragment_mine_ivMessage, R.id
			.fragment_mine_ivShare})
	public void onViewClicked(View v)
	{
		switch (v.getId())
		{
			case R.id.items_mine_head_llSoldRoot: //已售作品
				ActivityNavigator.startActivity(context, MineSoldActivity.class);
				break;
			case R.id.items_mine_head_llBoughtRoot: //已购买作品
				ActivityNavigator.startActivity(context, MineBoughtActivity.class);
				break;
			case R.id.items_mine_head_llSignRoot: //签约
				ActivityNavigator.startActivity(context, SignPersonActity.class);
				break;
			case R.id.fragment_mine_tvSign:
				// Ignored until profile data has loaded.
				if (userInfo != null && userInfo.getData() != null)
				{

					// The prompt dialog is built once and reused; SignActivity opens only when
					// promptVerify returns false.
					if (signDialog == null)
					{
						signDialog = new AuthPromptDialog(context);
					}
					if (!signDialog.promptVerify())
					{
						ActivityNavigator.startActivity(context, SignActivity.class);
					}
				}
				break;
			case R.id.fragment_mine_ivHead:
				if (userInfo != null && userInfo.getData() != null)
				{

					Bundle b = new Bundle();
					// Passes the user's own id with type 1 so the synopsis screen opens on this
					// profile.
					b.putInt("person_id", userInfo.getData().getClient_user_id());
					b.putInt("type", 1);
					ActivityNavigator.startActivityWithExtras(context, UserSynopsisActivity.class, b);

				}
				break;
			case R.id.bg_layout://背景功能
				// bgLoaded starts true and is cleared only when the background load finishes,
				// fails or there is no background URL, so the change-background dialog cannot open
				// before then.
				if (!bgLoaded)
				{
					// The bottom dialog is inflated and wired once, then reused on later taps.
					if (bgDialog == null)
					{
						View v1 = View.inflate(context, R.layout.dialog_select_prevew, null);
						bgDialog = UiUtils.createBottomDialog((Activity)context, v1);
						TextView tvAlbum = (TextView) bgDialog.findViewById(R.id.custom_btn);
						tvAlbum.setText("更换背景图片");
						View tvCamera = bgDialog.findViewById(R.id.camera_btn);
						// Only the album choice is offered; the camera button is hidden.
						tvCamera.setVisibility(View.GONE);
						View tvCancel = bgDialog.findViewById(R.id.cancel_btn);
						tvCancel.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								bgDialog.dismiss();
							}
						});
						tvAlbum.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// The picker is built lazily with a 1:1 crop and no compression
								// here, because compression runs after the pick in
								// onActivityResult; its result comes back through
								// onActivityResult.
								if (imagePicker == null)
								{
									imagePicker = new PictureConfig(MyFragment.this);
									imagePicker.setCompress(false);
									imagePicker.setEnableCrop(true);
									imagePicker.setAspectX(1);
									imagePicker.setAspectY(1);
								}
								imagePicker.openPicker(null);
								bgDialog.dismiss();
							}
						});
					}
					bgDialog.show();
				}
				break;
			case R.id.llFablousRoot: //点赞
				ActivityNavigator.startActivity(context, MainFablousActivity.class);
				break;
			case R.id.llFansRoot://粉丝
				ActivityNavigator.startActivity(context, MineFansActivity.class);
				break;
			case R.id.items_mine_head_llFollowRoot://关注
				ActivityNavigator.startActivity(context, MineFollowActivity.class);
				break;
			case R.id.items_mine_head_llWalletRoot:
				ActivityNavigator.startActivity(context, MineWalletActivity.class);
				break;
			case R.id.tvBuyMember:
			case R.id.ivVIP:
				ActivityNavigator.startActivity(context, BuyingMembersActivity.class);
				break;
			case R.id.fragment_mine_ivMessage://消息
				HashMap<String, Boolean> map = new HashMap<>();
				// Lists private, push-service and system conversations, passing false for private
				// and true for the other two.
				map.put(Conversation.ConversationType.PRIVATE.getName(), false);
				map.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
				map.put(Conversation.ConversationType.SYSTEM.getName(), true);
				RongIM.getInstance().startConversationList(getActivity(), map);
				break;
			case R.id.fragment_mine_ivSet_click://设置
				((MainActivity)context).openDrawer(0);
				break;
			case R.id.fragment_mine_ivShare://分享
				shareProfile();
				break;
			default:
				break;
		}
	}

	/**
	 * Delivered on the main thread, so markVip can touch views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVipEvent(BuyVipEvent event)
	{
		markVip();
	}

	/**
	 * 消息未读数改变通知
	 *
	 * @param actionReporter unread广播
	 */
	@Override
	public void onUnreadCountChanged(ActionReporter actionReporter)
	{
		super.onUnreadCountChanged(actionReporter);
		// ButterKnife nulls bound fields after unbind, so this guards updates that arrive before
		// binding or after the view is destroyed.
		if (unReadTv != null)
		{
			unReadTv.setVisibility(actionReporter.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
			// The per-category badges change only when detail is present; otherwise they keep
			// their last state while the total badge still updates.
			if (actionReporter.getUnreadDetail() != null)
			{
				unReadFansTv.setVisibility(actionReporter.getUnreadDetail().getFans() > 0 ? View.VISIBLE : View.GONE);
				unReadFollowTv.setVisibility(actionReporter.getUnreadDetail().getFollw() > 0 ? View.VISIBLE : View.GONE);
				unReadArtTv.setVisibility(actionReporter.getUnreadDetail().getSigned() > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}


	/**
	 * 标记已经购买了会员
	 */
	public void markVip()
	{
		// Marks the cached profile as VIP and swaps the buy button for the VIP badge without a
		// reload; it does nothing before the first successful load.
		if (userInfo != null && userInfo.getData() != null)
		{
			userInfo.getData().setIs_vip(1);
			tvBuyMember.setVisibility(View.GONE);
			ivVIP.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置用户信息监听
	 *
	 * @param listener 接口引用
	 */
	public void setDataListener(UserInfoCallback listener)
	{
		this.dataListener = listener;
	}

	public void setRefreshing(boolean refreshing)
	{
		// Guards against calls made before binding or after unbind.
		if (refreshLayout != null) refreshLayout.setRefreshing(refreshing);
	}

	//签约弹窗提示
	private AuthPromptDialog signDialog;
	@BindView(R.id.ll_01)
	LinearLayout ll01;
	@BindView(R.id.llFablousRoot)
	LinearLayout llFablousRoot;
	@BindView(R.id.llFansRoot)
	LinearLayout llFansRoot;
	@BindView(R.id.rl_01)
	RelativeLayout rl01;
	@BindView(R.id.rl_02)
	RelativeLayout rl02;
	@BindView(R.id.ivVIP)
	ImageView ivVIP;
	@BindView(R.id.tvFollowCount)
	TextView tvFollowCount;
	@BindView(R.id.tvFansCount)
	TextView tvFansCount;
	@BindView(R.id.tvFanlousCount)
	TextView tvFanlousCount;
	@BindView(R.id.tvSignCount)
	TextView tvSignCount;
	@BindView(R.id.bg_image)
	ImageView bgImage;
	@BindView(R.id.app_bar)
	AppBarLayout appBarLayout;
	@BindView(R.id.m_title_bar)
	FitNotchtopBar toolbar;
	@BindView(R.id.fragment_mine_tvUserName)
	TextView tvUserName;
	@BindView(R.id.tvBuyMember)
	TextView tvBuyMember;
	@BindView(R.id.rlHeadRoot)
	RelativeLayout rlHeadRoot;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout refreshLayout;///下拉刷新控件
	@BindView(R.id.unread_count_tv)
	StrokeColorText unReadTv;

	@BindView(R.id.unread_artist_count_tv)
	StrokeColorText unReadArtTv;
	@BindView(R.id.unread_fans_count_tv)
	StrokeColorText unReadFansTv;
	@BindView(R.id.unread_follow_count_tv)
	StrokeColorText unReadFollowTv;
	/**
	 * Created on the first album tap and reused afterwards.
	 */
	private PictureConfig imagePicker;

	//背景图是否仍在加载
	private boolean bgLoaded=true;
	//分享相关
	private LoadingDialog loadingDialog;
	/**
	 * Rebuilt on every share so it always carries the newest link.
	 */
	private ShareDialog shareDialog;
	/**
	 * Created lazily in initBgUploader; it uploads the new background and deletes the old object
	 * once the server accepts the new one.
	 */
	private OssUploader bgUploader;
	private Dialog bgDialog;
	/**
	 * Object key of the upload in progress, built in onActivityResult and read again in
	 * uploadBackground after the upload finishes.
	 */
	private String remoteBgPath;
	/**
	 * The current background's key, i.e. its URL with the CDN prefix removed, used to delete the
	 * old object after a replacement succeeds.
	 */
	private String bgImagePath;
	/**
	 * The compressed local file; when it still exists after a successful save it is shown directly
	 * instead of being downloaded again.
	 */
	private File bgFile;
	private io.reactivex.disposables.Disposable shareCall;
	//上传背景图片网络请求

	private io.reactivex.disposables.Disposable bgCall;
	Unbinder unbinder;

	@Override
	protected void initView()
	{
		super.initView();
		// Binding must come first, because every later step uses bound views.
		unbinder = ButterKnife.bind(this, rootView);
		registerEventBus();
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// The adapter gets this list while it is still empty; setupFragments fills it and notifies
		// the adapter after the first successful load.
		fragments = new ArrayList();
		String[] strs = new String[]{"笔记","小铺"};
		pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(),fragments ,strs);
		viewPager.setAdapter(pagerAdapter);
		mTabLayout.setTabData(AppHelper.createTabEntities(strs));
		// Tab 1 is selected from the start; onTabSelect shows the works buttons for position 1 and
		// the release buttons for any other position.
		mTabLayout.setCurrentTab(1);
		int top = UiUtils.dpToPx(context,70);
		// Moves the refresh spinner 70dp down so it appears below the pinned title bar instead of
		// behind it.
		refreshLayout.setProgressViewOffset(true,0,top);//下拉刷新子控件偏移
		//页面切换监听
		mTabLayout.setOnTabSelectListener(new OnTabSelectListener()
		{

			@Override
			public void onTabSelect(int position)
			{
				viewPager.setCurrentItem(position);
				if(position == 1){
					((MainActivity)context).showWorksFabs();
				}else{
					((MainActivity)context).showReleaseFabs();
				}
			}

			@Override
			public void onTabReselect(int position)
			{

			}
		});
		//下拉刷新监听
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				reloadUserInfo();

			}
		});
		setupListeners();

		// The load is started and the spinner shown by hand, because setRefreshing(true) does not
		// fire onRefresh.
		loadUserInfo();
		refreshLayout.setEnabled(true);
		refreshLayout.setRefreshing(true);//加载数据
	}





	/**
	 * 重新刷新用户信息
	 */
	public void reloadUserInfo()
	{
		loadUserInfo();
	}

	/**
	 * 初始化AppBar滑动监听
	 */
	private void setupListeners()
	{
		// The head collapses down to the pinned title bar, with whatever padding FitNotchtopBar gives it.
		toolbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			// The parent's minimum height tracks the toolbar's height, so the app bar stops
			// collapsing at the toolbar; for example, a toolbar laid out from 0 to 200 pixels sets
			// a minimum of 200.
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				((View) v.getParent()).setMinimumHeight(bottom - top);
			}
		});

		//AppBar的偏移滑动监听
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
		{
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int offset)
			{
				//计算toolbar的颜色值
				float ratio = Math.abs(offset * 1.0f) / appBarLayout.getTotalScrollRange();
				if (MyFragment.this.toolbar != null)
				{
					// -1 is opaque white, so the bar fades from clear to white as the header
					// collapses.
					MyFragment.this.toolbar.setBackgroundColor(blendColor(-1 ,ratio));
					// Past 40% collapse the bar is light, so the status bar switches to dark mode,
					// the icons turn black and the nickname appears; below that the icons are
					// white and the title is blank.
					if (ratio > 0.4)
					{
						UiUtils.setStatusBarDarkMode((Activity)context, true);

						ivSet.setColorFilter(Color.BLACK);
						ivMsg.setColorFilter(Color.BLACK);
						ivShare.setColorFilter(Color.BLACK);
						tvTitle.setText(nickname);
					}else{
						UiUtils.setStatusBarDarkMode((Activity)context, false);

						ivSet.setColorFilter(Color.WHITE);
						ivShare.setColorFilter(Color.WHITE);
						ivMsg.setColorFilter(Color.WHITE);
						tvTitle.setText("");
					}

					// Pull-to-refresh works only when the header is fully expanded, and stays
					// enabled while a refresh runs so it is not cut off by scrolling.
					if (offset == 0 || refreshLayout.isRefreshing()){

						refreshLayout.setEnabled(true);
					}else{
						refreshLayout.setEnabled(false);
					}
				}
			}
		});
	}



	/**
	 * Keeps the RGB of color and scales only its alpha by ratio; for opaque white and a ratio of
	 * 0.5, alpha is 255 * 0.5 = 127.5, truncated to 127.
	 */
	public int blendColor(int color, float ratio)
	{
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		int alpha = (int) (Color.alpha(color) * ratio);
		return Color.argb(alpha, red, green, blue);
	}

	/**
	 * 加载用户信息数据
	 */
	private void loadUserInfo()
	{

		HttpParams httpParams = new HttpParams();
		httpParams.put("token", token);

		// Disposes any earlier profile request before posting a new one, so a pull-to-refresh
		// during a load cannot apply an older reply last.
		RequestHelper.disposeRequest(userInfoCall);
		userInfoCall = createHelper().setResultCallback(new HttpCallback()
		{
			@Override
			public void onResult(String response, boolean success)
			{
				if (success)
				{
					UserInfoEntity result = AppHelper.parseJson(response, UserInfoEntity.class);
					if (result != null)
					{
						// Only code 8 with data counts as success; any other code stops the
						// spinner and shows the server's message, and a reply that fails to parse
						// is ignored.
						if (result.getCode() == 8 && result.getData() != null)
						{
							userInfo = result;
							updateUserInfo(userInfo.getData());
						}else{
							refreshLayout.setRefreshing(false);
							showToast(result.getClientMessage());
						}
					}

				}else{
					refreshLayout.setRefreshing(false);
					showToast(response);
				}

			}
		}).postRequest(httpParams, "user_self");

	}


	/**
	 * Copies the profile into the header, saves the verify and VIP flags to shared preferences,
	 * picks the sign layout from user_type, loads the background, and then creates or updates the
	 * child fragments.
	 */
	private void updateUserInfo(UserInfoEntity.DataBean data)
	{
		if (dataListener != null)
		{
			((MainActivity)context).userInfoLoaded = true;
			dataListener.onUserInfoLoaded(data);
		}
		// Keeps the nickname so the collapsed title bar can show it.
		tvUserName.setText(nickname=data.getNickname());
		String head = data.getPortrait();

		if (TextUtils.isEmpty(head))
		{
			ivHead.setImageResource(R.mipmap.ic_default_head);
		}else{
			ImageLoadUtils.loadImageToTarget(context, head, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){

				@Override
				public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition)
				{
					ivHead.setImageBitmap(resource);
				}
			});
		}

		int verify = data.getVerify();
		RxSPTool.putInt(context, "verify", verify);
		ivUserType.setVisibility(View.VISIBLE);

		userType = data.getUser_type();
		tvFollowCount.setText(String.valueOf(data.getMy_attention_count()));
		tvFansCount.setText(String.valueOf(data.getAttention_fans()));
		tvFanlousCount.setText(String.valueOf(data.getMy_praise_count()));
		// The sign count is written only if the row is already visible, which the layout or the
		// previous call decided, because this call sets that visibility only further down.
		if (mLlSignRoot.getVisibility() == View.VISIBLE)
			tvSignCount.setText(String.valueOf(data.getSigner()));

		int isVip = data.getIs_vip();
		RxSPTool.putBoolean(context, "IS_VIP", isVip == 1);
		if (isVip == 1)
		{
			//是会员
			tvBuyMember.setVisibility(View.GONE);
			ivVIP.setVisibility(View.VISIBLE);

		}else{
			tvBuyMember.setVisibility(View.VISIBLE);
			tvBuyMember.setText("开通会员");
			ivVIP.setVisibility(View.GONE);

		}

		// Any type other than 1 shows the sign row, divider and sign button; type 1 hides them and
		// shows the signed company, or the unsigned text when is_sign is not 1.
		if (userType != 1)
		{
			mLlSignRoot.setVerticalGravity(Gravity.NO_GRAVITY);
			mLlSignRoot.setVisibility(View.VISIBLE);
			signDivide.setVisibility(View.VISIBLE);
			ivUserType.setImageResource(R.mipmap.ic_enterprise);
			mTvSign.setBackgroundResource(R.drawable.bg_sign);
			mTvSign.setText("签约");
			tvSignCompany.setVisibility(View.GONE);
			mTvSign.setVisibility(View.VISIBLE);
		}else{
			mLlSignRoot.setVisibility(View.GONE);
			mTvSign.setVisibility(View.GONE);
			tvSignCompany.setVisibility(View.VISIBLE);
			signDivide.setVisibility(View.GONE);
			ivUserType.setImageResource(R.mipmap.ic_personal);
			int signed = data.getIs_sign();
			tvSignCompany.setBackgroundColor(Color.parseColor("#00ffffff"));
			tvSignCompany.setText(signed == 1 ? "签约企业：" + data.getCompany() : "未签约");
		}

		//背景图片
		if (!TextUtils.isEmpty(data.getBgimg()))
		{
			// Removes the CDN prefix to get the object key; for example, the CDN URL followed by
			// a/b.jpg gives a/b.jpg, which the uploader deletes later.
			bgImagePath = data.getBgimg().replace(ApiConfig.ServerUrls.cdnUrl, "");
			//背景图
			ImageLoadUtils.loadImageToTarget(context, data.getBgimg(), new com.bumptech.glide.request.target.SimpleTarget<Bitmap>()
			{
				@Override
				public void onLoadFailed(Drawable errorDrawable)
				{
					super.onLoadFailed(errorDrawable);
					// Clears the gate even on failure so the user can still pick a new background.
					bgLoaded = false;
				}

				@Override
				public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition)
				{
					bgLoaded = false;
					bgImage.setImageBitmap(resource);
				}
			});
		}else{

			bgLoaded = false;
		}

		// The child fragments are created only on the first successful load; on later loads the
		// note page gets the new user type and the shop page gets handleBackPressed.
		if(fragments.isEmpty()){
			setupFragments();
		}else{
			if(viewPager.getCurrentItem() == 0){
				MyNoteParentFragment parentFragment = (MyNoteParentFragment) fragments.get(0);
				parentFragment.selectTab(userType);
			}else{
				// The refresh spinner is stopped here only when the shop fragment returns true.
				if(((MyShopParentFragment)fragments.get(1)).handleBackPressed()){
					refreshLayout.setRefreshing(false);
				}

			}

		}
	}

	/**
	 * Both children share one argument bundle holding user_type; page 1 is selected and the works
	 * buttons shown, matching the tab set in initView.
	 */
	private void setupFragments(){
		Bundle bundle = new Bundle();
		bundle.putInt("user_type",userType);

		//笔记
		MyNoteParentFragment noteFragment = new MyNoteParentFragment();
		noteFragment.setArguments(bundle);
		fragments.add(noteFragment);
		//小铺
		MyShopParentFragment shopFragment = new MyShopParentFragment();
		shopFragment.setArguments(bundle);
		fragments.add(shopFragment);

		pagerAdapter.notifyDataSetChanged();
		mTabLayout.setCurrentTab(1);
		viewPager.setCurrentItem(1);
		((MainActivity)context).showWorksFabs();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// layoutId is set in onCreate, which Android calls before onCreateView.
		layoutId= R.layout.fragment_my;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Unbinding and unregistering come first, then all three requests are disposed so no
		// callback touches views that are gone.
		unbinder.unbind();
		unregisterEventBus();
		RequestHelper.disposeRequest(shareCall);
		RequestHelper.disposeRequest(userInfoCall);
		RequestHelper.disposeRequest(bgCall);
	}

	/**
	 * 上传背景图片
	 */
	private void uploadBackground()
	{
		// Saves the full CDN URL of the object the uploader just wrote as the user's background.
		final HttpParams httpParams = new HttpParams();
		httpParams.put("token", token);
		httpParams.put("bgimg", ApiConfig.ServerUrls.cdnUrl + remoteBgPath);

		bgCall = RequestHelper.executeWithParams(bgCall, new JsonCallback<BaseEntity>("user_bgimg")
		{
			@Override
			public void onError(int errorCode, String errorMsg)
			{
				loadingDialog.dismiss();
				super.onError(errorCode, errorMsg);
			}

			@Override
			public void onSuccess(BaseEntity result)
			{
				// On code 8, a local file that still exists is decoded into the view directly and
				// the previous object is deleted; otherwise the remote image is loaded. Each
				// successful reply, whatever its code, then dismisses the loading dialog and shows
				// the server's message.
				if (result.getCode() == 8)
				{
					if (bgFile != null && bgFile.exists())
					{
						// 上传成功直接更换
						bgImage.setImageBitmap(BitmapFactory.decodeFile(bgFile.getAbsolutePath()));
						if (!TextUtils.isEmpty(bgImagePath))
						{
							bgUploader.deleteObject(bgImagePath);
						}
					}else{
						//本地文件不存在时加载远程背景图
						ImageLoadUtils.loadMineBackground(context, ApiConfig.ServerUrls.cdnUrl + remoteBgPath, bgImage);
					}
				}
				loadingDialog.dismiss();
				showToast(result.getClientMessage());
			}

		}, httpParams);
	}

	/**
	 * 刷新用户头像
	 *
	 * @param event 用户信息事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserInfoEvent(UserInfoEvent event)
	{
		ImageLoadUtils.loadImageToTarget(context, event.getHeadurl(), new com.bumptech.glide.request.target.SimpleTarget<Bitmap>()
		{
			@Override
			public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition)
			{

				ivHead.setImageBitmap(resource);
			}
		});
		tvUserName.setText(event.getNickname());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with setupObservers in onResume.
		releaseObservers(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setupObservers(true, true);
	}

	/**
     * 初始化背景图上传
     */
    private void initBgUploader()
    {
        // The uploader is created once; after a successful upload the server is told the new URL,
        // and after a failed one only the loading dialog is dismissed.
        if (bgUploader == null) bgUploader = new OssUploader(context, new UploadCallback()
        {
            @Override
            public void onUploadResult(boolean success, String object)
            {
                if (success){
                    uploadBackground();
                }else{
                    loadingDialog.dismiss();
                }
            }
        });
    }

	/**
     * 分享Profile信息
     */
    private void shareProfile()
    {
        // Does nothing until profile data has loaded.
        if (userInfo != null)
        {
            final UserInfoEntity.DataBean shareData = userInfo.getData();
            if (shareData != null)
            {
                // 获取服务端的分享链接
                UpShareLinkEntity sLinkEntity = new UpShareLinkEntity();
                sLinkEntity.setId(shareData.getClient_user_id());
                sLinkEntity.setUsertype(shareData.getUser_type());
                // The id, user type and type 3 go to the server, which returns the link to share.
                sLinkEntity.setType(3);
                if (loadingDialog == null) loadingDialog = new LoadingDialog(context);
                loadingDialog.showDialog("加载中");
                // Disposes an earlier share request so a repeated tap yields a single dialog.
                RequestHelper.disposeRequest(shareCall);
                shareCall = createHelper().setLoadingCallback(new ShareCallback()
                {
                    @Override
                    public void onFinish()
                    {
                        // onFinish always closes the loading dialog.
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onShare(String link)
                    {
                        shareDialog = null;
                        // A new dialog is built for each link, carrying the WeChat API, the
                        // nickname as title and a description built from the nickname.
                        shareDialog = new ShareDialog(context, 3, shareData.getClient_user_id(), link);

                        shareDialog.setFullScreenWidth();
                        shareDialog.setWxApi(wxApi);
                        shareDialog.shareTitle = shareData.getNickname();
                        shareDialog.shareDescription = "进入" + shareData.getNickname() + "主页";
                        shareDialog.getWindow().setWindowAnimations(R.style.Dialog_Style);
                        shareDialog.buildView().hideReport().show();
                    }
                }).shareLink(context, sLinkEntity);
            }
        }
    }

	/**
	 *  相册图片选择监听
	 *
	 * @param data 响应事件
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with request code 188 and non-null data are handled; the first selected
		// item's cropped path is used.
		if (data != null &&requestCode == 188)
		{
			String bgPath = PictureSelector.obtainMultipleResult(data).get(0).getCutPath();
			if (loadingDialog == null) loadingDialog = new LoadingDialog(context);
			loadingDialog.showDialog("正在上传");
			// Each upload gets a unique key from the stored account and the current time; account
			// u1 at 12345 ms gives u1/mine/user_bg12345.jpg.
			remoteBgPath = RxSPTool.getString(context, "account")
				+ "/mine/user_bg" + System.currentTimeMillis() + ".jpg";
			// 初始化背景图上传
			initBgUploader();
			// The image is compressed before upload; on success the compressed file is kept for
			// display after the save, and on error only the loading dialog is dismissed.
			top.zibin.luban.Luban.with(context).load(bgPath).setCompressListener(new top.zibin.luban.OnCompressListener()
			{
				@Override
				public void onStart()
				{

				}

				@Override
				public void onSuccess(File file)
				{
					bgFile = file;
					bgUploader.requestTokenAndUpload(file.getAbsolutePath(), remoteBgPath, loadingDialog);
				}

				@Override
				public void onError(Throwable error)
				{
					loadingDialog.dismiss();
				}
			}).launch();
		}
	}
}
