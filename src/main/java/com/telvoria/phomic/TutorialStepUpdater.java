/*
 * Posted by setTutorialStep; applies the step stored in EditorButtonController when it runs on the
 * UI thread.
 */
package com.telvoria.phomic;

class TutorialStepUpdater implements Runnable {

	public TutorialStepUpdater() {
		
	}
	
	@Override
	public void run() {
		EditorButtonController.applyTutorialStep();
	}

}
