/*
 * Two flags make lazyLoad fire once per view, whichever comes last of view creation and
 * visibility.
 */
package com.quaritix.quaritix.fragment.base;

import android.os.Bundle;
import android.view.View;

/**
 * Calls lazyLoad once the view exists and the fragment is first visible to the user (a ViewPager
 * page is visible once selected; a fragment outside a pager at once). A new view loads again.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private boolean viewCreated;
    private boolean loaded;

    protected abstract void lazyLoad();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; viewCreated then holds the load back until
        // onViewCreated.
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        loaded = false;
    }

    private void loadIfVisible() {
        if (viewCreated && !loaded && getUserVisibleHint()) {
            // Set before lazyLoad is called, so a hint change made inside it cannot start a second
            // load.
            loaded = true;
            lazyLoad();
        }
    }
}
