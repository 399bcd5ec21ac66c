/*
 * Steps the config's balloon count forward on each click, wrapping from 4 back to 0, then has the
 * config redisplay it.
 */
package com.telvoria.phomic;

import android.view.View;

class NextBalloonCount implements View.OnClickListener
{
  final PmConfig config;

  NextBalloonCount(final PmConfig config)
  {
    super();
    this.config = config;
  }

  @Override
  public void onClick(final View item) {
    config.balloonCount++;
    if (config.balloonCount > 4) {
      config.balloonCount = 0;
    }
    config.refreshBalloonCount();
  }
}
