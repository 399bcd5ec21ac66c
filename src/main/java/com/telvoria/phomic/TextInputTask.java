/*
 * Shows the host controller's text input dialog when the task is run.
 */
package com.telvoria.phomic;

class TextInputTask implements Runnable {
	final CanvasController host;
	
	TextInputTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showTextInput(); }
}
