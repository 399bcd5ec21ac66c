/*
 * Shows the static tutorial stop dialog of CanvasController when the task is run.
 */
package com.telvoria.phomic;

class TutorialStopTask implements Runnable {
	public void run() { CanvasController.showTutorialStopDialog(); }
}
