/*
 * Reports a tapped row by position only; SearchGoodsLinkAdapter uses it for its rows.
 */
package com.quaritix.quaritix.callback;

public interface OnItemClickListener {
    void onItemClick(int position);
}
