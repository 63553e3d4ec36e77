/*
 * Drives the app from its launcher entry through the splash to the main screen, against the local
 * API server that AppRun starts before each test and stops after it. The first test walks the tabs
 * and saves screenshots. The other two store a login first and check that the splash then logs in
 * by itself: once when the server answers normally, and once when a plain page that is no JSON
 * answers instead.
 */
package com.quaritix.quaritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quaritix.quaritix.activity.LoginActivity;
import com.quaritix.quaritix.activity.WelcomeActivity;
import com.sun.net.httpserver.HttpServer;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.EasyHttp;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the README's start command runs it: the launcher the manifest names, the splash,
 * MainActivity with the market filled from the server, and the other tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest {

    /**
     * Built anew before each test by startServer, so each test gets its own app and server;
     * stopServer stops that server afterwards.
     */
    private AppRun run;

    @Before
    public void startServer() throws Exception {
        run = new AppRun();
    }

    @After
    public void stopServer() {
        run.server.stop();
    }

    @Test
    public void launcherShowsTheMarketWithTheServersGoodsAndTheTabs() throws Exception {
        Intent launch = run.app.getPackageManager().getLaunchIntentForPackage(run.app.getPackageName());
        // The package's launch intent must resolve to the splash screen, not straight to
        // MainActivity.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        AppRun.screenshot(welcome, "1-WelcomeActivity");

        // The splash has to have finished within this second of idling, or the next assertion
        // fails.
        AppRun.idleFor(1000);
        assertTrue(welcome.isFinishing());
        final MainActivity main = AppRun.follow(welcome, MainActivity.class);
        // The market fills in from a server answer asynchronously, so the test polls until a goods
        // title from the server shows in the window.
        AppRun.waitFor("the latest goods from the server", () -> AppRun.shows(main.getWindow().getDecorView(), "西湖晨雾"));
        AppRun.screenshot(main, "2-MainActivity-market");

        AppRun.click(main.findViewById(R.id.find_layout));
        AppRun.waitFor("the finder tab", () -> visible(main, "fra_finder"));
        AppRun.screenshot(main, "3-MainActivity-finder");

        // With no stored login, the cart and mine tabs each start LoginActivity for a result
        // instead of switching tabs. The first intent is kept to build the login screen
        // afterwards.
        AppRun.click(main.findViewById(R.id.shop_cart_layout));
        Intent login = AppRun.startedForResult(main, LoginActivity.class);
        AppRun.click(main.findViewById(R.id.mine_layout));
        AppRun.startedForResult(main, LoginActivity.class);
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        AppRun.screenshot(loginActivity, "4-LoginActivity");
    }

    @Test
    public void storedTokenLogsInAutomaticallyAndSavesTheUser() throws Exception {
        run.loggedIn("13800000001");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppRun.waitFor("user_auto_login", welcome::isFinishing);
        assertEquals("林小画", RxSPTool.getString(run.app, "nick_name"));
        assertEquals(1, RxSPTool.getInt(run.app, "uid"));
        assertNotNull(AppRun.follow(welcome, MainActivity.class));
    }

    /** A login answer that is no JSON (a Wi-Fi sign-in page, say) still leads on to the main screen. */
    @Test
    public void anUnreadableLoginAnswerStillOpensTheMainScreen() throws Exception {
        // Port 0 lets the system pick a free port; the chosen one is read back from getAddress
        // when the base URL is built.
        HttpServer signInPage = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        signInPage.createContext("/", exchange -> {
            byte[] page = "<html>请登录网络</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        signInPage.start();
        try {
            run.loggedIn("13800000001");
            // Set before the splash is built, so the automatic login the splash sends reaches this
            // page instead of AppRun's server.
            EasyHttp.getInstance().setBaseUrl("http://localhost:" + signInPage.getAddress().getPort() + "/");
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            AppRun.waitFor("user_auto_login", welcome::isFinishing);
            assertNotNull(AppRun.follow(welcome, MainActivity.class));
        } finally {
            // In finally so the port is freed even when an assertion above fails.
            signInPage.stop(0);
        }
    }

    /**
     * True only when a fragment with this tag exists and is shown. A tab that was never opened has
     * no fragment and gives false.
     */
    private static boolean visible(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }
}
