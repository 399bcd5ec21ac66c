/*
 * Click handler for btn_grid_switch. It calls toggleSelectedVisible on the controller, which it
 * reads from the activity only when tapped.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Same action as ToggleVisibleListener; both call toggleSelectedVisible.
 */
class GridSwitchListener implements View.OnClickListener
{
  final MainActivity activity;

  GridSwitchListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View view) {
    activity.controller.toggleSelectedVisible();
  }
}
