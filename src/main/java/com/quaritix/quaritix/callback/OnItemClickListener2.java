/*
 * Like OnItemClickListener, but also passes the tapped view along with the position.
 */
package com.quaritix.quaritix.callback;

import android.view.View;

public interface OnItemClickListener2 {
    void onItemClick(View view, int position);
}
