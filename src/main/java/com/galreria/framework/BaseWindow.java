package com.galreria.framework;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the app's windows. The content goes into the base layer, which fills the window. A
 * horizontal swipe across a third of its width takes the window off its parent, unless the swipe
 * gesture is turned off.
 */
public class BaseWindow extends FrameLayout {
    private final FrameLayout baseLayer;
    private boolean enableSwipeGesture = true;
    private float downX;

    public enum LayerMode {
        ONLY_USE_BASE_LAYER
    }

    public BaseWindow(Context context, WindowParams windowParams, LayerMode layerMode, boolean fullScreen) {
        super(context);
        baseLayer = new FrameLayout(context);
        addView(baseLayer, getBaseLayerLP());
        if (fullScreen) {
            // Hides the status bar while this window shows.
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public FrameLayout getBaseLayer() {
        return baseLayer;
    }

    public FrameLayout.LayoutParams getBaseLayerLP() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setEnableSwipeGesture(boolean enable) {
        enableSwipeGesture = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableSwipeGesture) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) > getWidth() / 3f && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return true;
    }
}
