/*
 * Binds exhibition entries from the base adapter's items list into card rows. Each row shows a
 * cover fitted to width, the title, the formatted start time, and a line with the client nickname
 * and province; tapping the row opens the exhibition detail screen. onCreateViewHolder inflates
 * the row layout, its holder binds the child views through ButterKnife, and onBindViewHolder then
 * fills them by position. context, inflater, screenWidth and items come from VLayoutBaseAdapter.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.ExhibitionDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.ExhibitionEntity;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

public class ExhibitionAdapter extends VLayoutBaseAdapter<ExhibitionEntity.DataBean> {

    public ExhibitionAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExhibitionViewHolder viewHolder = (ExhibitionViewHolder) holder;
        ExhibitionEntity.DataBean data = items.get(position);

        // The target image width is the screen width less the d_30 dimension. For example, with a
        // screenWidth of 1080 and d_30 resolving to 90px, the cover is fitted to 990px.
        int width = (int) (screenWidth - context.getResources().getDimension(R.dimen.d_30));
        ImageLoadUtils.loadBitmapFitWidth(context, data.getCover(), viewHolder.mIvCover, viewHolder.mIvCover,width);

        viewHolder.mTvTitle.setText(data.getTitle());

        String time = DateFormatter.formatFullDateTime(data.getBegin_time());
        viewHolder.mTvTime.setText(time);

        // Without client info the address view is cleared, so it does not keep the text it last
        // held.
        if (data.getClientArr()!=null){
            String nickname = data.getClientArr().getNickname();
            // Nickname and province are joined by two spaces; a null part appears as the text
            // null, as Java string concatenation produces.
            String address = nickname +"  "+data.getProvince();
            viewHolder.mTvAddress.setText(address);
        } else {
            viewHolder.mTvAddress.setText("");
        }

        // The exhibition id is carried on the row's tag, so the click listener reads the id of the
        // row that was tapped. The cast in onClick needs the tag to be an Integer.
        viewHolder.itemView.setTag(data.getArt_exhibition_id());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int artId = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("ART_ID", artId);
                RxActivityTool.skipActivity(context, ExhibitionDetailActivity.class, bundle);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExhibitionViewHolder(inflater.inflate(R.layout.items_exhibition, parent, false));
    }


    /**
     * Holds the four row views; ButterKnife.bind in the constructor fills the annotated fields
     * once for each inflated row.
     */
    class ExhibitionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivCover)
        ImageView mIvCover;

        @BindView(R.id.tvTitle)
        TextView  mTvTitle;

        @BindView(R.id.tvTime)
        TextView  mTvTime;

        @BindView(R.id.tvAddress)
        TextView  mTvAddress;



        public ExhibitionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
