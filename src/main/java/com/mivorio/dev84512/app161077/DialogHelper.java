/*
 * Makes the cancelable, indeterminate loading dialog and later sets its loading message.
 */
package com.mivorio.dev84512.app161077;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

final class DialogHelper {

	/** The waiting dialog shown while something loads. */
	static Dialog createDialog(final Context context) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Casts to ProgressDialog, so it only accepts dialogs made by createDialog.
	 */
	static void prepareDialog(final Dialog dialog) {
		((ProgressDialog) dialog).setMessage(dialog.getContext().getString(R.string.loading));
	}
}
