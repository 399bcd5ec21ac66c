/*
 * Calls the static TutorialManager.requestAdvance, with no arguments, on every click of the bound
 * view.
 */
package com.telvoria.phomic;

import android.view.View;

class TutorialAdvanceListener implements View.OnClickListener
{
  final MainActivity activity;

  TutorialAdvanceListener(final MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final View item) {
    TutorialManager.requestAdvance();
  }
}
