/*
 * Checks that the app start reaches the user centre logged out with the cart entry shown, and pins
 * the conversion rules of ValueParser and ErrorMessageParser. A new server is started for each
 * test and stopped afterwards.
 */
package com.torvanix.tuan;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;
import unnamed.AppConfig;
import unnamed.ErrorMessageParser;
import unnamed.ValueParser;

/** The start (launcher -> constants service -> user centre) and the value and error-text parsing rules. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startOpensTheUserCentreLoggedOut() throws Exception {
        MyActivity_ activity = TestSupport.startApp();
        // The start loads cartFlag "1", and the cart container is then visible.
        assertEquals("1", AppConfig.cartFlag);
        assertEquals(View.VISIBLE, activity.hasNotLoginContainer.getVisibility());
        assertEquals(View.GONE, activity.loggedInContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.cartContainer.getVisibility());
    }

    @Test
    public void valueParserRules() {
        assertEquals(3.0, ValueParser.toDouble(3, 0.0), 0);
        assertEquals(3.5, ValueParser.toDouble("3.5", 0.0), 0);
        assertEquals(-1.0, ValueParser.toDouble("abc", -1.0), 0);
        // Text with a decimal point such as "3.0" or "12.0" is not accepted as a long or int and
        // gives the default.
        assertEquals(Long.valueOf(-1), ValueParser.toLong("3.0", -1L));
        assertEquals(Integer.valueOf(-1), ValueParser.toInteger("12.0", -1));
        // Text other than a boolean value yields FALSE, not the TRUE passed as default.
        assertEquals(Boolean.FALSE, ValueParser.toBoolean("yes", Boolean.TRUE));
        assertEquals("d", ValueParser.toStr(null, "d"));
        // Empty error text becomes the generic failure message, while non-empty text is returned
        // unchanged.
        assertEquals("操作失败，请稍后重试", new ErrorMessageParser().parse(""));
        assertEquals("余额不足", new ErrorMessageParser().parse("余额不足"));
    }
}
