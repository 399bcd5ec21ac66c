/*
 * Bound to btn_words_edit by MainActivity. It reads the controller at click time and passes the
 * constant mode 5001.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Switches the controller to mode 5001 on click.
 */
class SetMode5001Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetMode5001Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setMode(5001);
  }
}
