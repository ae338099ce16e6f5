/*
 * Wraps AlertDialog.Builder for chained calls; the dialog itself is created only by show.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.scene.getjar.R;

/**
 * Builds the message dialogs of the city pickers; each setter returns the builder. items,
 * checkedItems and checkedItem are the rows that MultiChoiceAdapter and SingleChoiceAdapter show.
 */
final class AlertDialogBuilder {

	CharSequence[] items;
	boolean[] checkedItems;
	/**
	 * -1 means no row is checked.
	 */
	int checkedItem = -1;

	private final AlertDialog.Builder builder;

	AlertDialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	/** The app's icon and name as the title. */
	AlertDialogBuilder withDefaults() {
		builder.setIcon(R.drawable.icon).setTitle(R.string.app_name);
		return this;
	}

	AlertDialogBuilder setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(textId, listener);
		return this;
	}

	/** A Cancel button. */
	AlertDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
		// Uses the platform's own Cancel text.
		builder.setNegativeButton(android.R.string.cancel, listener);
		return this;
	}

	AlertDialog show() {
		// Creates, shows and returns a dialog; each call makes a new one.
		return builder.show();
	}
}
