/*
 * Builds the launcher and checks the splash window. It must match the content view's size and hide
 * the status bar. It must show the launcher icon and the app name with sizes and colour from
 * resources. It must ignore a swipe until its gesture is turned on.
 */
package com.galreria.funny.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.funny.crawfish.MainActivity;
import com.galreria.funny.crawfish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashWindowTest {

    /**
     * A horizontal move of 300 px (x from 10 to 310) along one row; it removes a window only if
     * 300 exceeds a third of the window's width, which means a width under 900 px.
     */
    private static void swipe(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 160, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 310, 200, 0));
    }

    @Test
    public void fillsTheScreenWithIconAndNameAndIsNotSwipedAway() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        SplashWindow splash = (SplashWindow) content.getChildAt(1);
        assertEquals(content.getWidth(), splash.getWidth());
        assertEquals(content.getHeight(), splash.getHeight());
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, splash.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        Resources res = activity.getResources();
        // Expects the base layer's first child to hold a logo group whose children are the icon
        // and then the name.
        ViewGroup logo = (ViewGroup) ((ViewGroup) splash.getBaseLayer().getChildAt(0)).getChildAt(0);
        ImageView icon = (ImageView) logo.getChildAt(0);
        assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(res.getDimensionPixelSize(R.dimen.splash_icon_size), icon.getWidth());
        TextView name = (TextView) logo.getChildAt(1);
        assertEquals("Crawfish", name.getText().toString());
        assertEquals(res.getColor(R.color.splash_text_color), name.getCurrentTextColor());
        assertEquals(res.getDimensionPixelSize(R.dimen.splash_text_size), name.getTextSize(), 0.01f);

        // The test expects the splash to start with its swipe gesture off, so this swipe leaves it
        // in the content view.
        swipe(splash);
        assertSame(content, splash.getParent());
        // The same swipe takes a window away when its gesture is on.
        splash.setEnableSwipeGesture(true);
        swipe(splash);
        assertNull(splash.getParent());
    }
}
