/*
 * Hosts the crawfish layer on a GLSurfaceView and serves as that view's renderer. onSurfaceCreated
 * sets the GL state once. onSurfaceChanged sets a pixel-sized orthographic projection and passes
 * size changes to the layer through the shared Viewport. onDrawFrame clears the screen and lets
 * the layer draw. A SplashWindow covers the GL view until a main-thread timer removes it after
 * SPLASH_MS.
 */
package com.galreria.funny.crawfish;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.ViewGroup;

import com.galreria.framework.WindowParams;
import com.galreria.funny.layer.CrawfishLayer;
import com.galreria.funny.splash.SplashWindow;
import com.galreria.render.FunnyParams;
import com.galreria.render.Viewport;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher: the crawfish layer on a GL view, covered by the splash for its first 2 s. The
 * activity is the GL view's renderer.
 */
public class MainActivity extends Activity implements GLSurfaceView.Renderer {
    private static final long SPLASH_MS = 2000;
    /**
     * Handed to the layer in onCreate; its viewport is the one resized in onSurfaceChanged, so the
     * renderer and the layer read the same size.
     */
    private final FunnyParams params = new FunnyParams();
    private GLSurfaceView glView;
    private CrawfishLayer layer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layer = new CrawfishLayer(this, params);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        setContentView(glView);
        final SplashWindow splash = new SplashWindow(this, new WindowParams());
        // addContentView stacks the splash after the GL view, so it is drawn on top and hides the
        // layer until it is removed.
        addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) splash.getParent()).removeView(splash);
            }
        }, SPLASH_MS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView must hear of the activity's pause and resume so that its GL thread stops
        // and starts with the activity.
        glView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        layer.reset();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0.55f, 0.8f, 0.9f, 1f);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_BLEND);
        // Bitmaps are uploaded with premultiplied alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Gives one unit per pixel with the origin at the centre and y pointing up; a 320x470
        // surface spans x from -160 to 160 and y from -235 to 235, which matches Viewport.toGlX
        // and toGlY.
        gl.glOrthof(-width / 2f, width / 2f, -height / 2f, height / 2f, -1f, 1f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        Viewport viewport = params.viewport;
        // The comparison runs before setSize so that each hook fires only for the dimension that
        // changed; on the first call the viewport still holds 0x0, so any non-zero size fires both
        // hooks.
        boolean widthChanged = viewport.getWidth() != width;
        boolean heightChanged = viewport.getHeight() != height;
        viewport.setSize(width, height);
        if (widthChanged) {
            layer.onWidthChanged();
        }
        if (heightChanged) {
            layer.onHeightChanged();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        layer.draw(gl);
    }
}
