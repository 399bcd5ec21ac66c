package com.telvoria.phomic;

import android.view.View;

/**
 * Calls nextSelectedColor on the activity's controller with no argument.
 */
class NextColorListener implements View.OnClickListener
{
  final MainActivity activity;

  NextColorListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // Needs controller, which stays null until the first surface is created.
    activity.controller.nextSelectedColor();
  }
}
