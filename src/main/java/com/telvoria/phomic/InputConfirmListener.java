/*
 * Copies the text typed into the host's text input into the speech of the selected part of the
 * selected photo slot when the button is clicked.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class InputConfirmListener implements DialogInterface.OnClickListener {
	final CanvasController host;
	
	InputConfirmListener(CanvasController mine) {
		host = mine;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		String speech = host.textInput.getText().toString();
		CanvasController.photoSlots[CanvasController.selectedIndex].setSpeechText(
			CanvasController.selectedPart, speech
		);
	}
}
