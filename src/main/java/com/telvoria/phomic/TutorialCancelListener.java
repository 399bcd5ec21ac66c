package com.telvoria.phomic;

import android.view.View;

/**
 * Asks whether to stop the tutorial; the activity is not read.
 */
class TutorialCancelListener implements View.OnClickListener
{
  final MainActivity activity;

  TutorialCancelListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    // This is a static call, so it does not depend on which activity built the listener.
    CanvasController.showTutorialStopOnUiThread();
  }
}
