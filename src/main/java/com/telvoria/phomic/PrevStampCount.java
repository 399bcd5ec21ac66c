/*
 * Steps the config's stamp count back on each click, wrapping below 0 to 8, then calls
 * refreshStampCount.
 */
package com.telvoria.phomic;

import android.view.View;

class PrevStampCount implements View.OnClickListener
{
  final PmConfig config;

  PrevStampCount(final PmConfig config)
  {
    super();
    this.config = config;
  }

  @Override
  public void onClick(final View item) {
    config.stampCount--;
    if (config.stampCount < 0) {
      config.stampCount = 8;
    }
    config.refreshStampCount();
  }
}
