/*
 * Listener for btn_common_reverse_v that passes false to mirrorSelected; the horizontal listener
 * calls the same method with true.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Mirrors the selected stamp top to bottom.
 */
class MirrorVerticalListener implements View.OnClickListener
{
  final MainActivity activity;

  MirrorVerticalListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.mirrorSelected(false);
  }
}
