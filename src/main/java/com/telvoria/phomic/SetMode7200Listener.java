/*
 * Bound to btn_frame_select by MainActivity. It reads the controller at click time and passes the
 * constant mode 7200.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Switches the controller to mode 7200 on click.
 */
class SetMode7200Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetMode7200Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setMode(7200);
  }
}
