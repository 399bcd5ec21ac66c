package com.telvoria.phomic;

import android.view.View;

/**
 * Calls removeSelected on the activity's controller with no argument.
 */
class RemoveSelectedListener implements View.OnClickListener
{
  final MainActivity activity;

  RemoveSelectedListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.removeSelected();
  }
}
