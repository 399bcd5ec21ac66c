/*
 * Click handler that flips the shown or hidden state of whatever item the activity's controller
 * has selected; the clicked view is ignored.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Calls toggleSelectedVisible on the activity's controller.
 */
class ToggleVisibleListener implements View.OnClickListener
{
  final MainActivity activity;

  ToggleVisibleListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.toggleSelectedVisible();
  }
}
