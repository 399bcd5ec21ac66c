/*
 * Shows the save dialog when the board is hidden, or the save size dialog when the board is
 * visible.
 */
package com.telvoria.phomic;

class SaveDialogTask implements Runnable {
	final CanvasController host;
	
	SaveDialogTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { if ( !CanvasController.board.getVisible() ) host.showSaveDialog(); else host.showSaveSizeDialog(); }
}
