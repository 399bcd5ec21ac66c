/*
 * Steps the config's stamp count forward on each click, wrapping from 8 back to 0, then calls
 * refreshStampCount.
 */
package com.telvoria.phomic;

import android.view.View;

class NextStampCount implements View.OnClickListener
{
  final PmConfig config;

  NextStampCount(final PmConfig config)
  {
    super();
    this.config = config;
  }

  @Override
  public void onClick(final View item) {
    config.stampCount++;
    if (config.stampCount > 8) {
      config.stampCount = 0;
    }
    config.refreshStampCount();
  }
}
