package com.telvoria.phomic;

import android.view.View;

/**
 * Sets the selected part's font type to 2 on click.
 */
class SetPartOffset2Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPartOffset2Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setPartOffset(2);
  }
}
