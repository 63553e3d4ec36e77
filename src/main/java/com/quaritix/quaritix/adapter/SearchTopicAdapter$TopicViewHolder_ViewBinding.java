/*
 * Connects a SearchTopicAdapter.TopicViewHolder to the two dividers, cover image, title and counts
 * text of one topic row, and clears those references on unbind. The constructor looks up each view
 * by id under source and writes it into the holder. unbind nulls the same five fields and throws
 * if it is called again.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class SearchTopicAdapter$TopicViewHolder_ViewBinding implements Unbinder {
    private SearchTopicAdapter.TopicViewHolder target;

    public SearchTopicAdapter$TopicViewHolder_ViewBinding(SearchTopicAdapter.TopicViewHolder target, View source) {
        this.target = target;

        // Lookups are required: a missing id throws, with the quoted field description in the
        // message. The typed lookups also cast the view.
        target.vDivideTop = Utils.findRequiredView(source, R.id.view_divide_top, "field 'vDivideTop'");
        target.VDivideBottom = Utils.findRequiredView(source, R.id.view_divide_bottom, "field 'VDivideBottom'");
        target.ivSearChTopicImage = Utils.findRequiredViewAsType(source, R.id.ivSearChTopicImage, "field 'ivSearChTopicImage'", ImageView.class);
        target.tvSearChTopicTitle = Utils.findRequiredViewAsType(source, R.id.tvSearChTopicTitle, "field 'tvSearChTopicTitle'", TextView.class);
        target.tvSearChTopicBjFs = Utils.findRequiredViewAsType(source, R.id.tvSearChTopicBjFs, "field 'tvSearChTopicBjFs'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchTopicAdapter.TopicViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vDivideTop = null;
        target.VDivideBottom = null;
        target.ivSearChTopicImage = null;
        target.tvSearChTopicTitle = null;
        target.tvSearChTopicBjFs = null;
    }
}
