/*
 * Full-screen picker activity that shows one of two button layouts, chosen by the integer "index"
 * extra of its starting intent, and attaches a click listener to each button. Every listener
 * receives this activity. finishWithStamp hands a chosen stamp number back to the starting
 * activity as the "stamp" extra with RESULT_OK and closes the screen. Under a Japanese locale the
 * caption text is replaced after the layout is set.
 */
package com.telvoria.phomic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvoria.render.Util;

public class PmStampList extends Activity
{
  /**
   * Binds the effect buttons of the normal layout, one listener class per button; each id must
   * exist in the loaded layout, since findViewById would return null and setOnClickListener would
   * then throw.
   */
  private void
    bindEffectButtons()
  {
    ((ImageButton)findViewById(R.id.btn_stp_effect_001)).setOnClickListener(new StampListSelector1001(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_002)).setOnClickListener(new StampListCommand1002Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_003)).setOnClickListener(new StampListCommand1003Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_004)).setOnClickListener(new StampListCommand1004Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_005)).setOnClickListener(new StampListCommand1005Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_006)).setOnClickListener(new StampListCommand1006Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_007)).setOnClickListener(new StampListCommand1007Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_008)).setOnClickListener(new StampListCommand1008Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_009)).setOnClickListener(new StampListCommand1009Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_010)).setOnClickListener(new StampListSelector1010(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_011)).setOnClickListener(new StampListSelector1011(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_020)).setOnClickListener(new StampListSelector1020(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_021)).setOnClickListener(new StampListSelector1021(this));
    ((ImageButton)findViewById(R.id.btn_stp_effect_022)).setOnClickListener(new StampListCommand1022Listener(this));
  }

  /**
   * Reports the chosen stamp to the activity that started this one for a result; package
   * visibility lets classes in this package call it.
   */
  final void
    finishWithStamp(final int stamp)
  {
    // A fresh Intent carries only the stamp, which the receiver reads back under the key "stamp".
    Intent data = new Intent();
    data.putExtra("stamp", stamp);
    // The result is set before finish so it is in place when the activity closes.
    setResult(RESULT_OK, data);
    finish();
  }

  /**
   * Sets a TextView's text by id, doing nothing when the current layout has no view with that id.
   */
  private void
    setTextOfView(final int id, final String text)
  {
    TextView txt = (TextView)findViewById(id);
    if (txt != null)
      txt.setText(text);
  }

  /**
   * Binds the colour, add and screen buttons of the normal layout; as with the effect buttons,
   * each id must resolve to a button in that layout.
   */
  private void
    bindColorButtons()
  {
    ((ImageButton)findViewById(R.id.btn_stp_color_001)).setOnClickListener(new StampListCommand3001Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_010)).setOnClickListener(new StampListCommand3010Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_011)).setOnClickListener(new StampListCommand3011Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_012)).setOnClickListener(new StampListCommand3012Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_013)).setOnClickListener(new StampListCommand3013Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_050)).setOnClickListener(new StampListCommand3050Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_051)).setOnClickListener(new StampListCommand3051Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_052)).setOnClickListener(new StampListCommand3052Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_053)).setOnClickListener(new StampListCommand3053Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_054)).setOnClickListener(new StampListCommand3054Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_055)).setOnClickListener(new StampListCommand3055Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_500)).setOnClickListener(new StampListCommand3500Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_501)).setOnClickListener(new StampListCommand3501Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_502)).setOnClickListener(new StampListCommand3502Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_color_503)).setOnClickListener(new StampListCommand3503Listener(this));

    ((ImageButton)findViewById(R.id.btn_stp_add_001)).setOnClickListener(new StampListCommand4001Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_add_002)).setOnClickListener(new StampListCommand4002Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_add_010)).setOnClickListener(new StampListCommand4010Listener(this));

    ((ImageButton)findViewById(R.id.btn_stp_screen_001)).setOnClickListener(new StampListCommand5001Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_screen_300)).setOnClickListener(new StampListCommand5300Listener(this));
  }

  /**
   * Binds the buttons of the string layout; it runs only after that layout is set, because each id
   * must resolve to a button there.
   */
  private void
    bindStringButtons()
  {
    ((ImageButton)findViewById(R.id.btn_stp_string_001)).setOnClickListener(new StampListCommand2001Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_string_002)).setOnClickListener(new StampListCommand2002Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_string_003)).setOnClickListener(new StampListCommand2003Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_string_004)).setOnClickListener(new StampListCommand2004Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_string_005)).setOnClickListener(new StampListCommand2005Listener(this));

    ((ImageButton)findViewById(R.id.btn_stp_string_007)).setOnClickListener(new StampListCommand2007Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_string_008)).setOnClickListener(new StampListCommand2008Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_string_009)).setOnClickListener(new StampListCommand2009Listener(this));

    ((ImageButton)findViewById(R.id.btn_stp_string_300)).setOnClickListener(new StampListCommand2300Listener(this));
    ((ImageButton)findViewById(R.id.btn_stp_string_301)).setOnClickListener(new StampListCommand2301Listener(this));
  }

  @Override
  public void
    onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // A missing extra gives 0. Example: index 20 picks the string layout, while 5 or an absent
    // extra picks the normal one.
    final int cmd = getIntent().getIntExtra("index", 0);
    // Window features must be requested before setContentView, which Android enforces by throwing
    // otherwise, so these calls come before the switch.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
    );
    // Each branch sets its layout first and binds afterwards, because findViewById finds views
    // only once content is set.
    switch (cmd) {
      // string stamps have their own layout
      case 20:
        setContentView(R.layout.act_stamp_list_string);
        bindStringButtons();
        break;
      // Every value other than 20 lands here and binds both the effect and the colour button
      // groups.
      default:
        setContentView(R.layout.act_stamp_list_normal);
        bindEffectButtons();
        bindColorButtons();
        break;
    }

    // Runs after setContentView so txt_caption can be found; setTextOfView tolerates its absence
    // in either layout.
    if (Util.isJapaneseLocale()) {
      setTextOfView(R.id.txt_caption, "\u30b9\u30bf\u30f3\u30d7");
    }
  }
}
