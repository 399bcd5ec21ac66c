/*
 * Passes the fixed value 7001 to the static CanvasController.setPanelValue on each click of the
 * bound view.
 */
package com.telvoria.phomic;

import android.view.View;

class SetPanelValue7001Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPanelValue7001Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    CanvasController.setPanelValue(7001);
  }
}
