/*
 * A plain Dialog subclass with only a constructor, giving the choice lists a distinct type to
 * build on.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that holds a choice list; MultiChoiceAdapter and SingleChoiceAdapter inflate their
 * rows with its layout inflater.
 */
final class ChoiceDialog extends Dialog {

	ChoiceDialog(Context context) {
		super(context);
	}
}
