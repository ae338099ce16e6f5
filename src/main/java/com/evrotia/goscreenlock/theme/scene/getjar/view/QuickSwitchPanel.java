/*
 * Builds a quick-settings panel with two stacked rows: five toggle icons spread evenly across the
 * screen width, and a brightness row that places a seek bar between two small light icons. The
 * constructor registers two receivers, one for every action in SwitchActions.ACTIONS and one for
 * four failure actions, and destroy unregisters both. BrightnessChangeListener reads this panel's
 * activity and writes its brightness field. All sizes come from ScreenConfig's screen width and
 * scale factors, so those values must be set before a panel is built.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.switcher.SwitchActions;

public final class QuickSwitchPanel extends LinearLayout implements GuideController {

    private BroadcastReceiver switchReceiver;
    private BroadcastReceiver failureReceiver;
    SwitchView wifiToggle;
    SwitchView bluetoothToggle;
    SwitchView soundToggle;
    SwitchView dataToggle;
    SwitchView lightToggle;

    /**
     * May be null; then brightness is neither read at construction nor written by the seek bar.
     */
    Activity activity;
    SeekBar brightnessBar;
    ImageView lightIcon;
    /**
     * Last positive seek-bar level. It stays 0 until the bar moves above 0, and it is written to
     * the system setting when a drag ends.
     */
    int brightness = 0;

    public QuickSwitchPanel(Context context, Activity activity) {
        super(context);

        this.setOrientation(VERTICAL);

        // 广播接收者注册
        IntentFilter filter = new IntentFilter();
        // The switch receiver hears every action listed in SwitchActions.ACTIONS.
        int size = SwitchActions.ACTIONS.length;
        for (int i = 0; i < size; i++) {
            filter.addAction(SwitchActions.ACTIONS[i]);
        }
        switchReceiver = new SwitchStateReceiver(this);
        context.registerReceiver(switchReceiver, filter);

        IntentFilter failureFilter = new IntentFilter();
        // These four failure actions share one receiver, which sends the same switch broadcast
        // whichever one fires.
        failureFilter.addAction("scene_failed_wifi_change");
        failureFilter.addAction("scene_failed_apn_change");
        failureFilter.addAction("scene_failed_bluth_change");
        failureFilter.addAction("scene_failed_ring_change");
        failureReceiver = new SwitchFailureReceiver(this);
        context.registerReceiver(failureReceiver, failureFilter);


        // 按钮布局
        LinearLayout.LayoutParams switchRowParams =
                new LinearLayout.LayoutParams(ScreenConfig.screenWidth, LayoutParams.WRAP_CONTENT);
        switchRowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        LinearLayout switchRow = new LinearLayout(context);
        switchRow.setOrientation(LinearLayout.HORIZONTAL);
        // The same 78-unit horizontal padding is applied to the brightness row, so both rows line
        // up.
        int sidePadding = (int)(78 * ScreenConfig.scaleX);
        switchRow.setPadding(sidePadding, 0, sidePadding, 0);
        addView(switchRow, switchRowParams);

        // 按钮大小
        int iconSize = (int)(40 * ScreenConfig.scaleY);

        // 按钮间距
        int space =
                ((int)(ScreenConfig.screenWidth - 40 * ScreenConfig.scaleY * 5
                        - ScreenConfig.scaleX * 78 * 2)) / 4;

        // Icons are 40 * scaleY square, and the gap between them is the width left after five
        // icons and both paddings, split across four gaps. For example, a width of 480 with both
        // scales at 1 gives (480 - 200 - 156) / 4 = 31. The sound icon comes first and has no left
        // margin, so the four margins fill the row exactly.
        LinearLayout.LayoutParams soundPar = new LinearLayout.LayoutParams(iconSize, iconSize);
        soundPar.gravity = Gravity.CENTER | Gravity.LEFT;
        soundToggle =
                new SwitchView(this, context, R.drawable.sound, R.drawable.sound_sel);
        // Left to right, the toggles are sound, wifi, bluetooth, data and light, with ids 3, 1, 2,
        // 4 and 5.
        soundToggle.setId(3);
        switchRow.addView(soundToggle, soundPar);


        LinearLayout.LayoutParams wifiPar = new LinearLayout.LayoutParams(iconSize, iconSize);
        wifiPar.gravity = Gravity.CENTER | Gravity.LEFT;
        wifiPar.leftMargin = space;
        wifiToggle = new SwitchView(this, context, R.drawable.wifi, R.drawable.wifi_sel);
        wifiToggle.setId(1);
        switchRow.addView(wifiToggle, wifiPar);

        LinearLayout.LayoutParams bluetoothPar = new LinearLayout.LayoutParams(iconSize, iconSize);
        bluetoothPar.gravity = Gravity.CENTER | Gravity.LEFT;
        bluetoothPar.leftMargin = space;
        bluetoothToggle =
                new SwitchView(this, context, R.drawable.bluetooth, R.drawable.bluetooth_sel);
        bluetoothToggle.setId(2);
        switchRow.addView(bluetoothToggle, bluetoothPar);

        LinearLayout.LayoutParams dataPar = new LinearLayout.LayoutParams(iconSize, iconSize);
        dataPar.gravity = Gravity.CENTER | Gravity.LEFT;
        dataPar.leftMargin = space;
        dataToggle = new SwitchView(this, context, R.drawable.data, R.drawable.data_sel);
        dataToggle.setId(4);
        switchRow.addView(dataToggle, dataPar);

        LinearLayout.LayoutParams lightPar = new LinearLayout.LayoutParams(iconSize, iconSize);
        lightPar.gravity = Gravity.CENTER | Gravity.LEFT;
        lightPar.leftMargin = space;
        lightToggle = new SwitchView(this, context, R.drawable.light, R.drawable.light_sel);
        lightToggle.setId(5);
        // lightIcon is the same view as lightToggle, so setting lightIcon's background in reset
        // changes the light toggle's own icon.
        lightIcon = lightToggle;
        switchRow.addView(lightToggle, lightPar);


        // 亮度条 
        this.activity = activity;

        // 亮度值
        int screenBrightness = 0;
        // If the setting cannot be read, the exception is printed and the bar starts at 0.
        if (this.activity != null) {
            ContentResolver contentResolver = this.activity.getContentResolver();
            try {
                screenBrightness =
                        android.provider.Settings.System.getInt(contentResolver,
                                android.provider.Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LinearLayout.LayoutParams brightPar =
                new LinearLayout.LayoutParams(ScreenConfig.screenWidth, LayoutParams.WRAP_CONTENT);
        brightPar.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        brightPar.topMargin = (int)(70 * ScreenConfig.scaleY);
        LinearLayout brightLine = new LinearLayout(context);
        brightLine.setOrientation(LinearLayout.HORIZONTAL);
        brightLine.setGravity(Gravity.LEFT);
        brightLine.setPadding((int)(78 * ScreenConfig.scaleX), 0, (int)(78 * ScreenConfig.scaleX), 0);
        addView(brightLine, brightPar);


        // iconSize is reused at the smaller 36 * scaleY for both brightness-row icons, and it also
        // feeds the bar width below.
        iconSize = (int)(36 * ScreenConfig.scaleY);
        LinearLayout.LayoutParams brightIconPar =
                new LinearLayout.LayoutParams(iconSize, iconSize);
        brightIconPar.gravity = Gravity.CENTER | Gravity.LEFT;
        brightIconPar.leftMargin = 0;
        ImageView smallLightIcon = new ImageView(context);
        smallLightIcon.setBackgroundResource(R.drawable.light_a);
        brightLine.addView(smallLightIcon, brightIconPar);


        // The bar takes the row width minus both paddings, both icons and a 10-unit gap; with a
        // width of 480 and scales of 1, that is 480 - 156 - 72 - 10 = 242.
        int barwidth =
                ScreenConfig.screenWidth - (int)(78 * ScreenConfig.scaleX) * 2
                        - iconSize * 2 - (int)(10 * ScreenConfig.scaleX);
        LinearLayout.LayoutParams barPar =
                new LinearLayout.LayoutParams(barwidth, LayoutParams.WRAP_CONTENT);
        barPar.gravity = Gravity.CENTER | Gravity.LEFT;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so its layout params are set explicitly on the next line.
        brightnessBar = (SeekBar)inflater.inflate(R.layout.seekbar, null);
        brightnessBar.setLayoutParams(barPar);
        brightnessBar.setThumb(getResources().getDrawable(R.drawable.point));
        brightnessBar.setPadding((int)(25 * ScreenConfig.scaleX), 0,
                (int)(25 * ScreenConfig.scaleX), 0);
        // 255 matches the range the listener divides by to get a window brightness.
        brightnessBar.setMax(255);
        // The progress is set before the listener is attached, so the initial value does not
        // change the window brightness.
        brightnessBar.setProgress(screenBrightness);
        brightnessBar.setId(1301);

        brightLine.addView(brightnessBar);

        brightnessBar.setOnSeekBarChangeListener(new BrightnessChangeListener(this));

        LinearLayout.LayoutParams largeLightIconPar =
                new LinearLayout.LayoutParams(iconSize, iconSize);
        largeLightIconPar.gravity = Gravity.CENTER | Gravity.LEFT;
        ImageView largeLightIcon = new ImageView(context);
        largeLightIcon.setBackgroundResource(R.drawable.light_b);
        brightLine.addView(largeLightIcon, largeLightIconPar);
    }

    /**
     * Nothing to do here, so SceneView's main-page event passes through this panel with no effect.
     */
    @Override
    public final void showMainPage() {
    }

    @Override
    public final void onShow() {
        // Sends the same switch broadcast, with switch_state -1, that SwitchFailureReceiver sends
        // after a failure.
        Intent intent = new Intent("com.evrotia.goscreenlock.theme.scene.getjar.switch");
        Bundle bundle = new Bundle();
        bundle.putInt("switch_state", -1);
        intent.putExtras(bundle);
        getContext().sendBroadcast(intent);
    }

    @Override
    public final void reset() {
        // Only a light toggle in STATUS_ON is returned to STATUS_OFF and announced.
        if (lightToggle.state == SwitchView.STATUS_ON) {
            lightToggle.setSwitchState(SwitchView.STATUS_OFF);
            lightToggle.sendSwitchBroadcast();
            lightIcon.setBackgroundResource(R.drawable.light);
        }
    }

    @Override
    public final void destroy() {
        // Both receivers were registered on this context in the constructor, so a second destroy
        // would throw. destroy also finishes the owning activity, when there is one.
        getContext().unregisterReceiver(switchReceiver);
        getContext().unregisterReceiver(failureReceiver);
        if (activity != null) {
            activity.finish();
        }
        // Child views go after the receivers, so no receiver callback runs against a panel that is
        // still registered.
        removeAllViews();
    }
}
