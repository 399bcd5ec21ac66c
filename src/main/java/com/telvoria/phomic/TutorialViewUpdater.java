/*
 * Posted by setTutorialVisible; runs the same refreshTutorialViews as ScrollVisibilityUpdater, on
 * the UI thread.
 */
package com.telvoria.phomic;

class TutorialViewUpdater implements Runnable {

	public TutorialViewUpdater() {
		
	}

	@Override
	public void run() {
		EditorButtonController.refreshTutorialViews();
	}
}
