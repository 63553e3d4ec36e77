/*
 * Holds one page of a paged load: extra data, its items, and whether more pages remain.
 */
package com.quaritix.quaritix.widget;

import java.util.ArrayList;
import java.util.List;

public class PageResult<D, I> {
    public D data;
    public List<I> items;
    public boolean hasMore;

    public PageResult() {
        items = new ArrayList<>();
        hasMore = false;
    }
}
