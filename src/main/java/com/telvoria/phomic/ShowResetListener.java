/*
 * Forwards each click to the controller's showResetOnUiThread, reading the activity's controller
 * field when the click arrives.
 */
package com.telvoria.phomic;

import android.view.View;

class ShowResetListener implements View.OnClickListener
{
  final MainActivity activity;

  ShowResetListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.showResetOnUiThread();
  }
}
