/*
 * A view click handler that passes 12 to setPartValue on the activity's controller.
 */
package com.telvoria.phomic;

import android.view.View;

class SetPartValue12Listener implements View.OnClickListener {
	final MainActivity activity;
	
	SetPartValue12Listener(MainActivity mine) {
		activity = mine;
	}
	
	public void onClick(View v) {
		activity.controller.setPartValue(12);
	}
}
