package com.telvoria.phomic;

import android.view.View;

/**
 * Opens the stamp list on its string page (category 20).
 */
class OpenStampListStringListener implements View.OnClickListener
{
  final MainActivity activity;

  OpenStampListStringListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // Category 20 is the string page; the normal page listener passes 0.
    activity.controller.openStampList(20);
  }
}
