// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.holder.Holder), which is not served here.
// One banner page: createView makes the page view, UpdateUI fills it with the page's data.
// The app's view.BannerHolder implements it.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
