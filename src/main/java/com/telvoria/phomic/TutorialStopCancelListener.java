/*
 * Does nothing when clicked; the tutorial step stays unchanged.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class TutorialStopCancelListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) { }
}
