/*
 * Listener for btn_common_reverse_h that passes true to mirrorSelected; the vertical listener
 * calls the same method with false.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Mirrors the selected stamp left to right.
 */
class MirrorHorizontalListener implements View.OnClickListener
{
  final MainActivity activity;

  MirrorHorizontalListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.mirrorSelected(true);
  }
}
