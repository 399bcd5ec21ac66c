/*
 * Bound to btn_bln_21 by MainActivity. Each click looks up the activity's current controller and
 * passes it the constant 21.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Calls setPartValue with a fixed value of 21.
 */
class SetPartValue21Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPartValue21Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setPartValue(21);
  }
}
