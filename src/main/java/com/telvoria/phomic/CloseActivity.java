/*
 * Click handler holding a PmConfig and calling its finish() whenever the bound view is clicked.
 */
package com.telvoria.phomic;

import android.view.View;

class CloseActivity implements View.OnClickListener
{
  final PmConfig config;

  CloseActivity(final PmConfig config)
  {
    super();
    this.config = config;
  }

  @Override
  public void onClick(final View item) {
    config.finish();
  }
}
