package com.telvoria.phomic;

/**
 * Runnable wrapper that calls host.showRatingDialog() when it runs.
 */
class RunMTask implements Runnable {
	final CanvasController host;
	
	RunMTask(CanvasController mine) {
		host = mine;
	}
	
	public void run() { host.showRatingDialog(); }
}
