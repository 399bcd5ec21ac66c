package com.telvoria.phomic;

import android.view.View;

/**
 * Turns the stamp-active state off; repeated clicks pass false again.
 */
class StampActiveOffListener implements View.OnClickListener
{
  final MainActivity activity;

  StampActiveOffListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setStampActive(false);
  }
}
