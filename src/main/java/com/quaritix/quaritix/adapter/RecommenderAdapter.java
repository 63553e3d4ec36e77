/*
 * Lists recommender users in a vlayout list, one row per MaxUserBean, showing avatar, nickname, a
 * level label and two groups of counts and amounts. Numbers are shown by appending unit suffixes
 * to the returned values. A missing portrait falls back to a default head image. Tapping the
 * avatar opens LookOthersInfoActivity with the user's type and client id.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.MineRecommenderBean;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.ImageLoadUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * <p>
 * 推荐人列表
 */
public class RecommenderAdapter extends VLayoutBaseAdapter<MineRecommenderBean.DataBean.MaxUserBean> {

	public RecommenderAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
		super(context, layoutHelper);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		RecommenderHolder recommenderHolder = (RecommenderHolder) holder;
		MineRecommenderBean.DataBean.MaxUserBean user = items.get(position);
		String portrait = user.getPortrait();
		// isEmpty treats both null and "" as missing, so either one shows the default head instead
		// of starting a load.
		if (TextUtils.isEmpty(portrait)) {
			recommenderHolder.avatar.setImageResource(R.mipmap.ic_default_head);
		} else {
			ImageLoadUtils.loadImageNoFade(context, portrait, recommenderHolder.avatar);
		}
		recommenderHolder.nameText.setText(user.getNickname());
		// Values are concatenated as returned; for example, a goods_total of 12 is shown as "12幅".
		recommenderHolder.bigCountText.setText(user.getGoods_total() + "幅");
		recommenderHolder.levelText.setText(getLevelName(user.getRecommend_level()));
		recommenderHolder.bigPriceText.setText(user.getMax_user_total() + "元");
		recommenderHolder.smallCountText.setText(user.getMin_goods_total() + "幅");
		recommenderHolder.smallPersonCountText.setText(user.getMin_user() + "人");
		recommenderHolder.smallPriceText.setText(user.getMin_goods_price() + "元");

		// The handler captures this bind's user, so it opens the profile of the bean shown at bind
		// time.
		recommenderHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// The extras are USER_TYPE and PERSON_ID, taken from user_type and client_user_id.
				bundle.putInt("USER_TYPE", user.getUser_type());
				bundle.putInt("PERSON_ID", user.getClient_user_id());
				ActivityNavigator.startActivityWithExtras(context, LookOthersInfoActivity.class, bundle);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each row inflates item_mine_rec_er_list, and the holder looks up all eight views once.
		return new RecommenderHolder(inflater.inflate(R.layout.item_mine_rec_er_list, parent, false));
	}

	private class RecommenderHolder extends RecyclerView.ViewHolder {
		CircleImageView avatar;
		TextView nameText, levelText;
		TextView bigCountText, bigPriceText;
		TextView smallPersonCountText, smallCountText, smallPriceText;

		public RecommenderHolder(View itemView) {
			super(itemView);
			avatar = itemView.findViewById(R.id.user_avatar);
			nameText = itemView.findViewById(R.id.user_name_tv);
			levelText = itemView.findViewById(R.id.level_tv);
			bigCountText = itemView.findViewById(R.id.big_count_tv);
			bigPriceText = itemView.findViewById(R.id.big_count_price_tv);
			smallPersonCountText = itemView.findViewById(R.id.small_person_count_tv);
			smallCountText = itemView.findViewById(R.id.small_count_tv);
			smallPriceText = itemView.findViewById(R.id.small_price_count_tv);
		}
	}

	/**
	 * The switch has only a default branch, so every level value, including unknown ones, maps to
	 * "资深".
	 */
	private String getLevelName(int recommendLevel) {
		switch (recommendLevel) {
			default:
				return "资深";
		}
	}
}
