/*
 * Static helpers that build explicit intents and start activities. Depending on the helper, they
 * add a Bundle of extras, use a request code for a result, finish the caller, or replace the
 * transition with R.anim.no_anim. Most helpers cast the Context to Activity, so they need an
 * Activity context and throw ClassCastException otherwise. The two login checks read the token
 * through AppHelper. When the token is empty they start LoginActivity for a result with need_back
 * set, and return true so the caller can stop its own action.
 */
package com.quaritix.quaritix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LoginActivity;
import com.quaritix.quaritix.activity.ShowBigPictureAct;

import java.util.ArrayList;

public class ActivityNavigator {
    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The caller is finished after the target starts, which removes it from the back stack.
     */
    public static void startActivityAndFinish(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
        ((Activity) context).finish();
    }

    public static void startActivityWithExtrasAndFinish(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    public static void startActivityClearTask(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // NEW_TASK combined with CLEAR_TASK clears the existing task so the target becomes its
        // only activity. The caller is then finished and the exit transition replaced with
        // no_anim.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    /**
     * Starts the login through the fragment, so onActivityResult arrives at that fragment with the
     * given request code. When a token exists, it starts nothing and returns false.
     */
    public static boolean checkLoginForFragment(Context context, android.support.v4.app.Fragment fragment, int request) {
        String token = AppHelper.getToken(context);
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("need_back", true);
            fragment.startActivityForResult(intent, request);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check as checkLoginForFragment, except the result is delivered to the Activity that the
     * context is cast to.
     */
    public static boolean checkLoginForResult(Context context, int request) {
        String token = AppHelper.getToken(context);
        if (TextUtils.isEmpty(token)) {

            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("need_back", true);
            ((Activity) context).startActivityForResult(intent, request);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes the whole url list and the index to show first. overridePendingTransition has to
     * follow startActivity for its animation to be the one replaced.
     */
    public static void showBigPictures(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ShowBigPictureAct.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.no_anim,R.anim.no_anim);
    }

    public static void startActivityForResultWithExtras(Context context, Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Suppresses the animation and then finishes the caller, so the caller leaves the back stack
     * once the target opens.
     */
    public static void startActivityWithAnim(Context context, Class<?> serClass) {
        context.startActivity(new Intent(context, serClass));
        ((Activity) context).overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        ((Activity) context).finish();
    }
}
