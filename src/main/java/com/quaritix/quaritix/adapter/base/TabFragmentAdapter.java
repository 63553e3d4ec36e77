/*
 * A FragmentStatePagerAdapter that serves pages from a fixed list of fragments. Page titles come
 * from either a list or an array, depending on which constructor was used.
 */
package com.quaritix.quaritix.adapter.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
  private List<Fragment> fragments;
  private List<String> titles;
  private String[] titleArray;

  public TabFragmentAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
    super(fm);

    this.fragments = fragments;
    this.titles = titles;
  }

  public TabFragmentAdapter(FragmentManager fm,List<Fragment> fragments,String[] titles) {
    super(fm);

    this.fragments = fragments;
    this.titleArray = titles;
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Only the array constructor sets titleArray, so null here means the list constructor was
    // used. Whichever titles were given must be at least as long as fragments.
    if (titleArray == null)
      return titles.get(position);
    else
      return titleArray[position];
  }
}
