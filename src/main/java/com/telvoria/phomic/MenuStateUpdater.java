/*
 * Posted by requestMenuUpdate; applies the button layout for the current canvas mode on the UI
 * thread.
 */
package com.telvoria.phomic;

class MenuStateUpdater implements Runnable {

	MenuStateUpdater() {
	
	}
	
	@Override
	public void run() {
		EditorButtonController.applyMenuState();
	}
}
