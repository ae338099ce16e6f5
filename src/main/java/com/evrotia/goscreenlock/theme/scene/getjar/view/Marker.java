/*
 * Declares no members, so implementing it only tags a type.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

public interface Marker {
}
