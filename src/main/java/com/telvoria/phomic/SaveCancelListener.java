/*
 * Does nothing when clicked; the empty body changes no app state at all.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnClickListener {
	final CanvasController host;
	
	SaveCancelListener(CanvasController mine) {
		host = mine;
	}
	
	public void onClick(DialogInterface dialog, int which) { }
}
