package com.telvoria.phomic;

import android.view.View;

/**
 * Sets the selected part's font type to 0 on click.
 */
class SetPartFont0Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPartFont0Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // Bound to btn_font_01; the five font buttons pass types 0 to 4.
    activity.controller.setPartFont(0);
  }
}
