package com.telvoria.phomic;

import android.view.View;

/**
 * Calls nudgeSelected on the controller with a fixed argument of 90.
 */
class NudgeSelected90Listener implements View.OnClickListener
{
  final MainActivity activity;

  NudgeSelected90Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.nudgeSelected(90);
  }
}
