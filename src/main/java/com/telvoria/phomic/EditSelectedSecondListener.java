package com.telvoria.phomic;

import android.view.View;

/**
 * Same action as EditSelectedListener; both call editSelected.
 */
class EditSelectedSecondListener implements View.OnClickListener
{
  final MainActivity activity;

  EditSelectedSecondListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View view) {
    activity.controller.editSelected();
  }
}
