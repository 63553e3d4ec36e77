/*
 * Connects a SearchUsersAdapter.UsersViewHolder to the divider, avatar, name, content and
 * follow-label views of one user row by resource id, writing each into the holder's fields. unbind
 * nulls those five fields and throws if the binding has already been cleared.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class SearchUsersAdapter$UsersViewHolder_ViewBinding implements Unbinder {
    private SearchUsersAdapter.UsersViewHolder target;

    public SearchUsersAdapter$UsersViewHolder_ViewBinding(SearchUsersAdapter.UsersViewHolder target, View source) {
        this.target = target;

        // A missing id throws an exception that names the field. The typed lookups also cast the
        // view.
        target.viewDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'viewDivide'");
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
        target.mTvFlag = Utils.findRequiredViewAsType(source, R.id.tvFlag, "field 'mTvFlag'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchUsersAdapter.UsersViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewDivide = null;
        target.mIvHead = null;
        target.mTvName = null;
        target.mTvContent = null;
        target.mTvFlag = null;
    }
}
