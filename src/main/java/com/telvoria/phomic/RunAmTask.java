package com.telvoria.phomic;

/**
 * Runnable that calls the static CanvasController.showWelcomeTutorial().
 */
class RunAmTask implements Runnable {
	public void run() { CanvasController.showWelcomeTutorial(); }
}
