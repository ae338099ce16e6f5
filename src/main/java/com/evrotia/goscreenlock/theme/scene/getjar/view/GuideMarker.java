/*
 * An interface that declares no methods or constants, so implementing it adds no behavior.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

public interface GuideMarker {
}
