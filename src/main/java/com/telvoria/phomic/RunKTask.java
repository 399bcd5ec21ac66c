package com.telvoria.phomic;

/**
 * Runnable wrapper that calls host.showUpdateDialog() when it runs.
 */
class RunKTask implements Runnable {
	final CanvasController host;
	
	RunKTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showUpdateDialog(); }
}
