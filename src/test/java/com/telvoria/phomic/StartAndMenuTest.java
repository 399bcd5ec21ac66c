/*
 * Tests of the first start and of moving between menu modes with the back key. Modes are plain
 * numbers in CanvasController: 1000 is the page menu, and each sub-mode has the parent listed in
 * the parents table. back() sends a back key-down to MainActivity and runs three frames, so the
 * mode change shows before it is checked.
 */
package com.telvoria.phomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class StartAndMenuTest extends EditorTest {

    @Test
    public void firstStartOpensPageMenuAndOffersWelcomeTutorial() {
        assertEquals(1000, CanvasController.getMode());
        // With the default counts of one balloon and one stamp, only the first edit buttons are
        // shown.
        for (int id : new int[] { R.id.btn_save, R.id.btn_load_image, R.id.btn_bln_edit_01, R.id.btn_stp_edit_01,
                R.id.btn_frame, R.id.btn_grid, R.id.btn_config, R.id.btn_help }) {
            assertTrue(activity.getResources().getResourceEntryName(id), shown(id));
        }
        assertFalse(shown(R.id.btn_bln_edit_02));
        assertFalse(shown(R.id.btn_stp_edit_02));
        // The words button belongs to the balloon menu and is hidden in the page menu.
        assertFalse(shown(R.id.btn_words));
        // Every child of the scroll view's first child must have a click listener, whether it is
        // shown or not.
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewScroll)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View button = menu.getChildAt(i);
            assertTrue(activity.getResources().getResourceEntryName(button.getId()), button.hasOnClickListeners());
        }
        assertTrue(activity.findViewById(R.id.btn_tutorial_next).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.btn_tutorial_cancel).hasOnClickListeners());
        assertEquals(string(R.string.dlg_tutorial_title_welcome), title(dialog()));
        // Declining the welcome dialog leaves no tutorial running.
        answer(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(TutorialManager.isActive());
    }

    @Test
    public void backStepsToParentModeAndTapsOnEmptyCanvasToggleTheMenu() {
        click(R.id.btn_bln_edit_01);
        click(R.id.btn_balloon_select);
        assertEquals(3200, CanvasController.getMode());
        back();
        assertEquals(3000, CanvasController.getMode());
        assertTrue(shown(R.id.btn_words));
        back();
        assertEquals(1000, CanvasController.getMode());

        // A tap on empty canvas hides the menu, and the next tap shows it again. Back while the
        // menu is hidden shows it and keeps mode 1000.
        tap(40, 40);
        assertFalse(shown(R.id.viewScroll));
        tap(40, 40);
        assertTrue(shown(R.id.viewScroll));
        tap(40, 40);
        back();
        assertTrue(shown(R.id.viewScroll));
        assertEquals(1000, CanvasController.getMode());
    }

    @Test
    public void backLeadsEverySubMenuToItsParent() {
        int[][] parents = { { 1004, 1000 }, { 3000, 1000 }, { 3200, 3000 }, { 4000, 3000 },
                { 5000, 3000 }, { 5200, 5000 }, { 6000, 1000 }, { 6200, 6000 }, { 6300, 6000 }, { 7000, 1000 },
                { 7200, 7000 }, { 8000, 1000 } };
        for (int[] pair : parents) {
            // The mode field is set directly, so each pair is checked without going through the
            // menus.
            CanvasController.mode = pair[0];
            back();
            assertEquals("parent of " + pair[0], pair[1], CanvasController.getMode());
        }
        CanvasController.mode = 1000;
        // At the top mode, handleBack returns false, meaning the back key is not used up.
        assertFalse(CanvasController.handleBack());
    }

    void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(3);
    }
}
