/*
 * Shows the host controller's rating dialog when the task is run.
 */
package com.telvoria.phomic;

class RatingDialogTask implements Runnable {
	final CanvasController host;
	
	RatingDialogTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showRatingDialog(); }
}
