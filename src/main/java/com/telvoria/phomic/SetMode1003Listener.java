/*
 * Bound to btn_load_image by MainActivity. Each click reads activity.controller afresh, so it uses
 * whichever controller was made last.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Switches the controller to mode 1003 on click.
 */
class SetMode1003Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetMode1003Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setMode(1003);
  }
}
