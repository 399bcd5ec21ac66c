/*
 * Starts the tutorial by applying layout (1, 0) and then setting the tutorial step to 100.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class TutorialStartListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		CanvasController.getInstance().applyLayout(1, 0);
		TutorialManager.setStep(100);
	}
}
