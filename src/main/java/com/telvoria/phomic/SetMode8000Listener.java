/*
 * Switches the main activity's controller to mode 8000 on each click; the controller is read at
 * click time.
 */
package com.telvoria.phomic;

import android.view.View;

class SetMode8000Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetMode8000Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setMode(8000);
  }
}
