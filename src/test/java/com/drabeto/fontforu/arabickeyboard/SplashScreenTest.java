/*
 * Checks that SplashScreen shows the app name and, after its delay, starts ArabicStartingActivity
 * and finishes itself.
 */
package com.drabeto.fontforu.arabickeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void splashShowsTheNameThenOpensHomeAfterItsDelay() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("Arabic\n Keyboard", ((TextView) splash.findViewById(R.id.textView1)).getText().toString());

        Intent next = null;
        // Polls every 100 ms, idling the main looper, for up to 15 s; if nothing starts, next
        // stays null and the assertion below fails with a NullPointerException.
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(ArabicStartingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
