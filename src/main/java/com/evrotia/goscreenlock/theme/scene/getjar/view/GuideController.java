package com.evrotia.goscreenlock.theme.scene.getjar.view;

/**
 * 主屏幕控制接口
 */
public interface GuideController {
    //显示主页
    void showMainPage();
    //显示时调用
    void onShow();
    //重置所有状态
    void reset();
    //回收所有资源，调用后不可显示
    void destroy();
}
