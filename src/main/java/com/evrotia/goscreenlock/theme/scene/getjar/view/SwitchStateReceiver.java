/*
 * Applies switch-state broadcasts to the quick-switch panel's toggles. Each action names one
 * setting, and the integer STATUS extra picks the state of the panel's matching toggle. An unknown
 * action, or an intent with no extras, changes nothing.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 接收广播一些设置状态的变化
 */
final class SwitchStateReceiver extends BroadcastReceiver
{

    /**
     * 面板
     */
    final QuickSwitchPanel panel;

    SwitchStateReceiver(QuickSwitchPanel panel)
    {
        this.panel = panel;
    }

    public final void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        try
        {
            if (bundle != null)
            {
                // A missing STATUS reads as 0, which counts as not 1 in every branch below.
                int state = bundle.getInt("STATUS");
                // Only one branch runs per intent, chosen by exact, case-sensitive action match;
                // any exception raised while handling ends it silently.
                if (intent.getAction().equals("scene_switch_wifi_change"))
                {
                    // For wifi, gprs, bluetooth and flash light, 1 maps to STATUS_ON and anything
                    // else to STATUS_OFF. Each update goes through setSwitchState, which also lifts
                    // a pending toggle block on that switch.
                    if (1 == state)
                    {
                        // wifi
                        panel.wifiToggle
                                .setSwitchState(SwitchView.STATUS_ON);
                    } else
                    {
                        // Example: STATUS 0 and STATUS 2 both land here, since only exactly 1
                        // counts as on.
                        panel.wifiToggle.setSwitchState(SwitchView.STATUS_OFF);
                    }
                } else if (intent.getAction().equals("scene_switch_gprs_change"))
                {
                    if (1 == state)
                    {
                        // gprs
                        panel.dataToggle
                                .setSwitchState(SwitchView.STATUS_ON);
                    } else
                    {
                        panel.dataToggle.setSwitchState(SwitchView.STATUS_OFF);
                    }
                } else if (intent.getAction().equals("scene_switch_blue_tooth_change"))
                {
                    // 蓝牙
                    if (1 == state)
                    {
                        panel.bluetoothToggle
                                .setSwitchState(SwitchView.STATUS_ON);
                    } else
                    {
                        panel.bluetoothToggle
                                .setSwitchState(SwitchView.STATUS_OFF);
                    }
                } else if (intent.getAction().equals("scene_switch_ringer_change"))
                {
                    // 铃声
                    if (1 == state)
                    {
                        // Ringer is inverted against the others: 1 maps to STATUS_OFF.
                        panel.soundToggle.setSwitchState(SwitchView.STATUS_OFF);
                    } else
                    {
                        // A STATUS other than 1, a missing extra included, turns the ringer toggle
                        // on.
                        panel.soundToggle
                                .setSwitchState(SwitchView.STATUS_ON);
                    }
                } else if (intent.getAction().equals("scene_flash_light_change"))
                {
                    //闪光灯
                    if (1 == state)
                    {
                        panel.lightToggle.setSwitchState(SwitchView.STATUS_ON);
                    } else
                    {
                        panel.lightToggle.setSwitchState(SwitchView.STATUS_OFF);
                    }
                }
            }
        } catch (Exception e)
        {
        }
    }
}
