/*
 * Posted to the UI thread by showResetOnUiThread, where it builds and shows the reset dialog.
 */
package com.telvoria.phomic;

class ResetDialogTask implements Runnable {
    final CanvasController screen;

    ResetDialogTask(CanvasController controller) {
        screen = controller;
    }

    public void run() {
        screen.showResetDialog();
    }
}
