/*
 * Marks stamp 5 as selected through the static CanvasController setter, then puts the activity's
 * controller into mode 6000.
 */
package com.telvoria.phomic;

import android.view.View;

class SelectStamp5Listener implements View.OnClickListener
{
  final MainActivity activity;

  SelectStamp5Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    CanvasController.setSelectedStamp(5);
    activity.controller.setMode(6000);
  }
}
