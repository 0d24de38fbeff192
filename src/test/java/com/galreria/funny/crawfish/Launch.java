/*
 * Runs the launcher end to end under Robolectric and prints what it sees instead of asserting. It
 * reports the splash and its text, saves a PNG of the decor view, and names the view left after 2
 * s. It then draws 600 frames into RecordingGL, which records each glDrawArrays with the texture
 * bound and the translation and rotation set before it. The main looper is advanced by hand before
 * each frame so that main-thread timers keep pace with the frames.
 */
package com.galreria.funny.crawfish;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.funny.splash.SplashWindow;
import com.galreria.stubs.RecordingGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the launcher under Robolectric and plays the GL
 * thread's part with the stand-in GL of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash was added to the content view last, so it is the top child.
        View splash = content.getChildAt(content.getChildCount() - 1);
        System.out.println("Splash shows: " + (splash instanceof SplashWindow) + ", full screen " + splash.getWidth() + "x" + splash.getHeight()
                + ", name \"" + findText((ViewGroup) splash) + "\"");
        View decor = activity.getWindow().getDecorView();
        // Native graphics mode makes decor.draw render real pixels into this bitmap.
        // FileOutputStream throws if the target directory does not exist.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot written to target/splash.png");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        System.out.println("After 2 s the splash has gone: " + (splash.getParent() == null) + "; left on screen: "
                + content.getChildAt(0).getClass().getSimpleName());

        RecordingGL recorder = new RecordingGL();
        activity.onSurfaceCreated(recorder.gl, null);
        // Sizes the projection and viewport to the content view, as the GL view would be after
        // layout.
        activity.onSurfaceChanged(recorder.gl, content.getWidth(), content.getHeight());
        for (int frame = 1; frame <= 600; frame++) {
            // Each frame is 16 ms of looper time, so frame 600 is reached at t=9600 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            recorder.draws.clear();
            activity.onDrawFrame(recorder.gl);
            // The sheet decodes on a background thread: give it time before the first crawfish.
            for (int wait = 0; frame == 1 && recorder.draws.isEmpty() && wait < 500; wait++) {
                Thread.sleep(10);
                activity.onDrawFrame(recorder.gl);
            }
            // Every 60th frame (every 960 ms) prints the draw count and up to the first three
            // draws.
            if (frame % 60 == 0) {
                StringBuilder line = new StringBuilder("t=" + frame * 16 + " ms: " + recorder.draws.size() + " crawfish drawn");
                for (int i = 0; i < Math.min(3, recorder.draws.size()); i++) {
                    RecordingGL.Draw draw = recorder.draws.get(i);
                    line.append(String.format("; texture %d at (%.0f, %.0f) facing %.0f deg", draw.texture, draw.x, draw.y, draw.angle));
                }
                System.out.println(line);
            }
        }
    }

    /**
     * Searches depth-first and returns the text of the first TextView found, or null when the tree
     * has none.
     */
    private static String findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return ((TextView) child).getText().toString();
            }
            String text = child instanceof ViewGroup ? findText((ViewGroup) child) : null;
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
