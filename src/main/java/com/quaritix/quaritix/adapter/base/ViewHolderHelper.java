/*
 * Caches child views per convertView in a SparseArray stored as that view's tag, so repeated
 * lookups by id skip findViewById.
 */
package com.quaritix.quaritix.adapter.base;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderHelper {

    /**
     * convertView中通过viewholder避免多次findView
     */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findViewWithCache(View view, int id) {
    // The view's tag must be empty or already hold this cache; any other tag makes the cast fail.
    SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
    if (viewHolder == null) {
      viewHolder = new SparseArray<View>();
      view.setTag(viewHolder);
    }

    View childView = viewHolder.get(id);
    if (childView == null) {
      childView = view.findViewById(id);
      viewHolder.put(id, childView);
    }

    return (T) childView;
  }
}
