package com.telvoria.phomic;

import android.view.View;

/**
 * Sets the controller's item flag to true on every click.
 */
class ItemFlagOnListener implements View.OnClickListener
{
  final MainActivity activity;

  ItemFlagOnListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.setItemFlag(true);
  }
}
