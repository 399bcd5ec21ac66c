package com.telvoria.phomic;

import android.view.View;

/**
 * Applies the config activity's counts and switches, then closes it.
 */
class ApplySettings implements View.OnClickListener
{
  final PmConfig config;

  ApplySettings(final PmConfig config)
  {
    super();
    this.config = config;
  }

  @Override
  public void onClick(final View item) {
    // applySettings stores the values and then finishes the config activity.
    config.applySettings();
  }
}
