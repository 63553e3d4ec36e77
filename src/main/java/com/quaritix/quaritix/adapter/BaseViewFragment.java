/*
 * Abstract FragmentPagerAdapter base that passes its FragmentManager to the superclass and exposes
 * a rootView through getRootView.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;

public abstract class BaseViewFragment extends android.support.v4.app.FragmentPagerAdapter {

	private View rootView;

	public View getRootView() {
		return rootView;
	}

	protected BaseViewFragment(android.support.v4.app.FragmentManager fragmentManager) {
		super(fragmentManager);
	}

}
