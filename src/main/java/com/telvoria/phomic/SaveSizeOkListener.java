/*
 * Handles the save-size dialog's confirm button by setting the shared mode to 1002, which makes
 * the following draw calls run the capture.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class SaveSizeOkListener implements DialogInterface.OnClickListener {
    final CanvasController screen;

    SaveSizeOkListener(CanvasController controller) {
        screen = controller;
    }

    public void onClick(DialogInterface dialogInterface, int choice) {
        CanvasController.mode = 1002;
    }
}
