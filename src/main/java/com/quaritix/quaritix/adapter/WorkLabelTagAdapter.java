/*
 * Builds one tag view per work label for a FlowLayout. Each getView call inflates the shared
 * record-search tag layout and shows the label's mark prefixed with "#". The label list is passed
 * to TagAdapter through the constructor.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.entity.request.WorkLabelEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class WorkLabelTagAdapter extends TagAdapter<WorkLabelEntity.DataBean> {

    private LayoutInflater inflater;
    private Context context;

    public WorkLabelTagAdapter(List<WorkLabelEntity.DataBean> datas, Context context) {
        super(datas);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position,
                                      WorkLabelEntity.DataBean s) {

        // A new view is inflated on every call, because nothing is cached between calls.
        View itemView = inflater.inflate(R.layout.items_record_search, parent, false);
        TextView textView = itemView.findViewById(R.id.items_record_search_tv);

        // Example: the mark "ink" is shown as "#ink"; a null mark would show "#null".
        String text = "#" + s.getMark();
        textView.setText(text);
        return itemView;
    }
}
