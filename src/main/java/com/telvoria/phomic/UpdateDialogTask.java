/*
 * Shows the host controller's update dialog when the task is run.
 */
package com.telvoria.phomic;

class UpdateDialogTask implements Runnable {
	final CanvasController host;
	
	UpdateDialogTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showUpdateDialog(); }
}
