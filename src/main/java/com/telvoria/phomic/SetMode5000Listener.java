/*
 * Bound to btn_words by MainActivity. It reads the controller at click time and passes the
 * constant mode 5000.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Switches the controller to mode 5000 on click.
 */
class SetMode5000Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetMode5000Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setMode(5000);
  }
}
