/*
 * Switch for the Bluetooth adapter. The constructor registers a BluetoothStateReceiver for adapter
 * state and airplane-mode changes, and that receiver calls sendStatus, so enabling or disabling in
 * toggle is reported once the system broadcasts the new state. When toggle cannot act, because
 * there is no adapter or airplane mode is on below API 11, it calls broadcastState directly and
 * starts ToastActivity with an explanatory string. release unregisters the receiver; later calls
 * do nothing.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.scene.getjar.R;

final class BluetoothSwitchHandler implements SwitchHandler {
    private BluetoothStateReceiver stateReceiver;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;

    public BluetoothSwitchHandler(Context context) {
        this.context = context;
        // getDefaultAdapter returns null on devices without Bluetooth; each later use of the
        // adapter checks for that first.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        stateReceiver = new BluetoothStateReceiver(this);
        context.registerReceiver(stateReceiver, filter);
    }

    /**
     * Builds the same broadcast as sendStatus; toggle uses it to report the unavailable state
     * before showing a tip.
     */
    private void broadcastState() {
        Intent intent = new Intent("scene_switch_blue_tooth_change");
        // -1 stays when there is no adapter and -2 marks airplane mode below API 11; otherwise the
        // adapter's state constant replaces it.
        int mCurrentState = -1;
        boolean isAirplaneMode = Settings.System.getInt(
                context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        if (isAirplaneMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // 飞行模式中且低于3.0，返回ERROR(-2)
            mCurrentState = -2;
        } else if (bluetoothAdapter != null) {
            mCurrentState = bluetoothAdapter.getState();
        }
        // STATUS 1 means on, 0 off and 2 unavailable; turning-on and turning-off states fall to
        // default and send nothing.
        switch (mCurrentState) {
            case BluetoothAdapter.STATE_ON :
                intent.putExtra("STATUS", 1);
                context.sendBroadcast(intent);
                break;

            case BluetoothAdapter.STATE_OFF :
                intent.putExtra("STATUS", 0);
                context.sendBroadcast(intent);
                break;

            case -1 :
            case -2 :
                intent.putExtra("STATUS", 2);
                context.sendBroadcast(intent);
                break;
            default :
                break;
        }
    }

    @Override
    public final void toggle() {
            // 0 means off and is the default, 1 on or turning on, -1 no adapter, -2 airplane mode
            // below API 11. A turning-off adapter stays at 0.
            int mCurrentState = 0;
            if (bluetoothAdapter == null) {
                mCurrentState = -1;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                    && Settings.System.getInt(
                            context.getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
                // 飞行模式中且低于3.0，返回ERROR(-2)
                mCurrentState = -2;
            } else {
                int state = bluetoothAdapter.getState();
                if (state == BluetoothAdapter.STATE_ON
                        || state == BluetoothAdapter.STATE_TURNING_ON) {
                    mCurrentState = 1;
                }
            }

            if (mCurrentState == 1) {
                // 打开状态，则关闭其蓝牙
                try {
                    // disable may throw SecurityException; the catch broadcasts a toast request
                    // carrying the internal-error string and then a failure broadcast.
                    bluetoothAdapter.disable();
                } catch (SecurityException excep) {
                    // Bluetooth没有权限开关蓝牙
                    Intent intent = new Intent(
                            "com.gau.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
                    intent.putExtra("extra_toast_string", context
                                    .getResources().getString(
                                            R.string.bluetooth_internal_error));
                    context.sendBroadcast(intent);
                    try {
                        context.sendBroadcast(new Intent(
                                "scene_failed_bluth_change"));
                    } catch (ActivityNotFoundException e) {
                    }
                }
            } else if (mCurrentState == 0) {
                // Success shows up later through the ACTION_STATE_CHANGED broadcast handled by the
                // receiver.
                bluetoothAdapter.enable();
            } else if (mCurrentState == -2) {
                // Sends STATUS 2 before starting ToastActivity; FLAG_ACTIVITY_NEW_TASK is set
                // because the context may not be an Activity.
                broadcastState();
                Intent intent = new Intent(context, ToastActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("stringId", R.string.bluetooth_airplane_on_tips);
                context.startActivity(intent);
            } else {
                // Reached only for -1, no adapter, so broadcastState sends STATUS 2 and the tip
                // names the missing adapter.
                broadcastState();
                Intent intent = new Intent(context, ToastActivity.class);
                intent.putExtra("stringId", R.string.bluetooth_no_adapter);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
    }

    @Override
    public final void sendStatus() {
        Intent intent = new Intent("scene_switch_blue_tooth_change");
        int mCurrentState = -1;
        boolean isAirplaneMode = Settings.System.getInt(
                context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        if (isAirplaneMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // 飞行模式中且低于3.0，返回ERROR(-2)
            mCurrentState = -2;
        } else if (bluetoothAdapter != null) {
            // Example: an adapter that is on gives STATE_ON, which the switch below maps to STATUS
            // 1.
            mCurrentState = bluetoothAdapter.getState();
        }
        switch (mCurrentState) {
            case BluetoothAdapter.STATE_ON :
                intent.putExtra("STATUS", 1);
                context.sendBroadcast(intent);
                break;

            case BluetoothAdapter.STATE_OFF :
                intent.putExtra("STATUS", 0);
                context.sendBroadcast(intent);
                break;
            case -1 :
            case -2 :
                intent.putExtra("STATUS", 2);
                context.sendBroadcast(intent);
                break;
            default :
                break;
        }

    }

    @Override
    public final void release() {
        if (stateReceiver != null) {
            // Nulling the reference makes a second release a no-op instead of unregistering twice.
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    @Override
    public final int getType() {
        // Fixed type code 15 identifies this switch.
        return 15;
    }

}
