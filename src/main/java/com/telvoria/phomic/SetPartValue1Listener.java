/*
 * Passes the fixed value 1 to the activity controller's setPartValue on each click of the bound
 * view.
 */
package com.telvoria.phomic;

import android.view.View;

class SetPartValue1Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPartValue1Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setPartValue(1);
  }
}
