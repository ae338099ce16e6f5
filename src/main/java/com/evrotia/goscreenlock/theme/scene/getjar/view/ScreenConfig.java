/*
 * Holds process-wide display and lock-screen settings as mutable static fields, whose defaults
 * apply until initScreenMetrics runs. initScreenMetrics reads the display size, copies it into
 * PackageChecker, subtracts the status bar height unless fullScreen is set, and derives scale
 * factors against a 720 by 1280 design layout. GuideView multiplies design sizes by these factors.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

/**
 * 屏幕大小/系统信息封装类
 */
public final class ScreenConfig {

    /**
     * Both scale factors stay 1.0 until initScreenMetrics replaces them.
     */
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    public static int screenWidth = 480;
    public static int screenHeight = 800;
    public static int statusBarHeight = 0;
    public static boolean displayDate = true;
    public static String dateFormat = "yyyy-MM-dd";
    public static boolean lockSound = false;
    public static boolean unlockSound = true;
    public static boolean vibrate = true;
    public static int time24 = 1;
    public static int callCount = 0;
    public static int smsCount = 0;
    public static boolean fullScreen = false;
    public static int batteryState = 0;
    public static int batteryLevel = 50;
    public static boolean resumed = false;
    public static int orientation  = 0;
    public static float densityX = 1.0F;
    public static float densityY = 1.0F;

    /**
     * Caches the height after the first positive read. The status_bar_height resource id is read
     * by reflection on the internal R$dimen class, and any exception is printed and leaves the
     * value at 0, so a zero result is retried on the next call.
     */
    private static int getStatusBarHeight(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight; // done already
        }

        try {
            // use hidden API to get status bar height
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height")
                    .get(dimen).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return statusBarHeight;
    }

    public static void initScreenMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        PackageChecker.displayWidth = metrics.widthPixels;
        PackageChecker.displayHeight = metrics.heightPixels;
        screenWidth = PackageChecker.displayWidth;

        // fullScreen must be set before this call for the status bar to be left out of the
        // subtraction.
        if (fullScreen) {
            screenHeight = PackageChecker.displayHeight;
        } else {
            screenHeight =
                    PackageChecker.displayHeight
                            - getStatusBarHeight(context);
        }
        densityX = DisplayUtil.getDensityX();
        densityY = DisplayUtil.getDensityY();
        // compute scale
        scaleX = screenWidth / 720F;
        scaleY = screenHeight / 1280F;
    }
}
