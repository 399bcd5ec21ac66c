package com.telvoria.phomic;

import android.view.View;

/**
 * Sets the selected part's font type to 3 on click.
 */
class SetPartOffset3Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPartOffset3Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setPartOffset(3);
  }
}
