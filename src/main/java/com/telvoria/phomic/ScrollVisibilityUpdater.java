/*
 * Posted by setScrollVisible; reapplies the scroll and tutorial visibility flags on the UI thread.
 */
package com.telvoria.phomic;

class ScrollVisibilityUpdater implements Runnable {

	public ScrollVisibilityUpdater() {
		
	}
	
	@Override
	public void run() {
		EditorButtonController.refreshTutorialViews();
	}
}
