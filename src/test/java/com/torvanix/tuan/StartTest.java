package com.torvanix.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import server.ShopServer;
import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.ErrorMessageParser;
import unnamed.LoginResponse;
import unnamed.ValueParser;

/** The start (launcher -> constants service -> user centre) and the core's reply handling. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startOpensTheUserCentreLoggedOut() throws Exception {
        MyActivity_ activity = TestSupport.startApp();
        assertEquals("1", AppConfig.cartFlag);
        assertEquals(View.VISIBLE, activity.hasNotLoginContainer.getVisibility());
        assertEquals(View.GONE, activity.loggedInContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.cartContainer.getVisibility());
    }

    @Test
    public void startWithAStoredLoginShowsTheAccount() throws Exception {
        TestSupport.logIn(server, "1");
        final MyActivity_ activity = TestSupport.startApp();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.favoriteCount.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("张三", activity.username.getText().toString());
        assertTrue(activity.balance.getText().toString().contains("100"));
        assertEquals(View.VISIBLE, activity.paidOrderCount.getVisibility());
    }

    @Test
    public void repliesGiveStatusAndErrorCode() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", "张三"));
        params.add(new BasicNameValuePair("password", "wrong"));
        LoginResponse refused = ApiClient.getInstance(app).login(params);
        assertEquals(refused.status, refused.errorCode);
        assertTrue(!"ok".equals(refused.status));
        // a call that needs a bound token, without one, answers the token-failure code
        assertEquals("110110110", new ErrorMessageParser().getMessage(ApiClient.getInstance(app).logout().errorCode));
        pointAtClosedPort();
        LoginResponse down = ApiClient.getInstance(app).fetchLoginState();
        assertEquals("server.netover", down.errorCode);
        assertEquals("网络连接失败，请稍后重试", new ErrorMessageParser().getMessage(down.errorCode));
        assertNull(down.loginStatus);
    }

    private void pointAtClosedPort() throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base", "http://127.0.0.1:" + port + "/").commit();
    }

    @Test
    public void valueParserRules() {
        assertEquals(3.0, ValueParser.toDouble(3, 0.0), 0);
        assertEquals(3.5, ValueParser.toDouble("3.5", 0.0), 0);
        assertEquals(-1.0, ValueParser.toDouble("abc", -1.0), 0);
        assertEquals(Long.valueOf(-1), ValueParser.toLong("3.0", -1L));
        assertEquals(Integer.valueOf(-1), ValueParser.toInteger("12.0", -1));
        assertEquals(Boolean.FALSE, ValueParser.toBoolean("yes", Boolean.TRUE));
        assertEquals("d", ValueParser.toStr(null, "d"));
        assertEquals("操作失败，请稍后重试", new ErrorMessageParser().parse(""));
        assertEquals("余额不足", new ErrorMessageParser().parse("余额不足"));
    }
}
