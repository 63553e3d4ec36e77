/*
 * Hosts ShopCarFragment alone in a single fragment container and hands it this screen's intent
 * extras unchanged as its arguments.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseFragmentActivity;
import com.quaritix.quaritix.fragment.main.ShopCarFragment;

/**
 * The cart on its own screen, opened from a goods detail. The extras ("from") become the arguments
 * of the ShopCarFragment, which then shows a back arrow that finishes this screen.
 */
public class ShopCarActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_contain);
        // Set before pushFragment so the fragment has a container to go into.
        setContainerId(R.id.activity_fragment_contain_flContain);
        ShopCarFragment fragment = new ShopCarFragment();
        // getExtras is null when the intent carries no extras, and the fragment then gets no
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        pushFragment(fragment, "shop_car");
    }
}
