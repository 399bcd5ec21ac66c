/*
 * Tests for the settings screen (PmConfig) and the help screen (PmHelp), both started from
 * MainActivity's page menu. openConfig pauses MainActivity through the shared launch controller,
 * so each test resumes it afterwards and lets frames run before checking the menu. The counts
 * chosen in PmConfig decide how many balloon and stamp edit buttons the menu shows. Applied values
 * are kept in the default shared preferences and survive restart().
 */
package com.telvoria.phomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends EditorTest {

    /** Opens the settings from the page menu, as MainActivity goes to the background. */
    PmConfig openConfig() {
        click(R.id.btn_config);
        // The intent MainActivity started is fed to a fresh PmConfig, so its extras reach the
        // settings screen as they would on a real start.
        Intent started = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals(PmConfig.class.getName(), started.getComponent().getClassName());
        // Pausing mirrors MainActivity going behind the settings; the tests later call
        // launch.resume to bring it back.
        launch.pause();
        return Robolectric.buildActivity(PmConfig.class, started).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void appliedSettingsChangeTheMenuAndSurviveARestartWhileCloseChangesNothing() {
        PmConfig config = openConfig();
        // The balloon count starts at 1. One next makes 2, and two nexts take the stamp count from
        // 1 to 3.
        assertEquals("1", text(config, R.id.txt_balloon_count));
        config.findViewById(R.id.btn_balloon_next).performClick();
        config.findViewById(R.id.btn_stamp_next).performClick();
        config.findViewById(R.id.btn_stamp_next).performClick();
        ((CheckBox) config.findViewById(R.id.sw_balloon_number)).setChecked(true);
        assertEquals("2", text(config, R.id.txt_balloon_count));
        assertEquals("3", text(config, R.id.txt_stamp_count));
        config.findViewById(R.id.btn_config_apply).performClick();
        assertTrue(config.isFinishing());
        // Settings reach the menu only once MainActivity resumes and a few frames run.
        launch.resume();
        frames(5);
        // The menu shows edit buttons up to the count: 2 balloons show btn_bln_edit_02 but not 03,
        // and 3 stamps show btn_stp_edit_03 but not 04.
        assertTrue(shown(R.id.btn_bln_edit_02));
        assertFalse(shown(R.id.btn_bln_edit_03));
        assertTrue(shown(R.id.btn_stp_edit_03));
        assertFalse(shown(R.id.btn_stp_edit_04));
        assertTrue(CanvasController.isBalloonNumbersVisible());

        restart();
        assertTrue(shown(R.id.btn_bln_edit_02));
        assertTrue(shown(R.id.btn_stp_edit_03));
        // The applied balloon count is stored under the key cfg_bln_num.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("cfg_bln_num", 0));

        config = openConfig();
        config.findViewById(R.id.btn_balloon_prev).performClick();
        // Close drops the prev change, so the count stays 2 rather than 1.
        config.findViewById(R.id.btn_config_close).performClick();
        assertTrue(config.isFinishing());
        launch.resume();
        frames(5);
        assertEquals(2, CanvasController.getBalloonCount());
        assertTrue(shown(R.id.btn_bln_edit_02));
    }

    @Test
    public void countsWrapAroundTheirRanges() {
        PmConfig config = openConfig();
        // The balloon count ranges from 0 to 4 and wraps: one prev from 1 gives 0, another gives
        // 4, and next from 4 gives 0.
        config.findViewById(R.id.btn_balloon_prev).performClick();
        config.findViewById(R.id.btn_balloon_prev).performClick();
        assertEquals("4", text(config, R.id.txt_balloon_count));
        config.findViewById(R.id.btn_balloon_next).performClick();
        assertEquals("0", text(config, R.id.txt_balloon_count));
        // The stamp count wraps over 0 to 8 the same way: 1, 0, 8, then 0.
        config.findViewById(R.id.btn_stamp_prev).performClick();
        config.findViewById(R.id.btn_stamp_prev).performClick();
        assertEquals("8", text(config, R.id.txt_stamp_count));
        config.findViewById(R.id.btn_stamp_next).performClick();
        assertEquals("0", text(config, R.id.txt_stamp_count));
        // openConfig paused MainActivity, and it is resumed here without applying, so the settings
        // screen's changes are not used.
        launch.resume();
        frames(2);
    }

    @Test
    public void helpOffersTheManualAndTheTutorials() {
        click(R.id.btn_help);
        assertEquals(string(R.string.dlg_help), title(dialog()));
        // Item 0 of the help dialog opens PmHelp showing the manual text.
        choose(dialog(), 0);
        Intent started = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals(PmHelp.class.getName(), started.getComponent().getClassName());
        PmHelp help = Robolectric.buildActivity(PmHelp.class, started).setup().get();
        assertEquals(string(R.string.help_manual), text(help, R.id.txt_help));

        click(R.id.btn_help);
        // Item 4 starts no tutorial and leaves the single balloon. Item 2 starts the tutorial at
        // step 200 with one stamp and no balloon.
        choose(dialog(), 4);
        assertFalse(TutorialManager.isActive());
        assertEquals(1, CanvasController.getBalloonCount());
        click(R.id.btn_help);
        choose(dialog(), 2);
        assertEquals(200, TutorialManager.getStep());
        assertEquals(1, CanvasController.getStampCount());
        assertEquals(0, CanvasController.getBalloonCount());
        // While that tutorial runs, pressing help starts PmHelp without any help dialog being
        // answered.
        click(R.id.btn_help);
        started = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals(PmHelp.class.getName(), started.getComponent().getClassName());
    }
}
