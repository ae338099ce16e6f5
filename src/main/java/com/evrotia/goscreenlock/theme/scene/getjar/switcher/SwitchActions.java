/*
 * Holds these action strings in one array. Each must match the action its switch sends, e.g.
 * "scene_switch_gprs_change" in MobileDataSwitchHandler.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.switcher;

/**
 * The status actions the quick-switch panel listens for, each with the int extra "STATUS": Wi-Fi,
 * mobile data, Bluetooth, ringer and flash light.
 */
public final class SwitchActions {
	public static final String[] ACTIONS = {
			"scene_switch_wifi_change",
			"scene_switch_gprs_change",
			"scene_switch_blue_tooth_change",
			"scene_switch_ringer_change",
			"scene_flash_light_change"};
}
