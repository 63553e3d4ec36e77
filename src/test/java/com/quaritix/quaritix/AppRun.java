/*
 * Builtin the test harness used by each test that runs the app against the server. The constructor
 * clears state that earlier tests in the same JVM leave behind, starts the server and writes its
 * URL wherever the app reads a base URL. It must therefore run before any activity is built; each
 * test stops the server itself. The static helpers then drive the app. waitFor and idleFor advance
 * the main looper. click wraps performClick between short idles. nextStarted, resolved, follow and
 * startedForResult read the intents a screen recorded as started and build the next screen from
 * them. textView and shows search a view tree for visible text.
 */
package com.quaritix.quaritix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritix.quaritix.activity.WelcomeActivity;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.utils.ApiClient;
import com.quaritix.server.ApiServer;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.EasyHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app against the API server replacement: starts the server and points the app at it
 * the way DeveloperTestActivity switches servers (the developer_test_url preference, EasyHttp's and
 * ApiClient's base URL), and the cdn URL at its object store. Drives the main looper while the
 * app's requests run on their own threads, follows started activities and saves screenshots.
 */
public final class AppRun {

    /**
     * Public so tests can stop it and read its SMS codes and stored users.
     */
    public final ApiServer server;
    public final Context app = RuntimeEnvironment.getApplication();

    public AppRun() throws IOException {
        // Screens of earlier tests in this JVM stay subscribed to the app's EventBus: start a fresh one,
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // and on the app's own activity stack, where finishActivity() takes the last one added.
        RxActivityTool.getActivityStack().clear();
        // The server starts first because every following line needs its URL.
        server = ApiServer.start();
        String url = server.baseUrl();
        RxSPTool.putString(app, "developer_test_url", url);
        EasyHttp.getInstance().setBaseUrl(url);
        ApiClient.getInstance().setBaseUrl(url);
        ApiConfig.ServerUrls.cdnUrl = server.cdnUrl();
    }

    /** Logs in as the seeded user with this phone: the stored token the app's start reads. */
    public String loggedIn(String phone) {
        // The token comes from the server's own login and is stored under the same preference key
        // the app reads.
        String token = server.login(phone);
        RxSPTool.putString(app, "token", token);
        return token;
    }

    /** The start as the user runs it with a stored login: splash, auto login, main screen. */
    public MainActivity startLoggedIn(String phone) {
        // The token has to be stored before WelcomeActivity is built, since the app's start reads
        // it.
        loggedIn(phone);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen finishing marks the end of auto login; follow then builds the
        // MainActivity it started.
        waitFor("user_auto_login", welcome::isFinishing);
        return follow(welcome, MainActivity.class);
    }

    /** Runs the main looper and its clock until the condition holds; fails after 30 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is counted in real time, because the app's requests run on other threads.
        // Each round advances the looper's clock by 50 ms, running what is due, then sleeps 5 ms
        // of real time to let those threads move.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The name passed in goes into the failure message, so a timeout shows which step
                // stalled.
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run for this long (the app's own delays). */
    public static void idleFor(long millis) {
        // This only advances the looper's clock and runs the tasks that fall due; no real time
        // passes, so it cannot wait for network threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the view as a finger would: after the main looper has run (ButterKnife lets one click through a frame). */
    public static void click(View view) {
        idleFor(20);
        // performClick returns false when the view has no click listener; this turns a click that
        // nothing handles into a failure.
        if (!view.performClick()) {
            throw new AssertionError("nothing handled the click on " + view);
        }
        idleFor(20);
    }

    /** Starts the activity that `from` started last, as the system would, and returns it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // An intent that names no activity is resolved through the manifest first, so implicit
        // starts can be followed too.
        Intent next = resolved(nextStarted(from));
        // The check fails on no intent, an intent that resolves to nothing, or a different
        // activity class.
        if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // The new screen is built with the started intent, so its extras reach it.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The next activity the app started, passing over the system's permission requests; null for none. */
    public static Intent nextStarted(Activity from) {
        // Each getNextStartedActivity call consumes one recorded intent. Only intents with no
        // component and an action ending in REQUEST_PERMISSIONS are dropped. The loop stops at the
        // first other intent, even if that one is also implicit.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null && next.getAction() != null
                && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The intent with the activity that the package manager finds for it by the manifest's intent filters, as startActivity does. */
    public static Intent resolved(Intent intent) {
        // Explicit intents are returned untouched. If the package manager finds no match, the
        // intent comes back with no component.
        if (intent != null && intent.getComponent() == null) {
            ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (found != null) {
                // This changes the intent that was passed in.
                intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
            }
        }
        return intent;
    }

    /** The intent `from` last started for a result to this activity, passing over other ones (permission requests). */
    public static Intent startedForResult(Activity from, Class<? extends Activity> expected) {
        // Every intent read here is consumed, including the non-matching ones it passes over, so
        // later calls no longer see them.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
                started != null; started = shadowOf(from).getNextStartedActivityForResult()) {
            if (started.intent.getComponent() != null
                    && expected.getName().equals(started.intent.getComponent().getClassName())) {
                return started.intent;
            }
        }
        throw new AssertionError("expected " + expected.getSimpleName() + " to start for a result");
    }

    /** Draws the activity's window into target/screenshots/NAME.png and prints its class name. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        // Math.max keeps the bitmap at least 1x1 when the window has not been laid out, since a
        // zero width or height is not allowed.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> " + png.getPath());
    }

    /** The shown TextView in this tree with the text, or null. */
    public static TextView textView(View view, String text) {
        // A view that is not VISIBLE is pruned with its whole subtree, so a visible TextView
        // inside a hidden parent is not found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match exactly, character for character.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search goes depth first through the children in order and returns the first
            // match.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown TextView in this tree has the text. */
    public static boolean shows(View view, String text) {
        return textView(view, text) != null;
    }
}
