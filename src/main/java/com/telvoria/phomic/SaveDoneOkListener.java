package com.telvoria.phomic;

import android.content.DialogInterface;

/**
 * Dialog click handler whose behaviour depends on the shared CanvasController.saveCount counter.
 */
class SaveDoneOkListener implements DialogInterface.OnClickListener {
	final CanvasController host;
	
	SaveDoneOkListener(CanvasController mine) {
		host = mine;
	}
	
	/**
	 * saveCount is static, so every instance shares and advances the same counter.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// While a tutorial is active the click does nothing and the counter is not advanced.
		if ( TutorialManager.isActive() ) return;
		// Value 4 shows the UI-thread dialog; other even values show the interstitial; odd values
		// only advance the counter.
		if ( CanvasController.saveCount == 4 ) host.showRatingOnUiThread();
		else if ( CanvasController.saveCount % 2 == 0 ) CanvasController.activity.showInterstitial();
		// Example: counts 0 and 2 show the interstitial, 4 shows rating, and 6 and 8 show the
		// interstitial again.
		CanvasController.saveCount++;
	}
}
