package com.telvoria.phomic;

import android.view.View;

/**
 * Turns the stamp-active state on; repeated clicks pass true again.
 */
class StampActiveOnListener implements View.OnClickListener
{
  final MainActivity activity;

  StampActiveOnListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setStampActive(true);
  }
}
