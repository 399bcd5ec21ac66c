package com.telvoria.phomic;

/**
 * Runnable wrapper that calls host.showSaveWarning() when it runs.
 */
class RunFTask implements Runnable {
	final CanvasController host;
	
	RunFTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showSaveWarning(); }
}
