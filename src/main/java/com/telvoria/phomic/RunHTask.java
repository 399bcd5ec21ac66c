package com.telvoria.phomic;

/**
 * Runnable wrapper that calls host.showSaveDone() when it runs.
 */
class RunHTask implements Runnable {
	final CanvasController host;
	
	RunHTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showSaveDone(); }
}
