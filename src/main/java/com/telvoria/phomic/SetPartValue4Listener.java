/*
 * Passes the fixed value 4 to the activity controller's setPartValue on each click of the bound
 * view.
 */
package com.telvoria.phomic;

import android.view.View;

class SetPartValue4Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPartValue4Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setPartValue(4);
  }
}
