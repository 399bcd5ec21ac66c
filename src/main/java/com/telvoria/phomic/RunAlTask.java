package com.telvoria.phomic;

/**
 * Runnable wrapper that calls host.showHelpDialog() when it runs.
 */
class RunAlTask implements Runnable {
	final CanvasController host;
	
	RunAlTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showHelpDialog(); }
}
