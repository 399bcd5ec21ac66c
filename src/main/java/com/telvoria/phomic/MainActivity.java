/*
 * Supplies AppContext with a CanvasController as renderer through getScreen, and with the act_main
 * layout and its GL view through createViews. It then gives each menu button its own listener
 * object holding this activity. Most listeners reach the canvas through the controller field at
 * click time, while the panel buttons call CanvasController statically. Results from the gallery
 * pick and the stamp list come back through onActivityResult, and the back key is offered to
 * CanvasController before default handling.
 */
package com.telvoria.phomic;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telvoria.core.GlRenderer;
import com.telvoria.render.AppContext;

/**
 * The editor's activity: a GL canvas driven by a CanvasController under a scrolling button menu.
 */
public class MainActivity extends AppContext
{
  /**
   * Made on the render thread with the first surface, so it is null until then.
   */
  CanvasController controller = null;

  @Override
  public GlRenderer
    getScreen()
  {
    // Each call replaces the field with a new controller, and listeners read the field when
    // clicked, so they use the latest one.
    controller = new CanvasController(this);
    return controller;
  }

  /**
   * Sets the content view and the GL view that AppContext hands the renderer to.
   */
  @Override
  public void
    createViews()
  {
    // The layout has to be set first, because findViewById searches the current content view and
    // would return null for viewGl without it.
    setContentView(R.layout.act_main);
    glView = (GLSurfaceView)findViewById(R.id.viewGl);
  }

  /**
   * Binds every menu button to its listener and prepares the interstitial.
   */
  @Override
  public void
    bindViews()
  {
    // Listeners carry their argument as a constant; SetMode4000Listener, for one, calls
    // setMode(4000) on the controller.
    bind(R.id.btn_save, new SetMode1001Listener(this));
    bind(R.id.btn_load_image, new SetMode1003Listener(this));
    bind(R.id.btn_bln_edit_01, new SelectPart0Listener(this));
    bind(R.id.btn_bln_edit_02, new SelectPart1Listener(this));
    bind(R.id.btn_bln_edit_03, new SelectPart2Listener(this));
    bind(R.id.btn_bln_edit_04, new SelectPart3Listener(this));
    bind(R.id.btn_stp_edit_01, new SelectStamp0Listener(this));
    bind(R.id.btn_stp_edit_02, new SelectStamp1Listener(this));
    bind(R.id.btn_stp_edit_03, new SelectStamp2Listener(this));
    bind(R.id.btn_stp_edit_04, new SelectStamp3Listener(this));
    bind(R.id.btn_stp_edit_05, new SelectStamp4Listener(this));
    bind(R.id.btn_stp_edit_06, new SelectStamp5Listener(this));
    bind(R.id.btn_stp_edit_07, new SelectStamp6Listener(this));
    bind(R.id.btn_stp_edit_08, new SelectStamp7Listener(this));
    bind(R.id.btn_frame, new SetMode7000Listener(this));
    bind(R.id.btn_grid, new SetMode8000Listener(this));
    bind(R.id.btn_config, new OpenConfigListener(this));
    bind(R.id.btn_help, new OpenHelpListener(this));

    bind(R.id.btn_words, new SetMode5000Listener(this));
    bind(R.id.btn_balloon_select, new SetMode3200Listener(this));
    bind(R.id.btn_beak, new SetMode4000Listener(this));

    bind(R.id.btn_bln_01, new SetPartValue1Listener(this));
    bind(R.id.btn_bln_02, new SetPartValue2Listener(this));
    bind(R.id.btn_bln_03, new SetPartValue3Listener(this));
    bind(R.id.btn_bln_04, new SetPartValue4Listener(this));
    bind(R.id.btn_bln_05, new SetPartValue5Listener(this));
    bind(R.id.btn_bln_10, new SetPartValue10Listener(this));
    bind(R.id.btn_bln_11, new SetPartValue11Listener(this));
    bind(R.id.btn_bln_12, new SetPartValue12Listener(this));
    bind(R.id.btn_bln_20, new SetPartValue20Listener(this));
    bind(R.id.btn_bln_21, new SetPartValue21Listener(this));

    bind(R.id.btn_words_edit, new SetMode5001Listener(this));
    bind(R.id.btn_words_horizontal, new SetMode5003Listener(this));
    bind(R.id.btn_words_vertical, new SetMode5004Listener(this));
    bind(R.id.btn_words_font_select, new SetMode5200Listener(this));
    bind(R.id.btn_font_01, new SetPartFont0Listener(this));
    bind(R.id.btn_font_02, new SetPartFont1Listener(this));
    bind(R.id.btn_font_03, new SetPartFont2Listener(this));
    bind(R.id.btn_font_04, new SetPartFont3Listener(this));
    bind(R.id.btn_font_05, new SetPartFont4Listener(this));

    bind(R.id.btn_stp_list_normal, new OpenStampListNormalListener(this));
    bind(R.id.btn_stp_list_string, new OpenStampListStringListener(this));

    // SetPanelValue1Listener to SetPanelValue4Listener call CanvasController.setPanelValue
    // statically, so they do not need the controller field.
    bind(R.id.btn_frame_select, new SetMode7200Listener(this));
    bind(R.id.btn_frm_mono_001, new SetPanelValue1Listener(this));
    bind(R.id.btn_frm_mono_002, new SetPanelValue2Listener(this));
    bind(R.id.btn_frm_mono_003, new SetPanelValue3Listener(this));
    bind(R.id.btn_frm_mono_004, new SetPanelValue4Listener(this));
    bind(R.id.btn_frm_add_001, new SetPanelValue6001Listener(this));
    bind(R.id.btn_frm_color_001, new SetPanelValue7001Listener(this));
    bind(R.id.btn_frm_color_200, new SetPanelValue7200Listener(this));

    bind(R.id.btn_grid_switch, new GridSwitchListener(this));

    // Rotation passes a step of 15 or 90 to rotateSelected; mirroring passes true for left-right
    // and false for top-bottom.
    bind(R.id.btn_common_rot_15, new RotateSelected15Listener(this));
    bind(R.id.btn_common_rot_90, new RotateSelected90Listener(this));
    bind(R.id.btn_common_scale_u, new ZoomInListener(this));
    bind(R.id.btn_common_scale_d, new ZoomOutListener(this));
    bind(R.id.btn_common_reverse_h, new MirrorHorizontalListener(this));
    bind(R.id.btn_common_reverse_v, new MirrorVerticalListener(this));
    bind(R.id.btn_common_color, new NextColorListener(this));
    bind(R.id.btn_common_visibility, new ToggleVisibleListener(this));
    bind(R.id.btn_common_reset, new ShowResetListener(this));

    bind(R.id.btn_tutorial_next, new TutorialAdvanceListener(this));
    bind(R.id.btn_tutorial_cancel, new TutorialCancelListener(this));

    // interstitialAd and adRequest are not declared in this class, so they are fields it inherits;
    // the request is built once here.
    interstitialAd = new InterstitialAd(this);
    adRequest = new AdRequest.Builder().build();
  }

  private void
    bind(final int id, final View.OnClickListener listener)
  {
    // A missing id returns null and this call throws, so bind needs createViews to have set
    // act_main first.
    findViewById(id).setOnClickListener(listener);
  }

  /**
   * Request 0 is the gallery pick, request 1 the stamp list; a cancelled pick changes nothing.
   */
  @Override
  protected void
    onActivityResult(final int requestCode, final int resultCode, final Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Both cases read data, so a null Intent is rejected along with any result other than
    // RESULT_OK.
    if (resultCode != RESULT_OK || data == null) {
      return;
    }
    // Request codes other than 0 and 1 match no case and are ignored.
    switch (requestCode) {
      case 0:
        CanvasController.handlePickedImage(data);
        // The tutorial is told only after the image is handled, and only on a successful pick.
        TutorialManager.allowStep();
        break;
      case 1:
        // If the Intent lacks a stamp extra, getIntExtra returns the default 0.
        CanvasController.setStampValue(data.getIntExtra("stamp", 0));
        // Saved like a picked photo, so the state reloaded with the new surface keeps the stamp shown.
        CanvasController.saveState();
        TutorialManager.setTriggered();
        break;
    }
  }

  /**
   * Back steps out of a sub-menu or shows a hidden menu; otherwise it does what it always does.
   */
  @Override
  public boolean
    onKeyDown(final int keyCode, final KeyEvent event)
  {
    // The && runs handleBack only for the back key, and a true result means the canvas used it.
    if (keyCode == KeyEvent.KEYCODE_BACK && CanvasController.handleBack()) {
      // Returning true consumes the key, so the back handling in super does not run.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
