package com.telvoria.phomic;

/**
 * Runnable wrapper that calls host.showTextInput() when it runs.
 */
class RunITask implements Runnable {
	final CanvasController host;
	
	RunITask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showTextInput(); }
}
