package com.telvoria.phomic;

import android.view.View;

/**
 * Sets the selected part's font type to 3 on click.
 */
class SetPartFont3Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPartFont3Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // Bound to btn_font_04; the five font buttons pass types 0 to 4.
    activity.controller.setPartFont(3);
  }
}
