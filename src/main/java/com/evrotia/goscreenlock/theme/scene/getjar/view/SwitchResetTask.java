/*
 * SwitchView posts this task 3000 ms after it broadcasts a toggle. If no state update has
 * re-enabled the switch by then, the task re-enables it, settles its picture, and sends the same
 * broadcast action with -1 in place of a view id.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Intent;
import android.os.Bundle;

final class SwitchResetTask implements Runnable
{
    final SwitchView owner;

    SwitchResetTask(SwitchView switchView)
    {
        owner = switchView;
    }

    public final void run()
    {
        try
        {
            // Acts only if the block still holds after the 3000 ms wait.
            if (!owner.toggleEnabled)
            {
                DebugLog.log("3秒后自动更新状态。。。。");
                owner.toggleEnabled = true;
                // The switch ends opposite to previousState.
                if (owner.previousState == SwitchView.STATUS_ON)
                {
                    owner.setSwitchState(SwitchView.STATUS_OFF);
                } else
                {
                    owner.setSwitchState(SwitchView.STATUS_ON);
                }
                Intent intent = new Intent("com.evrotia.goscreenlock.theme.scene.getjar.switch");
                Bundle bundle = new Bundle();
                bundle.putInt("switch_state", -1);
                intent.putExtras(bundle);
                owner.getContext().sendBroadcast(intent);
            }
        } catch (Exception exception)
        {
            // Any exception ends the task quietly; steps already done stay done.
            return;
        }
    }
}
