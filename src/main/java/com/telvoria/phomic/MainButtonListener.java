package com.telvoria.phomic;

import android.view.View;

/**
 * Button handler that sets the controller's part value to 12.
 */
class MainButtonListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainButtonListener(MainActivity mine) {
		activity = mine;
	}
	
	public void onClick(View v) {
		activity.controller.setPartValue(12);
	}
}
