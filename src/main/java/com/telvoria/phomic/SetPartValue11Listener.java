package com.telvoria.phomic;

import android.view.View;

/**
 * Sets the selected balloon's type to 11 when the view is clicked.
 */
class SetPartValue11Listener implements View.OnClickListener {
    final MainActivity activity;

    SetPartValue11Listener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        // Bound to btn_bln_11; the controller is null before the first surface.
        activity.controller.setPartValue(11);
    }
}
