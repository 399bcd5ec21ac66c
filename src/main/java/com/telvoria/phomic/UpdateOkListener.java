/*
 * Does nothing when clicked; pressing this button changes no app state.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class UpdateOkListener implements DialogInterface.OnClickListener {
	final CanvasController host;
	
	UpdateOkListener(CanvasController mine) {
		host = mine;
	}
	
	public void onClick(DialogInterface dialog, int which) { }
}
