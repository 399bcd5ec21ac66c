/*
 * Marks stamp 4 as selected through the static CanvasController setter, then puts the activity's
 * controller into mode 6000.
 */
package com.telvoria.phomic;

import android.view.View;

class SelectStamp4Listener implements View.OnClickListener
{
  final MainActivity activity;

  SelectStamp4Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    CanvasController.setSelectedStamp(4);
    activity.controller.setMode(6000);
  }
}
