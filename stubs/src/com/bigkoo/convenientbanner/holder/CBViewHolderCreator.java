// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.holder.CBViewHolderCreator), which is not
// served here. Makes a new Holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
