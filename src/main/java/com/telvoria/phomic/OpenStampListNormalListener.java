package com.telvoria.phomic;

import android.view.View;

/**
 * Opens the stamp list on its normal page.
 */
class OpenStampListNormalListener implements View.OnClickListener
{
  final MainActivity activity;

  OpenStampListNormalListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // Category 0 is the normal page; the string page listener passes 20.
    activity.controller.openStampList(0);
  }
}
