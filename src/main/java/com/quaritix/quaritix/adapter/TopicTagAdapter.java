/*
 * Builds one tag view per topic for a FlowLayout. Each getView call inflates the shared
 * record-search tag layout and shows the topic title prefixed with "#". The topic list is passed
 * to TagAdapter through the constructor.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.entity.request.FinderRecommendTopicEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TopicTagAdapter extends TagAdapter<FinderRecommendTopicEntity.DataBean> {

    private LayoutInflater inflater;
    private Context context;

    public TopicTagAdapter(List<FinderRecommendTopicEntity.DataBean> datas, Context context) {
        super(datas);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position,
                                      FinderRecommendTopicEntity.DataBean s) {

        // A new view is inflated on every call, because nothing is cached between calls.
        View itemView = inflater.inflate(R.layout.items_record_search, parent, false);
        TextView textView = itemView.findViewById(R.id.items_record_search_tv);

        // Example: the title "art" is shown as "#art"; a null title would show "#null" through
        // string concatenation.
        String text = "#" + s.getTopic_title();
        textView.setText(text);
        return itemView;
    }
}
