package com.telvoria.phomic;

import android.view.View;

/**
 * Sets the controller's item flag to false on every click.
 */
class ItemFlagOffListener implements View.OnClickListener
{
  final MainActivity activity;

  ItemFlagOffListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setItemFlag(false);
  }
}
