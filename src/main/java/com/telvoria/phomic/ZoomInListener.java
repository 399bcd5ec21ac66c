/*
 * Click handler that forwards each click to the controller's zoomSelected with true; the clicked
 * view plays no part.
 */
package com.telvoria.phomic;

import android.view.View;

/**
 * Enlarges the selected item on every click.
 */
class ZoomInListener implements View.OnClickListener
{
  final MainActivity activity;

  ZoomInListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    activity.controller.zoomSelected(true);
  }
}
