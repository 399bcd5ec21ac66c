/*
 * Stores the item picked in the save-size dialog (index 0 to 2) in dialogChoice, which savePhoto
 * passes to the capture.
 */
package com.telvoria.phomic;

import android.content.DialogInterface;

class SizeChoiceListener implements DialogInterface.OnClickListener {
    final CanvasController screen;

    SizeChoiceListener(CanvasController controller) {
        screen = controller;
    }

    public void onClick(DialogInterface dialogInterface, int choice) {
        screen.dialogChoice = choice;
    }
}
