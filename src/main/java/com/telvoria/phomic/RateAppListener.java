/*
 * Opens the app's store listing by starting an ACTION_VIEW intent from the shared activity when
 * the dialog reports a click.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppListener implements DialogInterface.OnClickListener {
	final CanvasController host;
	
	RateAppListener(CanvasController mine) {
		host = mine;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The button index is not checked, so any click this handler receives opens the listing.
		Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=com.telvoria.phomic");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
		CanvasController.activity.startActivity(marketIntent);
	}
}
