/*
 * Forwards each click to the main activity's controller as zoomSelected(false), so the zoom
 * behaviour itself lives in that controller.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Shrinks the selected item on every click.
 */
class ZoomOutListener implements View.OnClickListener
{
  final MainActivity activity;

  ZoomOutListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.zoomSelected(false);
  }
}
