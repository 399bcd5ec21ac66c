/*
 * Steps the config's balloon count back on each click, wrapping below 0 to 4, then has the config
 * redisplay it.
 */
package com.telvoria.phomic;

import android.view.View;

class PrevBalloonCount implements View.OnClickListener
{
  final PmConfig config;

  PrevBalloonCount(final PmConfig config)
  {
    super();
    this.config = config;
  }

  @Override
  public void onClick(final View item) {
    config.balloonCount--;
    if (config.balloonCount < 0) {
      config.balloonCount = 4;
    }
    config.refreshBalloonCount();
  }
}
