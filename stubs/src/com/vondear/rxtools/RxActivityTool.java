// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxActivityTool.
// Keeps the stack of open activities (activities add and remove themselves), starts activities
// with their extras (for a result where asked), and finishes them: one, the top one, all of a
// class, all, or one with a result code and extras handed back to its caller.
package com.vondear.rxtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

public class RxActivityTool {

    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public static void skipActivity(Context context, Class<?> goal) {
        skipActivity(context, goal, null);
    }

    public static void skipActivity(Context context, Class<?> goal, Bundle bundle) {
        context.startActivity(newIntent(context, goal, bundle));
    }

    public static void skipActivityForResult(Activity activity, Class<?> goal, int requestCode) {
        skipActivityForResult(activity, goal, null, requestCode);
    }

    public static void skipActivityForResult(Activity activity, Class<?> goal, Bundle bundle, int requestCode) {
        activity.startActivityForResult(newIntent(activity, goal, bundle), requestCode);
    }

    public static void skipActivityAndFinish(Activity activity, Class<?> goal) {
        skipActivityAndFinish(activity, goal, null);
    }

    public static void skipActivityAndFinish(Activity activity, Class<?> goal, Bundle bundle) {
        skipActivity(activity, goal, bundle);
        finishActivity(activity);
    }

    /**
     * Goes back to the caller: the activity finishes with resultCode and the bundle as the
     * result's extras.
     */
    public static void skipActivityAndFinish(Activity activity, Bundle bundle, int resultCode) {
        finishActivity(activity, bundle, resultCode);
    }

    /**
     * Starts goal in a cleared task and finishes every activity on the stack.
     */
    public static void skipActivityAndFinishAll(Context context, Class<?> goal) {
        Intent intent = newIntent(context, goal, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        finishAllActivity();
    }

    /**
     * Finishes the activity added last.
     */
    public static void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    public static void finishActivity(Activity activity) {
        activityStack.remove(activity);
        activity.finish();
    }

    public static void finishActivity(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        finishActivity(activity);
    }

    public static void finishActivity(Activity activity, Bundle bundle, int resultCode) {
        Intent data = new Intent();
        data.putExtras(bundle);
        activity.setResult(resultCode, data);
        finishActivity(activity);
    }

    /**
     * Finishes every activity of the stack that is of exactly this class.
     */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public static void finishAllActivity() {
        ArrayList<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    private static Intent newIntent(Context context, Class<?> goal, Bundle bundle) {
        Intent intent = new Intent(context, goal);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
