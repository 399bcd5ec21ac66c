package com.telvoria.phomic;

import android.view.View;

/**
 * Passes panel value 1 through the static CanvasController call.
 */
class SetPanelValue1Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPanelValue1Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // A static call, so this works even while activity.controller is still null.
    CanvasController.setPanelValue(1);
  }
}
