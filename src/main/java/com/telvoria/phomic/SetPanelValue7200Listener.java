/*
 * Passes the fixed value 7200 to the static CanvasController.setPanelValue on each click of the
 * bound view.
 */
package com.telvoria.phomic;

import android.view.View;

class SetPanelValue7200Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPanelValue7200Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    CanvasController.setPanelValue(7200);
  }
}
