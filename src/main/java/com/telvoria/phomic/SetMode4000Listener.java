/*
 * Bound to btn_beak by MainActivity. It reads the controller at click time and passes the constant
 * mode 4000.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Switches the controller to mode 4000 on click.
 */
class SetMode4000Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetMode4000Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setMode(4000);
  }
}
