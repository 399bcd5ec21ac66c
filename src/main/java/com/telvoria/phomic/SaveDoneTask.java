/*
 * Shows the host controller's save-done message when the task is run.
 */
package com.telvoria.phomic;

class SaveDoneTask implements Runnable {
	final CanvasController host;
	
	SaveDoneTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showSaveDone(); }
}
