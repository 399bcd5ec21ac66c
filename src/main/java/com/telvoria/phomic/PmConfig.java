package com.telvoria.phomic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Settings screen: how many balloons (0..4) and stamps (0..8) the page offers and whether their
 * numbers are shown. Apply stores them in the canvas; close leaves everything as it was.
 */
public class PmConfig extends Activity
{
  /**
   * Working copies; the canvas sees them only when applySettings runs.
   */
  int balloonCount = 0;
  int stampCount = 0;

  @Override
  public void
    onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_config);

    // Counts and switches start from the canvas, so closing without apply keeps them unchanged.
    balloonCount = CanvasController.getBalloonCount();
    stampCount = CanvasController.getStampCount();
    ((CompoundButton)findViewById(R.id.sw_balloon_number)).setChecked(CanvasController.isBalloonNumbersVisible());
    ((CompoundButton)findViewById(R.id.sw_stamp_number)).setChecked(CanvasController.isStampNumbersVisible());

    findViewById(R.id.btn_balloon_prev).setOnClickListener(new PrevBalloonCount(this));
    findViewById(R.id.btn_balloon_next).setOnClickListener(new NextBalloonCount(this));
    findViewById(R.id.btn_stamp_prev).setOnClickListener(new PrevStampCount(this));
    findViewById(R.id.btn_stamp_next).setOnClickListener(new NextStampCount(this));
    findViewById(R.id.btn_config_apply).setOnClickListener(new ApplySettings(this));
    findViewById(R.id.btn_config_close).setOnClickListener(new CloseActivity(this));

    // Shows the loaded counts before any button is pressed.
    refreshBalloonCount();
    refreshStampCount();
  }

  final void
    refreshBalloonCount()
  {
    ((TextView)findViewById(R.id.txt_balloon_count)).setText(String.valueOf(balloonCount));
  }

  final void
    refreshStampCount()
  {
    ((TextView)findViewById(R.id.txt_stamp_count)).setText(String.valueOf(stampCount));
  }

  /**
   * The counts enable the balloon and stamp slots; applySettings then stores all four values.
   */
  final void
    applySettings()
  {
    // The counts are stored twice: once by these setters and again inside applySettings.
    CanvasController.setBalloonCount(balloonCount);
    CanvasController.setStampCount(stampCount);
    CanvasController.applySettings(
      balloonCount,
      ((CompoundButton)findViewById(R.id.sw_balloon_number)).isChecked(),
      stampCount,
      ((CompoundButton)findViewById(R.id.sw_stamp_number)).isChecked()
    );
    // Finishes only after storing; the close button leaves without calling any setter.
    finish();
  }
}
