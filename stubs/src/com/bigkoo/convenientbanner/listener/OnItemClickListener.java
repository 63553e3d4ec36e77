// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.listener.OnItemClickListener), which is
// not served here. Told the position of the banner page that was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
