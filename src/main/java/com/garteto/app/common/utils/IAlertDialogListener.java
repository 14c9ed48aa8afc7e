/*
 * Callbacks for a dialog's two buttons, each given the Dialog that was clicked.
 */
package com.garteto.app.common.utils;

import android.app.Dialog;

public interface IAlertDialogListener {
	
	public void okButtonClick(Dialog dialog);
	
	public void cancelButtonClick(Dialog dialog);
}
