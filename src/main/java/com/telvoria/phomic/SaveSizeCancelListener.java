/*
 * Handles the save-size dialog's cancel button by doing nothing, so the mode already restored by
 * showSaveSizeDialog stays as it is.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class SaveSizeCancelListener implements DialogInterface.OnClickListener {
    final CanvasController screen;

    SaveSizeCancelListener(CanvasController controller) {
        screen = controller;
    }

    public void onClick(DialogInterface dialogInterface, int choice) {
    }
}
