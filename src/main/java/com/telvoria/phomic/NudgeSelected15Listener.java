package com.telvoria.phomic;

import android.view.View;

/**
 * Calls nudgeSelected on the controller with a fixed argument of 15.
 */
class NudgeSelected15Listener implements View.OnClickListener
{
  final MainActivity activity;

  NudgeSelected15Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.nudgeSelected(15);
  }
}
