/*
 * Runs the app start twice against one server and, for the logged-out and then the logged-in user
 * centre, prints the visible texts and saves a 480 by 1000 PNG under target/. start logs in as
 * user 1 between the two show calls, and the finally block stops the server even if rendering
 * throws. Native graphics mode makes the drawing produce real pixels.
 */
package com.torvanix.tuan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.ShopServer;

/**
 * The README's start: the server stand-in on a free loopback port, the launcher followed to the user
 * centre, logged out and then with the data file's account stored; prints the screen's texts and
 * writes a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = TestSupport.startServer();
        try {
            System.out.println("shop server stand-in at " + server.base());
            show("logged-out");
            TestSupport.logIn(server, "1");
            show("logged-in");
        } finally {
            server.stop();
        }
    }

    private static void show(String name) throws Exception {
        final MyActivity_ activity = TestSupport.startApp();
        // When logged in, the favourite count appears only after its data loads; waiting for it
        // makes the text dump and picture show it.
        if (activity.loggedInContainer.getVisibility() == View.VISIBLE) {
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.favoriteCount.getVisibility() == View.VISIBLE;
                }
            });
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== user centre, " + name + " ==");
        printTexts(root);
        // The decor view is measured and laid out by hand at exactly 480 by 1000 so it draws at
        // the bitmap's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1000);
        Bitmap bitmap = Bitmap.createBitmap(480, 1000, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if target/ does not exist.
        FileOutputStream out = new FileOutputStream("target/start-" + name + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: target/start-" + name + ".png");
    }

    private static void printTexts(View v) {
        // isShown also checks every ancestor, so a hidden subtree is skipped as a whole.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
