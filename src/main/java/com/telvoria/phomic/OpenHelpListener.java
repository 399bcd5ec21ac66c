/*
 * Forwards each click to the main activity's controller as openHelp(), reading the controller when
 * clicked.
 */
package com.telvoria.phomic;

import android.view.View;

class OpenHelpListener implements View.OnClickListener
{
  final MainActivity activity;

  OpenHelpListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View view) {
    activity.controller.openHelp();
  }
}
