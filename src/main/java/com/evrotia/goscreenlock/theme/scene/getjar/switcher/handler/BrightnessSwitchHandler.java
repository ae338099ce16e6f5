/*
 * Switch that cycles screen brightness through automatic mode and three manual levels. toggle
 * writes the settings and opens BrightnessSettingActivity after each manual change; the
 * BrightnessObserver registered in the constructor sees those writes through notifyChange,
 * recomputes level and calls sendStatus, which broadcasts level as STATUS. level and context are
 * package-visible because the observer reads and writes them. Below API 8 the mode setting is
 * accessed by its literal key.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

final class BrightnessSwitchHandler implements SwitchHandler {

    /**
     * Writes the raw brightness and notifies observers of brightnessUri, which also wakes this
     * class's own BrightnessObserver.
     */
    private void setBrightness(ContentResolver resolver, int brightness) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        resolver.notifyChange(brightnessUri, null);
    }

    /**
     * Field initializers run before the constructor body, so this URI is set before the observer
     * is registered on it.
     */
    private Uri brightnessUri = Settings.System
            .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private Uri brightnessModeUri;
    private BrightnessObserver observer;
    /**
     * Indexes 1 to 3 hold the manual values 25, 150 and 255 used by toggle; 150 and 255 also match
     * the level thresholds.
     */
    private int[] brightnessLevels = {-1, 25, 150, 0xff};
    /**
     * 0 automatic, 1 below 150, 2 from 150 to 254, 3 at 255 or more; kept current by the observer.
     */
    int level = 0;
    Context context;

    public BrightnessSwitchHandler(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            brightnessModeUri =
                    Settings.System
                            .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        }else {
            brightnessModeUri =
                    Settings.System.getUriFor("screen_brightness_mode");
        }

        // Example: manual brightness 25 gives level 1, while automatic mode gives 0 whatever the
        // stored brightness.
        if (isAutoBrightness(this.context.getContentResolver())) {
            level = 0;
        } else {
            int brightvalue = getBrightness(this.context);
            if (brightvalue >= 0xff) {
                level = 3;
            } else if (brightvalue >= 150) {
                level = 2;
            } else {
                level = 1;
            }
        }
        observer = new BrightnessObserver(this, new Handler());
        this.context
                .getContentResolver()
                .registerContentObserver(brightnessUri, false, observer);
        // The same observer watches the mode too, so switching between automatic and manual also
        // updates level.
        this.context.getContentResolver().registerContentObserver(
                brightnessModeUri, false, observer);
    }

    public static boolean isAutoBrightness(ContentResolver resolver) {
        boolean automicBrightness = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                automicBrightness =
                        Settings.System
                                .getInt(resolver,
                                        Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            }else {
                automicBrightness =
                        Settings.System.getInt(resolver, "screen_brightness_mode") == 1;
            }
        } catch (Settings.SettingNotFoundException e) {
            // A missing mode setting is treated as manual.
            automicBrightness = false;
        }
        return automicBrightness;
    }
    public static int getBrightness(Context mContext) {
        ContentResolver contentResolver = mContext.getContentResolver();
        int brightness = 0;
        try {
            // Any failure leaves 0, which counts as level 1 and as the lowest step in toggle.
            brightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return brightness;
    }

    private static void openBrightnessSettings(Context mContext) {
        Intent intent = new Intent(mContext, BrightnessSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public final void toggle() {
        // The cycle is automatic, then 25, 150, 255, then automatic again; for example manual 100
        // is below 150, so it becomes 150.
        if (isAutoBrightness(context.getContentResolver())) {
            // 自动调节亮度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                Settings.System
                        .putInt(context.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }else {
                Settings.System
                        .putInt(context.getContentResolver(),
                                "screen_brightness_mode",
                                0);
            }
			// Both the mode and the brightness URI are notified, so the observer recomputes level
			// once the new manual value 25 is written.
			context.getContentResolver().notifyChange(brightnessModeUri, null);

            setBrightness(context.getContentResolver(),
                    brightnessLevels[1]);
            openBrightnessSettings(context);
        } else {
            // 更改亮度状态
            int screenBrightness = getBrightness(context);
            // At 255 or above the next step is automatic mode, and no settings screen is opened.
            if (screenBrightness >= 0xff) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    Settings.System
                            .putInt(context.getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                }else {
                    Settings.System
                            .putInt(context.getContentResolver(),
                                    "screen_brightness_mode",
                                    1);
                }
				context.getContentResolver().notifyChange(brightnessModeUri,
						null);
            } else if (screenBrightness >= 150) {
				setBrightness(
						context.getContentResolver(),
						brightnessLevels[3]);

                openBrightnessSettings(context);
            } else {
                setBrightness(
                        context.getContentResolver(),
						brightnessLevels[2]);
                openBrightnessSettings(context);
            }
        }

    }

    @Override
    public final void sendStatus() {
        // STATUS equals level for 0 to 3; any other level value sends the intent without STATUS.
        Intent intent = new Intent("scene_switch_brightness_change");
        if (level == 0) {
            intent.putExtra("STATUS", 0);
        } else if (level == 1) {
            intent.putExtra("STATUS", 1);
        } else if (level == 2) {
            intent.putExtra("STATUS", 2);
        } else if (level == 3) {
			intent.putExtra("STATUS", 3);
		}
		context.sendBroadcast(intent);

    }

    @Override
    public final void release() {
        // Unregistering once removes the observer from both URIs it was registered on.
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public final int getType() {
        return 14;
    }

}
