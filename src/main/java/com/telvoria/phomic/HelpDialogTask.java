/*
 * Shows the host controller's help dialog when the task is run.
 */
package com.telvoria.phomic;

class HelpDialogTask implements Runnable {
	final CanvasController host;
	
	HelpDialogTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showHelpDialog(); }
}
