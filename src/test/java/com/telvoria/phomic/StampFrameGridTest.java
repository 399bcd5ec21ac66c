package com.telvoria.phomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.telvoria.render.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StampFrameGridTest extends EditorTest {

    /** Opens the stamp list from the stamp menu, presses one of its buttons and returns its result. */
    int pickStamp(int listButton, int stampButton) {
        click(listButton);
        // Clicking the list button must start PmStampList for a result, and that intent is
        // replayed into a new PmStampList.
        Intent started = startedForResult();
        assertEquals(PmStampList.class.getName(), started.getComponent().getClassName());
        PmStampList list = Robolectric.buildActivity(PmStampList.class, started).setup().get();
        // A stamp button finishes the list at once with its result.
        list.findViewById(stampButton).performClick();
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        // Hands the result back to MainActivity as the answer to its request, which is how the
        // chosen stamp reaches slot 0.
        returnResult(started, result);
        return result.getIntExtra("stamp", 0);
    }

    @Test
    public void stampChosenInTheListShowsAndIsColouredFlippedTurnedZoomedHiddenAndReset() {
        click(R.id.btn_stp_edit_01);
        // The first stamp edit button opens stamp mode 6000.
        assertEquals(6000, CanvasController.getMode());
        // btn_stp_effect_002 gives 1002: effect is kind 1, so 1 x 1000 + 2.
        assertEquals(1002, pickStamp(R.id.btn_stp_list_normal, R.id.btn_stp_effect_002));
        StampSlot stamp = CanvasController.getStampSlot(0);
        assertEquals(1002, stamp.getImageId());
        assertNotNull(AppContext.textures.get("img/stp_effect_002.png"));
        assertTrue(stamp.getVisible());

        int colour = stamp.getColorIndex();
        click(R.id.btn_common_color);
        // Each colour press steps the colour index by one.
        assertEquals(colour + 1, stamp.getColorIndex());
        click(R.id.btn_common_reverse_h);
        // Flips are stored as negative scales, so the zoom check below uses the absolute value.
        assertTrue(stamp.scale.x < 0);
        click(R.id.btn_common_reverse_v);
        assertTrue(stamp.scale.y < 0);
        click(R.id.btn_common_rot_90);
        assertEquals((float) Math.PI / 2, stamp.getAngle(), 0.001f);
        click(R.id.btn_common_scale_u);
        // One zoom-up press from scale 1 gives 1.25.
        assertEquals(1.25f, Math.abs(stamp.scale.x), 0.001f);
        click(R.id.btn_common_visibility);
        assertFalse(stamp.getVisible());
        // A second press shows the stamp again.
        click(R.id.btn_common_visibility);
        // Reset asks for confirmation. After OK, scale.x is exactly 1 and the angle 0, so the
        // earlier flip is undone as well.
        click(R.id.btn_common_reset);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1f, stamp.scale.x, 0f);
        assertEquals(0f, stamp.getAngle(), 0f);

        // The string page gives 2 x 1000 + 301 = 2301, and picking again replaces the slot's
        // image.
        assertEquals(2301, pickStamp(R.id.btn_stp_list_string, R.id.btn_stp_string_301));
        assertEquals(2301, stamp.getImageId());
    }

    @Test
    public void everyStampListButtonReturnsItsOwnCodeWhoseImageLoads() {
        String[] kinds = { "effect", "string", "color", "add", "screen" };
        // The list page is chosen by the extra named index; this test walks pages 0 and 20.
        for (int page : new int[] { 0, 20 }) {
            Intent open = new Intent(activity, PmStampList.class).putExtra("index", page);
            // This first list is read only for its buttons' ids. Each button is then pressed in a
            // fresh list, since a press finishes the activity.
            ViewGroup root = (ViewGroup) Robolectric.buildActivity(PmStampList.class, open).setup().get()
                    .findViewById(android.R.id.content);
            for (View button : buttons(root)) {
                PmStampList list = Robolectric.buildActivity(PmStampList.class, open).setup().get();
                String name = activity.getResources().getResourceEntryName(button.getId());
                list.findViewById(button.getId()).performClick();
                int code = shadowOf(list).getResultIntent().getIntExtra("stamp", 0);
                // For btn_stp_effect_002 the parts are btn, stp, effect and 002, giving (0 + 1) x
                // 1000 + 2 = 1002. A kind missing from the table gives indexOf -1 and so adds no
                // thousands.
                String[] parts = name.split("_");
                assertEquals(name, (Arrays.asList(kinds).indexOf(parts[2]) + 1) * 1000
                        + Integer.parseInt(parts[3]), code);
                // Setting the code directly and running two frames must leave slot 0 with the same
                // id.
                CanvasController.setStampValue(code);
                frames(2);
                assertEquals(code, CanvasController.getStampSlot(0).getImageId());
            }
        }
    }

    /**
     * Collects every ImageButton under the group, depth first in child order. Other leaf views are
     * skipped.
     */
    static List<View> buttons(ViewGroup group) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageButton) {
                found.add(child);
            } else if (child instanceof ViewGroup) {
                found.addAll(buttons((ViewGroup) child));
            }
        }
        return found;
    }

    @Test
    public void stampCodesAndFrameIdsNameTheirImageFiles() {
        // Codes do not always name their files by their last digits: 2301 loads stp_string_300,
        // 3503 loads stp_color_500 and 5300 loads stp_screen_300.
        Object[][] stamps = { { 1001, "stp_effect_001" }, { 1022, "stp_effect_022" }, { 2009, "stp_string_009" },
                { 2301, "stp_string_300" }, { 3011, "stp_color_011" }, { 3012, "stp_color_012" },
                { 3503, "stp_color_500" }, { 4002, "stp_add_002" }, { 5300, "stp_screen_300" } };
        for (Object[] stamp : stamps) {
            CanvasController.setStampValue((Integer) stamp[0]);
            // Textures load on the render frames, so two frames pass before the cache is checked.
            frames(2);
            assertNotNull(stamp[1].toString(), AppContext.textures.get("img/" + stamp[1] + ".png"));
        }
        // Panel values: 1 is a mono frame, the 6000s are add frames and the 7000s are colour
        // frames.
        Object[][] frames = { { 1, "frm_mono_001" }, { 6001, "frm_add_001" }, { 7001, "frm_color_001" },
                { 7200, "frm_color_200" } };
        for (Object[] frame : frames) {
            CanvasController.setPanelValue((Integer) frame[0]);
            frames(2);
            assertNotNull(frame[1].toString(), AppContext.textures.get("img/" + frame[1] + ".png"));
        }
    }

    @Test
    public void frameIsChosenTurnedColouredAndHidden() {
        click(R.id.btn_frame);
        // The frame menu is mode 7000, and its selection list is mode 7200.
        assertEquals(7000, CanvasController.getMode());
        click(R.id.btn_frame_select);
        assertEquals(7200, CanvasController.getMode());
        click(R.id.btn_frm_mono_002);
        // A frame button sets the panel value to its number. frm_color_200 gives 7200, the same
        // number as the list's mode.
        assertEquals(2, CanvasController.getPanelValue());
        assertNotNull(AppContext.textures.get("img/frm_mono_002.png"));
        click(R.id.btn_frm_color_200);
        assertEquals(7200, CanvasController.getPanelValue());
        click(R.id.btn_frame);
        FrameOverlay frame = CanvasController.panel;
        assertTrue(frame.getVisible());
        click(R.id.btn_common_rot_90);
        // Frame rotation counts quarter turns as an integer, unlike the stamp's angle in radians.
        assertEquals(1, frame.getRotation());
        click(R.id.btn_common_color);
        assertEquals(1, frame.getColorIndex());
        click(R.id.btn_common_visibility);
        assertFalse(frame.getVisible());
    }

    @Test
    public void cropBoxIsMovedWithinTheViewZoomedSwitchedAndReset() {
        click(R.id.btn_grid);
        assertEquals(8000, CanvasController.getMode());
        CropOverlay box = CanvasController.getBoard();
        assertTrue(box.getVisible());
        assertTrue(shown(R.id.btn_grid_switch));
        float x = box.getCenter().x, y = box.getCenter().y;
        // Dragging from the centre moves the centre by the drag, here 50 left and 80 up.
        drag(x, y, -50, -80);
        assertEquals(x - 50, box.getCenter().x, 0.5f);
        assertEquals(y - 80, box.getCenter().y, 0.5f);
        // Pushing 500 further left stops at the view's edge, so the crop's left side clamps at 0.
        drag(x - 50, y - 80, -500, 0);
        assertEquals(0f, box.getCropLeft(), 0.5f);
        float size = box.getCropSize();
        click(R.id.btn_common_scale_d);
        // One zoom-down press turns a size of 0.8 into 0.7 of the same base; for example, 400
        // becomes 350.
        assertEquals(size * 0.7f / 0.8f, box.getCropSize(), 0.5f);
        click(R.id.btn_grid_switch);
        assertFalse(box.getVisible());
        click(R.id.btn_grid_switch);
        assertTrue(box.getVisible());
        click(R.id.btn_common_reset);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Reset takes effect over frames, so two run before the size and centre are compared with
        // their first values.
        frames(2);
        assertEquals(size, box.getCropSize(), 0.5f);
        assertEquals(x, box.getCenter().x, 0.5f);
    }

    @Test
    @Config(qualifiers = "+hdpi")
    public void cropBoxStaysAtTheScreenCentreWhenTheWorldIsWiderThanTheScreen() {
        // With hdpi the world is wider than the screen, yet the box opens at half the screen
        // width, and a tap elsewhere does not move it.
        click(R.id.btn_grid);
        CropOverlay box = CanvasController.getBoard();
        assertEquals(CanvasController.getScreenWidth() * 0.5f, box.getCenter().x, 0.5f);
        tap(10, 10);
        assertEquals(CanvasController.getScreenWidth() * 0.5f, box.getCenter().x, 0.5f);
    }
}
