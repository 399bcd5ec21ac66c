/*
 * Shows the welcome tutorial through the static CanvasController method when the task is run.
 */
package com.telvoria.phomic;

class WelcomeTutorialTask implements Runnable {
	public void run() { CanvasController.showWelcomeTutorial(); }
}
