/*
 * Checks that the launcher's content view holds the GL view with the splash above it, and that
 * advancing the main looper by the splash time removes only the splash.
 */
package com.galreria.funny.crawfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import com.galreria.funny.splash.SplashWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theSplashCoversTheGlViewUntilItsTimeIsUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child order is drawing order, so the child at index 1 is on top.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof SplashWindow);
        // Exactly 2000 ms, equal to SPLASH_MS, is enough for the delayed removal to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
    }
}
