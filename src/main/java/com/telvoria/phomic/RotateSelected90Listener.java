package com.telvoria.phomic;

import android.view.View;

/**
 * Calls rotateSelected on the controller with a fixed argument of 90.
 */
class RotateSelected90Listener implements View.OnClickListener
{
  final MainActivity activity;

  RotateSelected90Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // Differs from RotateSelected15Listener only in its argument; both need a non-null controller.
    activity.controller.rotateSelected(90);
  }
}
