package com.telvoria.phomic;

import android.view.View;

/**
 * Sets the selected part's font type to 4 on click.
 */
class SetPartFont4Listener implements View.OnClickListener
{
  final MainActivity activity;

  SetPartFont4Listener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // Bound to btn_font_05; the five font buttons pass types 0 to 4.
    activity.controller.setPartFont(4);
  }
}
