/*
 * Resets the position of the element that the shared mode points to: the board, the panel, the
 * selected stamp, or else the selected part of the selected photo slot.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class ResetPositionListener implements DialogInterface.OnClickListener {
	final CanvasController host;
	
	ResetPositionListener(CanvasController mine) {
		host = mine;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Any mode other than 8000, 7000 or 6000 falls through to the photo slot branch.
		if ( CanvasController.mode == 8000 )
			CanvasController.board.resetPosition();
		else if ( CanvasController.mode == 7000 )
			CanvasController.panel.resetPosition();
		else if ( CanvasController.mode == 6000 )
			CanvasController.stampSlots[CanvasController.selectedStamp].resetPosition();
		else
			CanvasController.photoSlots[CanvasController.selectedIndex].resetPosition(CanvasController.selectedPart);
	}
}
