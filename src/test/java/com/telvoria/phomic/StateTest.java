/*
 * Tests that editor state outlives a restart. Pausing stores the balloon's type, position and
 * angle and the stamp code in the default shared preferences, along with save_data_version 10. An
 * older stored version, 9 here, brings an update notice at start, while settings such as
 * cfg_bln_num are still read.
 */
package com.telvoria.phomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;

public class StateTest extends EditorTest {

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void editorStateIsSavedOnPauseAndRestoredOnTheNextStart() {
        click(R.id.btn_bln_edit_01);
        click(R.id.btn_balloon_select);
        // btn_bln_03 sets the balloon to type 3, which is checked after the restart.
        click(R.id.btn_bln_03);
        click(R.id.btn_bln_edit_01);
        Balloon balloon = CanvasController.getPhotoSlot(0).getBalloon(0);
        drag(balloon.getCenter().x, balloon.getCenter().y, 80, -40);
        click(R.id.btn_common_rot_90);
        float x = balloon.getCenter().x, angle = balloon.getAngle();
        // Stamp code 4010 is set directly, and two frames let it apply before the restart saves
        // it.
        CanvasController.setStampValue(4010);
        frames(2);

        restart();
        assertEquals(10, prefs().getInt("save_data_version", 0));
        balloon = CanvasController.getPhotoSlot(0).getBalloon(0);
        assertEquals(3, balloon.getType());
        assertEquals(x, balloon.getCenter().x, 0.5f);
        assertEquals(angle, balloon.getAngle(), 0.001f);
        assertEquals(4010, CanvasController.getStampSlot(0).getImageId());
        // Matching versions restore quietly, with no update dialog.
        assertNotEquals(string(R.string.update_title), title(dialog()));
    }

    @Test
    public void savedDataOfAnotherVersionBringsTheUpdateNotice() {
        launch.pause();
        // Writing the preferences while paused makes the resume read them as a stored earlier
        // state.
        prefs().edit().putInt("save_data_version", 9).putInt("cfg_bln_num", 3).commit();
        launch.resume();
        frames(5);
        assertEquals(string(R.string.update_title), title(dialog()));
        assertEquals(3, CanvasController.getBalloonCount());
        assertTrue(shown(R.id.btn_bln_edit_03));
    }
}
