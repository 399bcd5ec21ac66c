/*
 * Handles a click by doing nothing, so no app state changes when this button is pressed.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class ResetCancelListener implements DialogInterface.OnClickListener {
	final CanvasController host;
	
	ResetCancelListener(CanvasController mine) {
		host = mine;
	}
	
	public void onClick(DialogInterface dialog, int which) { }
}
