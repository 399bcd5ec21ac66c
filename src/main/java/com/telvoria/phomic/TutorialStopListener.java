/*
 * Ends the tutorial by setting its step to 0 and then resetting the controller's layout.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class TutorialStopListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		TutorialManager.setStep(0);
		CanvasController.getInstance().resetLayout();
	}
}
