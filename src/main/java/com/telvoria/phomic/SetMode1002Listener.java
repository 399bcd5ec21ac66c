/*
 * Sets the shared CanvasController mode to 1002 on any click, without touching other state.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class SetMode1002Listener implements DialogInterface.OnClickListener {
	final CanvasController host;
	
	SetMode1002Listener(CanvasController mine) {
		host = mine;
	}
	
	public void onClick(DialogInterface dialog, int which) { CanvasController.mode = 1002; }
}
