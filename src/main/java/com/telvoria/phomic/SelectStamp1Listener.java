/*
 * Marks stamp 1 as selected through the static CanvasController setter, then puts the activity's
 * controller into mode 6000.
 */
package com.telvoria.phomic;

import android.view.View;

class SelectStamp1Listener implements View.OnClickListener
{
  final MainActivity activity;

  SelectStamp1Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    CanvasController.setSelectedStamp(1);
    activity.controller.setMode(6000);
  }
}
