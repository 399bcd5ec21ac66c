package com.telvoria.phomic;

import android.view.View;

/**
 * Calls editSelected on the activity's controller.
 */
class EditSelectedListener implements View.OnClickListener
{
  final MainActivity activity;

  EditSelectedListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.editSelected();
  }
}
