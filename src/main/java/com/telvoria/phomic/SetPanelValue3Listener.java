package com.telvoria.phomic;

import android.view.View;

/**
 * Passes panel value 3 through the static CanvasController call.
 */
class SetPanelValue3Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPanelValue3Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // A static call, so this works even while activity.controller is still null.
    CanvasController.setPanelValue(3);
  }
}
