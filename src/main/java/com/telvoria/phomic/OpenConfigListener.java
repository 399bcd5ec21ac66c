/*
 * Forwards each click to the main activity's controller as openConfig(); the controller field is
 * read at click time.
 */
package com.telvoria.phomic;

import android.view.View;

class OpenConfigListener implements View.OnClickListener
{
  final MainActivity activity;

  OpenConfigListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.openConfig();
  }
}
