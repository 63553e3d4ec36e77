/*
 * Keeps a manual stack of BaseFragments shown in one container view. pushFragment adds a fragment
 * on top. popFragment removes the top fragment, shows the one below it and hands it the result
 * intent; with one fragment or fewer, it finishes the activity instead. setContainerId must be
 * called before the first push. The stack and the fragment manager exist only after onCreate.
 */
package com.quaritix.quaritix.activity.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.fragment.base.BaseFragment;

import java.util.Stack;

public class BaseFragmentActivity extends BaseActivity {

    /**
     * Mirrors the fragments added by pushFragment; the last element is the one currently in front.
     */
    private Stack<BaseFragment> fragmentStack;
    private int containerId;
    public FragmentManager fragmentManager;

    protected int enterAnim = R.anim.anim_fragment_in;
    protected int exitAnim = R.anim.anim_fragment_out;
    protected int popEnterAnim = R.anim.anim_fragment_close_in;
    protected int popExitAnim = R.anim.anim_fragment_close_out;

    /**
     * Example: with a stack of [A, B], B is removed, A is shown, and then
     * A.onFragmentResult(intent) runs. With [A] or an empty stack, the activity finishes. The pop
     * animations go in the enter/exit slots, so the transition plays in reverse.
     */
    public void popFragment(Intent intent) {
        if (fragmentStack.size() > 1) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(popEnterAnim, popExitAnim, enterAnim, exitAnim);
            transaction.remove(fragmentStack.pop());
            transaction.show(fragmentStack.peek());
            // Allowing state loss lets a pop still go through after the activity state has been
            // saved.
            transaction.commitAllowingStateLoss();

            fragmentStack.peek().onFragmentResult(intent);
        } else {
            finish();
        }
    }


    /**
     * The previous top fragment is not hidden; the new one is added over it in the same container.
     * Plain commit() throws if it runs after the state has been saved.
     */
    public void pushFragment(BaseFragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment, tag);
        transaction.show(fragment);
        transaction.commit();
        fragmentStack.push(fragment);
    }


    public void setContainerId(int id) {
        containerId = id;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored here when the top fragment reports isLoginRequired(); in every
        // other case it pops with a null intent.
        if (fragmentStack != null && fragmentStack.size() > 0 && fragmentStack.lastElement().isLoginRequired()) {
            // the top fragment handles the back press itself
        } else {
            popFragment(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so push and pop calls work only after onCreate.
        fragmentStack = new Stack<>();
        fragmentManager = getSupportFragmentManager();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
