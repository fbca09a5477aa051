package com.rennotec.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

/**
 * This class contains utility logic used to manage the screen.
 */
public class ScreenUtils {

    /**
     * Sets a touch feedback on an image. The image gets a translucent whitish
     * filter while being pressed, and releasing it clicks clickView.
     */
    public static void setTouchFeedback(ImageView v, View clickView) {
        v.setOnTouchListener(new TouchFeedbackListener(v, clickView));
    }

    /**
     * Returns the width of the activity's display frame.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static double getScreenWidth(Activity activity) {
        double dWidth = 0.0;
        // API 13 added Display.getSize; older releases only have the deprecated getWidth.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            dWidth = size.x;
        }
        else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            dWidth = display.getWidth();
        }

        return dWidth;
    }

    /**
     * Converts dp (density-dependent pixels, used in xml layouts) into pixels.
     * This is the number of pixels that are being used on the current screen
     * to display the number of dp defined in a layout.
     */
    public static int dpToPx(Context context, float dp) {
        // DENSITY_DEFAULT (160) is the number of "dp" per inch (dpi).
        return (int) (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * dp);
    }

    /**
     * Scales brightness (HSV value) by coefficient, so 0.8 darkens by 20% and values above 1
     * lighten up to full brightness. Hue and saturation are unchanged, and the result is fully
     * opaque.
     */
    public static int darkenColor(int color, float coefficient) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= coefficient;
        return Color.HSVToColor(hsv);
    }
}
