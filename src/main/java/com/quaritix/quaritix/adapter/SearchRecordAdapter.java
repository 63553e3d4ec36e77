/*
 * Feeds search-history records to a flow layout. Each record becomes one inflated tag view whose
 * text is the record string.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.entity.others.SearchRecordEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchRecordAdapter extends TagAdapter<SearchRecordEntity> {

    private LayoutInflater inflater;

    public SearchRecordAdapter(List<SearchRecordEntity> datas,Context context) {
        super(datas);

        // The inflater is created once from the given context and reused for every tag.
        inflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, SearchRecordEntity searchRecordEntity) {
        // attachToRoot is false, so the flow layout adds the returned view itself. A fresh view is
        // inflated for every tag.
        View view = inflater.inflate(R.layout.items_record_search, parent, false);
        TextView tv = view.findViewById(R.id.items_record_search_tv);
        tv.setText(searchRecordEntity.getRecord());
        return view;
    }
}
