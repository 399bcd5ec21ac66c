/*
 * Switches the main activity's controller to mode 3200 on each click; the controller is read at
 * click time.
 */
package com.telvoria.phomic;

import android.view.View;

class SetMode3200Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetMode3200Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setMode(3200);
  }
}
