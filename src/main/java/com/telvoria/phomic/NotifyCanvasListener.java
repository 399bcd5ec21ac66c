package com.telvoria.phomic;

import android.view.View;

/**
 * Calls the static CanvasController notify; the activity is not read.
 */
class NotifyCanvasListener implements View.OnClickListener
{
  final MainActivity activity;

  NotifyCanvasListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    CanvasController.showTutorialStopOnUiThread();
  }
}
