/*
 * Wires a MineFollowTopicAdapter row holder to its layout: the constructor finds six views in the
 * row by id and stores each in a field of the holder, and unbind clears those fields again. A
 * missing view, or one of the wrong type for its field, makes the lookup throw with the quoted
 * field name in the message.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class MineFollowTopicAdapter$TopicViewHolder_ViewBinding implements Unbinder {
    private MineFollowTopicAdapter.TopicViewHolder target;

    public MineFollowTopicAdapter$TopicViewHolder_ViewBinding(MineFollowTopicAdapter.TopicViewHolder target, View source) {
        this.target = target;

        target.vDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'vDivide'");
        target.mIvTopicCover = Utils.findRequiredViewAsType(source, R.id.items_follow_list_ivHead, "field 'mIvTopicCover'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvTopicTitile = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvTopicTitile'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
        target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.items_follow_list_tvFollow, "field 'mTvFollow'", TextView.class);
    }

    @Override
    public void unbind() {
        MineFollowTopicAdapter.TopicViewHolder target = this.target;
        // Binding is one-shot: a second unbind finds target already null and throws rather than
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vDivide = null;
        target.mIvTopicCover = null;
        target.mTvTitle = null;
        target.mTvTopicTitile = null;
        target.mTvContent = null;
        target.mTvFollow = null;
    }
}
