package com.telvoria.phomic;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handles the menu list choice: index 0 opens help, indexes 1 to 3 apply a layout and set a
 * tutorial step, and index 4 (cancel) only closes the list.
 */
class HelpChoiceListener implements DialogInterface.OnClickListener {
	final CanvasController host;
	
	HelpChoiceListener(CanvasController mine) {
		host = mine;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Indexes outside 0 to 3 are ignored.
		switch ( which ) {
			case 0:
				// Help opens as its own activity; the layout and tutorial step stay unchanged.
				Intent intent = new Intent(CanvasController.activity, PmHelp.class);
				CanvasController.activity.startActivity(intent);
				break;
			case 1:
				// Each layout choice pairs two flag values with a tutorial step of 100, 200 or
				// 300.
				CanvasController.getInstance().applyLayout(1, 0);
				TutorialManager.setStep(100);
				break;
			case 2:
				CanvasController.getInstance().applyLayout(0, 1);
				TutorialManager.setStep(200);
				break;
			case 3:
				CanvasController.getInstance().applyLayout(0, 0);
				TutorialManager.setStep(300);
				break;
		}
	}
}
