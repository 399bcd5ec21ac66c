/*
 * Selects part 1 through the static CanvasController setter, then switches the activity's
 * controller to mode 3000, in that order.
 */
package com.telvoria.phomic;

import android.view.View;

class SelectPart1Listener implements View.OnClickListener
{
  final MainActivity activity;

  SelectPart1Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    CanvasController.setSelectedPart(1);
    activity.controller.setMode(3000);
  }
}
