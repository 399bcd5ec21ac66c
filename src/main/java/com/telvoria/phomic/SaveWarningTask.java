/*
 * Shows the host controller's save warning when the task is run.
 */
package com.telvoria.phomic;

class SaveWarningTask implements Runnable {
	final CanvasController host;
	
	SaveWarningTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showSaveWarning(); }
}
