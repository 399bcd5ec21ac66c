/*
 * Selects part 3 through the static CanvasController setter, then switches the activity's
 * controller to mode 3000, in that order.
 */
package com.telvoria.phomic;

import android.view.View;

class SelectPart3Listener implements View.OnClickListener
{
  final MainActivity activity;

  SelectPart3Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    CanvasController.setSelectedPart(3);
    activity.controller.setMode(3000);
  }
}
