/*
 * Does nothing when clicked, so cancelling leaves the speech text as it was.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class TextInputCancelListener implements DialogInterface.OnClickListener {
	final CanvasController host;
	
	TextInputCancelListener(CanvasController mine) {
		host = mine;
	}
	
	public void onClick(DialogInterface dialog, int which) { }
}
