/*
 * Hosts a PersonInfoFragment in a plain fragment container. onCreate sets the layout and the
 * container id, then pushes the fragment under the tag person_info.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.TranslucentActivity;
import com.quaritix.quaritix.fragment.PersonInfoFragment;
import com.quaritix.quaritix.utils.OrderState;

/**
 * Another user's home page. The starter's extras (PERSON_ID, USER_TYPE and the optional tag) become
 * the arguments of the PersonInfoFragment it shows; the fragment draws its own title bar over the
 * status bar.
 */
public class LookOthersInfoActivity extends TranslucentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_contain);
        setContainerId(R.id.activity_fragment_contain_flContain);
        PersonInfoFragment fragment = new PersonInfoFragment();
        // The extras are handed over unchanged; if the activity was started with none, the
        // fragment gets null arguments.
        fragment.setArguments(getIntent().getExtras());
        pushFragment(fragment, "person_info");
    }

    @Override
    protected void onDestroy() {
        // A person link's route is kept in OrderState; it ends with this screen, as on the note page.
        OrderState.getInstance().reset();
        super.onDestroy();
    }
}
