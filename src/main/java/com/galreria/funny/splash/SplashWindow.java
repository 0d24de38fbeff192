/*
 * Builds a splash screen in code and places it on the base window layer. It shows a coloured
 * background with a launcher icon and the app name stacked vertically and centred. The constructor
 * also turns off the window's swipe gesture, and a listener can be attached after construction.
 */
package com.galreria.funny.splash;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.BaseWindow;
import com.galreria.framework.WindowParams;
import com.galreria.funny.crawfish.R;
import com.galreria.util.ResourceUtils;

public class SplashWindow extends BaseWindow {
    private SplashWindowListener listener;

    public SplashWindow(Context context, WindowParams windowParams) {
        super(context, windowParams, BaseWindow.LayerMode.ONLY_USE_BASE_LAYER, true);
        setEnableSwipeGesture(false);

        // The root carries the splash background colour. The container is sized to its content and
        // centred in the root by Gravity.CENTER.
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(ResourceUtils.getColor(R.color.splash_window_bg_color));
        LinearLayout splashLogoContainer = new LinearLayout(getContext());
        splashLogoContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams splashLogoContainerLP = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        splashLogoContainerLP.gravity = Gravity.CENTER;
        root.addView(splashLogoContainer, splashLogoContainerLP);

        ImageView iconView = new ImageView(getContext());
        // The icon is a square of the splash_icon_size dimension, cropped to fill it.
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setImageResource(R.drawable.ic_launcher);
        int splashSize = ResourceUtils.getDimen(R.dimen.splash_icon_size);
        LinearLayout.LayoutParams lilp = new LinearLayout.LayoutParams(splashSize, splashSize);
        lilp.gravity = Gravity.CENTER_HORIZONTAL;
        splashLogoContainer.addView(iconView, lilp);
        TextView splashTxt = new TextView(getContext());
        // COMPLEX_UNIT_PX treats the dimension as raw pixels, so the text size is not scaled again
        // by density.
        splashTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.splash_text_size));
        splashTxt.setTextColor(ResourceUtils.getColor(R.color.splash_text_color));
        splashTxt.setText(ResourceUtils.getString(R.string.app_name));
        // Reuses lilp for the label: it wraps its content, is centred horizontally, and has a top
        // margin that separates it from the icon.
        lilp = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lilp.topMargin = ResourceUtils.getDimen(R.dimen.splash_text_marginTop);
        lilp.gravity = Gravity.CENTER_HORIZONTAL;
        splashLogoContainer.addView(splashTxt, lilp);
        getBaseLayer().addView(root, getBaseLayerLP());
    }

    public void setSplashWindowListener(SplashWindowListener listener) {
        // Replaces any earlier listener; the interface declares no callbacks, so an implementation
        // needs no methods.
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface SplashWindowListener {

    }
}
