/*
 * Activity that only sets the act_help layout; it keeps no state and overrides nothing else.
 */
package com.telvoria.phomic;

import android.app.Activity;
import android.os.Bundle;

/**
 * The manual: one scrolling text.
 */
public class PmHelp extends Activity
{
  @Override
  public void
    onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_help);
  }
}
