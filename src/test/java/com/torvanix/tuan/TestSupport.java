package com.torvanix.tuan;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.torvanix.tuan.service.GetAppConstantsService;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

import server.ShopServer;
import unnamed.AppConfig;
import unnamed.ServiceHolder;
import unnamed.TokenManager;
import unnamed.UserInfo;
import unnamed.UserInfoDao;

/** Test helpers: the server stand-in on a free loopback port, waiting for AsyncTasks and toasts, a pull gesture. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server stand-in and points the api_base setting at it. */
    public static ShopServer startServer() throws Exception {
        // Port 0 lets the system pick a free port. base() gives the address actually bound.
        ShopServer server = ShopServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the setting before returning, so the app reads the new base on its next
        // start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base", server.base()).commit();
        // This keeps a holder set by an earlier test from carrying into this one.
        ServiceHolder.clear();
        return server;
    }

    /** Binds this device's token to the seeded user uid and stores the account, as a login does. */
    @SuppressWarnings("unchecked")
    public static UserInfo logIn(ShopServer server, String uid) {
        Application app = RuntimeEnvironment.getApplication();
        // The server knows a device only by this token-to-uid entry. It is keyed by the device's
        // current token, so a later token change leaves the device logged out on the server.
        server.tokens.put(TokenManager.getInstance(app).getToken(), uid);
        // fromMap gets a copy of the server's row, not the row itself.
        UserInfo account = UserInfo.fromMap(new java.util.HashMap<String, Object>(server.find("users", "uid", uid)));
        new UserInfoDao(app).saveUserInfo(account);
        ServiceHolder.setInstance(account);
        return account;
    }

    /** Runs the main looper until the condition holds (AsyncTask work runs on real threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait gives up after 10 seconds with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check delivers results already queued on the main looper.
        ShadowLooper.idleMainLooper();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep gives the background threads time to post, and each following idle
            // delivers what they posted.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** True once the latest toast shows this text; for waitFor(toast("...")). */
    public static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Calling equals on the expected text makes "no toast yet" give false instead of
                // throwing.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Pulls a pull-to-refresh view down far enough to refresh it and lets go. */
    public static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        // The gesture presses at y 10, then drags through 30 and 40 to 200, which is 190 pixels in
        // all, and lets go at 200. The events fall 50 ms apart, from 0 to 200 ms, at x 50.
        float[] ys = {10, 30, 40, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
        }
    }

    /** Starts the app as its launcher does and follows it to the user centre. */
    public static MyActivity_ startApp() throws Exception {
        // Both flags are cleared so the wait below ends only when this run's constants service
        // sets them, not on values left by an earlier test.
        AppConfig.cartFlag = null;
        AppConfig.cartExtraFlag = null;
        MainTabActivityb main = Robolectric.buildActivity(MainTabActivityb.class).setup().get();
        // Robolectric records a started service without running it, so the test creates it from
        // the launcher's intent and runs its start command by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(GetAppConstantsService.class, service).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppConfig.cartFlag != null && AppConfig.cartExtraFlag != null;
            }
        });
        // The launcher's next activity is the user centre. Building it from that intent keeps
        // whatever extras the launcher gave it.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyActivity_.class, next).setup().get();
    }
}
