/*
 * Drives the launcher's renderer callbacks by hand on a 320x470 surface with a Mockito GL10 and
 * checks which GL calls the layer makes. The sheet is decoded off the draw thread.
 * drawUntilTheSheetIsDecoded therefore keeps drawing frames until glGenTextures first appears,
 * which marks the texture upload.
 */
package com.galreria.funny.layer;

import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galreria.funny.crawfish.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * The crawfish layer as the launcher's renderer draws it, with GL mocked.
 */
@RunWith(RobolectricTestRunner.class)
public class CrawfishLayerTest {
    /**
     * A mock that is not stubbed leaves glGenTextures' int[] untouched, so the id stays 0 unless a
     * test stubs the call.
     */
    private final GL10 gl = mock(GL10.class);
    private MainActivity renderer;

    @Before
    public void setUp() {
        renderer = Robolectric.buildActivity(MainActivity.class).setup().get();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 320, 470);
    }

    private void frame(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        renderer.onDrawFrame(gl);
    }

    private void drawUntilTheSheetIsDecoded() throws InterruptedException {
        // Polls up to 500 times, each with 16 ms of looper time and a 10 ms real sleep, and stops
        // at the first glGenTextures call.
        for (int i = 0; i < 500 && mockingDetails(gl).getInvocations().stream()
                .noneMatch(call -> call.getMethod().getName().equals("glGenTextures")); i++) {
            frame(16);
            Thread.sleep(10);
        }
    }

    private float[] firstTranslation() {
        ArgumentCaptor<Float> x = ArgumentCaptor.forClass(Float.class);
        ArgumentCaptor<Float> y = ArgumentCaptor.forClass(Float.class);
        verify(gl, atLeastOnce()).glTranslatef(x.capture(), y.capture(), anyFloat());
        // Clearing after the read means the next call sees only translations from frames drawn
        // after it.
        clearInvocations(gl);
        return new float[]{x.getAllValues().get(0), y.getAllValues().get(0)};
    }

    @Test
    public void drawsCrawfishWithTheSheetsTextureMovingFrameByFrame() throws InterruptedException {
        // Writes texture id 7 into the caller's array, so the upload succeeds and the bound id can
        // be checked.
        doAnswer(call -> {
            ((int[]) call.getArgument(1))[0] = 7;
            return null;
        }).when(gl).glGenTextures(eq(1), any(int[].class), eq(0));
        drawUntilTheSheetIsDecoded();
        // Draws one more frame after the upload, so that crawfish are drawn with the new texture.
        frame(16);
        verify(gl, atLeastOnce()).glBindTexture(GL10.GL_TEXTURE_2D, 7);
        verify(gl, atLeastOnce()).glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
        float[] before = firstTranslation();
        // 100 ms of looper time between frames must move the first crawfish to a different spot.
        frame(100);
        assertFalse(Arrays.equals(before, firstTranslation()));
    }

    @Test
    public void nothingIsDrawnWhenGlGivesNoTexture() throws InterruptedException {
        drawUntilTheSheetIsDecoded();
        frame(100);
        frame(100);
        // The mock leaves the id at 0. glGenTextures must then be called exactly once over the
        // whole test and glDrawArrays never, so a texture that failed is not tried again.
        verify(gl).glGenTextures(eq(1), any(int[].class), eq(0));
        verify(gl, never()).glDrawArrays(anyInt(), anyInt(), anyInt());
    }
}
