package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 开关按钮
 */
final class SwitchView extends ImageView
{

    /** 堵塞无效的时间 */
    private final static int BLOCK_INTERVAL_TIME = 3000;
    /** 关 */
    protected final static int STATUS_OFF = 1;
    /** 开 */
    protected final static int STATUS_ON = 2;
    /** 状态切换时最后改变的状态 */
    int state;
    /** 上个状态 */
    int previousState;
    /** 开关是否可以时间 */
    boolean toggleEnabled = true;
    /**关 背景资源id*/
    private int bgResPrimary;    
    /**开 背景资源id*/
    private int bgResSecondary;
    /**操作面板*/
    final QuickSwitchPanel panel;

    /**
     * 构造函数
     * 
     * @param context
     */
    public SwitchView(QuickSwitchPanel panel, Context context, int primary, int secondary)
    {
        super(context);

        this.panel = panel;
        this.bgResPrimary = primary;
        this.bgResSecondary = secondary;

        // The field starts at 0, so this first call always passes the change check and applies the
        // off background.
        setSwitchState(STATUS_OFF);
    }

    /**
     * 设置开关状态
     * 
     * @param state
     *            传送 -1：数据出错时 STATUS_ON: 开; STATUS_OFF: 关
     */
    public final void setSwitchState(int state)
    {
        // The background is reset only when the state actually changes; repeating the current
        // value skips it.
        if (this.state != state)
        {
            this.state = state;
            switch (state)
            {
            case STATUS_OFF:
                setBackgroundResource(bgResPrimary);
                break;
            case STATUS_ON:
                setBackgroundResource(bgResSecondary);
                break;
            // Any other value, such as -1, is stored but leaves the current background in place.
            default:
                break;
            }

        }
        // Every call re-enables toggling, so a state update from the receiver ends the block set
        // by sendSwitchBroadcast; onTouchEvent keeps the block through a press.
        toggleEnabled = true;

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        int areaTopX = 0;
        int areaTopY = 0;
        int areaBottomWidth = 0;
        int areaBottomHeight = 0;
        // The method always returns true below, so this view receives the rest of the gesture.
        super.onTouchEvent(event);
        boolean enabled = toggleEnabled;
        switch (event.getAction())
        {
        // 用户按下手指时触发
        case MotionEvent.ACTION_DOWN:
            // Kept for the whole gesture; move, up and cancel all work relative to the state
            // before the press.
            previousState = state;

            setSwitchState(((previousState == STATUS_ON) ? STATUS_OFF : STATUS_ON));
            break;
        // 在(下或移)释放操作时触发
        case MotionEvent.ACTION_CANCEL:
        // Cancel is handled like up, so a cancelled gesture also toggles and broadcasts while
        // toggling is enabled.
        case MotionEvent.ACTION_UP:
            if (toggleEnabled)
            {
                setSwitchState((previousState == STATUS_ON ? STATUS_OFF : STATUS_ON));
                sendSwitchBroadcast();
            } else
            {
                setSwitchState(previousState);
            }
            break;
        // 移动触发操作
        case MotionEvent.ACTION_MOVE:
            // 定义范围区域
            RectF area = new RectF(areaTopX, areaTopY, getWidth() + areaBottomWidth, getHeight()
                    + areaBottomHeight);
            // 判断坐标是否在此区域内
            if (area.contains(event.getX(), event.getY()))
            {
                // With the finger inside the view's bounds the flipped preview stays; outside, the
                // state before the press is shown.
                setSwitchState((previousState == STATUS_ON ? STATUS_OFF : STATUS_ON));
            } else
            {
                setSwitchState(previousState);
            }
        }
        // The previews above go through setSwitchState, which must not lift a block.
        toggleEnabled = enabled && toggleEnabled;
        return true;
    }

    /**
     * 发送广播
     */
    final void sendSwitchBroadcast()
    {

        Intent intent = new Intent("com.evrotia.goscreenlock.theme.scene.getjar.switch");
        Bundle bundle = new Bundle();
        // The extra carries the view id, not the on or off state.
        bundle.putInt("switch_state", this.getId());
        intent.putExtras(bundle);
        this.getContext().sendBroadcast(intent);
        // Blocks toggling for 3000 ms, until SwitchResetTask runs or setSwitchState is called
        // again from outside a touch.
        toggleEnabled = false;
        postDelayed(new SwitchResetTask(this), BLOCK_INTERVAL_TIME);
    }
}
