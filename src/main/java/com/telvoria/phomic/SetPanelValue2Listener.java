package com.telvoria.phomic;

import android.view.View;

/**
 * Passes panel value 2 through the static CanvasController call.
 */
class SetPanelValue2Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPanelValue2Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // A static call, so this works even while activity.controller is still null.
    CanvasController.setPanelValue(2);
  }
}
