package com.telvoria.phomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.telvoria.host.StubGl;
import com.telvoria.render.AppContext;
import com.telvoria.render.TextLabel;

import org.junit.Test;

import javax.microedition.khronos.opengles.GL10;

public class BalloonTest extends EditorTest {
    /**
     * A quarter turn in radians, the angle the rot_90 button is expected to leave.
     */
    static final float QUARTER = (float) Math.PI / 2;

    Balloon balloon(int index) {
        // Reads the first photo slot through the static CanvasController, so it sees the live
        // balloon the editor changes.
        return CanvasController.getPhotoSlot(0).getBalloon(index);
    }

    @Test
    public void balloonIsShapedMovedTurnedZoomedHiddenResetAndOthersArePickedByTouch() {
        click(R.id.btn_bln_edit_01);
        assertEquals(3000, CanvasController.getMode());
        click(R.id.btn_balloon_select);
        assertEquals(3200, CanvasController.getMode());
        // Picking shape 4 in the shape list (mode 3200) sets type 4 on balloon 0; the edit button
        // then returns to mode 3000 for the gestures below.
        click(R.id.btn_bln_04);
        assertEquals(4, CanvasController.getPhotoSlot(0).getType(0));
        click(R.id.btn_bln_edit_01);

        Balloon balloon = balloon(0);
        float x = balloon.getCenter().x, y = balloon.getCenter().y;
        // The drag ends with a single move of (100, 50), so the centre should shift by that much,
        // within half a pixel for rounding.
        drag(x, y, 100, 50);
        assertEquals(x + 100, balloon.getCenter().x, 0.5f);
        assertEquals(y + 50, balloon.getCenter().y, 0.5f);
        click(R.id.btn_common_rot_90);
        assertEquals(QUARTER, balloon.getAngle(), 0.001f);
        // One zoom-in step takes the scale from 1 to 1.25.
        click(R.id.btn_common_scale_u);
        assertEquals(1.25f, balloon.scale.x, 0.001f);
        click(R.id.btn_common_visibility);
        assertFalse(balloon.getVisible());
        click(R.id.btn_common_visibility);
        // Reset first asks in a dialog; the positive answer puts the angle back to 0, the scale to
        // 1 and the offset to the photo slot's origin.
        click(R.id.btn_common_reset);
        assertEquals(string(R.string.dlg_reset_title), title(dialog()));
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0f, balloon.getAngle(), 0f);
        assertEquals(1f, balloon.scale.x, 0f);
        assertEquals(CanvasController.getPhotoSlot(0).getOriginX(), balloon.offset.x, 0f);

        CanvasController.setBalloonCount(2);
        // With two balloons, a tap 190 to the right of balloon 1's centre still lands on it and
        // selects part 1, leaving mode 3000.
        tap(balloon(1).getCenter().x + 190, balloon(1).getCenter().y);
        assertEquals(1, CanvasController.getSelectedPart());
        assertEquals(3000, CanvasController.getMode());
    }

    @Test
    public void hiddenBalloonIsPickedOnlyByATouchOnItsWords() {
        CanvasController.setBalloonCount(2);
        CanvasController.getPhotoSlot(0).setSpeechText(1, "Hi");
        balloon(1).setVisible(false);
        click(R.id.btn_bln_edit_01);
        // Balloon 0 is moved 400 up before the taps below.
        drag(balloon(0).getCenter().x, balloon(0).getCenter().y, 0, -400);
        // This corner tap hits neither the moved balloon 0 nor hidden balloon 1's body, so the
        // selection stays at part 0.
        tap(20, 20);
        assertEquals(0, CanvasController.getSelectedPart());
        TextStamp words = balloon(1).getSpeech();
        // A tap on hidden balloon 1's words still selects it and switches to words mode 5000.
        tap(words.getCenter().x, words.getCenter().y);
        assertEquals(1, CanvasController.getSelectedPart());
        assertEquals(5000, CanvasController.getMode());
    }

    @Test
    public void beakIsDraggedTurnedZoomedAndResetOnlyForBalloonsWithOne() {
        click(R.id.btn_bln_edit_01);
        // The starting balloon has a beak, so its button is enabled.
        assertTrue(enabled(R.id.btn_beak));
        click(R.id.btn_beak);
        assertEquals(4000, CanvasController.getMode());
        Beak beak = balloon(0).getBeak();
        float anchorX = beak.anchor.x;
        // Dragging the beak's centre 40 to the left moves its anchor by the same amount.
        drag(beak.getCenter().x, beak.getCenter().y, -40, 0);
        assertEquals(anchorX - 40, beak.anchor.x, 0.5f);
        // One 15-degree turn moves the step from 6 to 7; reset brings back step 6 and anchor x
        // -112.
        click(R.id.btn_common_rot_15);
        assertEquals(7, beak.getStep());
        click(R.id.btn_common_scale_u);
        assertEquals(1.25f, beak.scale.x, 0.001f);
        click(R.id.btn_common_reset);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(6, beak.getStep());
        assertEquals(-112f, beak.anchor.x, 0f);

        click(R.id.btn_balloon_select);
        // Shape 10 has no beak (its row in the shape table below ends in 0), so the beak button
        // turns disabled.
        click(R.id.btn_bln_10);
        click(R.id.btn_bln_edit_01);
        assertFalse(enabled(R.id.btn_beak));
    }

    @Test
    public void wordsAreTypedTurnedVerticalGivenAFontAndColoured() {
        click(R.id.btn_bln_edit_01);
        click(R.id.btn_words);
        assertEquals(5000, CanvasController.getMode());
        click(R.id.btn_words_edit);
        assertEquals(string(R.string.dlg_words), title(dialog()));
        // The dialog's text field is filled directly and then accepted; the text lands as balloon
        // 0's text in slot 0.
        CanvasController.getInstance().textInput.setText("Hello there");
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hello there", CanvasController.getPhotoSlot(0).getText(0));

        TextStamp words = balloon(0).getSpeech();
        click(R.id.btn_words_vertical);
        assertTrue(words.isVertical());
        click(R.id.btn_words_horizontal);
        assertFalse(words.isVertical());
        click(R.id.btn_words_font_select);
        assertEquals(5200, CanvasController.getMode());
        assertTrue(shown(R.id.btn_font_05));
        // btn_font_05 is expected to set font type 4.
        click(R.id.btn_font_05);
        assertEquals(4, words.getFontType());
        // Back to words mode before the shared colour, turn and visibility buttons.
        click(R.id.btn_words);
        int colour = words.getColorIndex();
        // A colour click moves the colour index up by one.
        click(R.id.btn_common_color);
        assertEquals(colour + 1, words.getColorIndex());
        click(R.id.btn_common_rot_90);
        assertEquals(QUARTER, words.getAngle(), 0.001f);
        click(R.id.btn_common_visibility);
        assertFalse(words.getVisible());
        // A label with no text yet measures one font size.
        assertEquals(64f, new TextLabel(64, 512, 512).getWidth(), 0f);
    }

    @Test
    public void eachShapeButtonSetsItsTypeTextureAndBeak() {
        // Each row holds a button id, the expected type and whether the beak shows; files gives
        // the texture suffix per row, e.g. btn_bln_20 gives type 20, img/balloon9p01.png and no
        // beak.
        int[][] shapes = { { R.id.btn_bln_01, 1, 1 }, { R.id.btn_bln_02, 2, 1 }, { R.id.btn_bln_03, 3, 1 },
                { R.id.btn_bln_04, 4, 1 }, { R.id.btn_bln_05, 5, 1 }, { R.id.btn_bln_10, 10, 0 },
                { R.id.btn_bln_11, 11, 0 }, { R.id.btn_bln_12, 12, 0 }, { R.id.btn_bln_20, 20, 0 },
                { R.id.btn_bln_21, 21, 0 } };
        String[] files = { "01", "02", "03", "04", "05", "10", "11", "12", "9p01", "9p02" };
        click(R.id.btn_bln_edit_01);
        click(R.id.btn_balloon_select);
        for (int i = 0; i < shapes.length; i++) {
            click(shapes[i][0]);
            assertEquals(shapes[i][1], CanvasController.getPhotoSlot(0).getType(0));
            // files[i] is the failure message, naming the texture that was not loaded.
            assertNotNull(files[i], AppContext.textures.get("img/balloon" + files[i] + ".png"));
            assertEquals(shapes[i][2] == 1, balloon(0).getBeak().getVisible());
            assertTrue(balloon(0).getVisible());
        }
    }

    @Test
    public void balloonReachesTheGlAsAnIndexedTriangleDraw() {
        Balloon balloon = balloon(0);
        boolean found = false;
        // Scans every draw StubGl recorded for the last frame for a 12-index triangle draw whose
        // first and fourth vertices sit on the balloon's corners 0 and 2.
        for (StubGl.Draw draw : StubGl.lastFrame()) {
            // The black rim quad: its corners in SpriteBatch's order are corners 0, 1, 3 and 2.
            if (draw.mode == GL10.GL_TRIANGLES && draw.indices.length == 12
                    && Math.abs(draw.vertices[0] - balloon.corners[0].x) < 0.01f
                    && Math.abs(draw.vertices[1] - balloon.corners[0].y) < 0.01f
                    && Math.abs(draw.vertices[3 * draw.stride] - balloon.corners[2].x) < 0.01f
                    && Math.abs(draw.vertices[3 * draw.stride + 1] - balloon.corners[2].y) < 0.01f) {
                // With MeshBuffer's layout (x, y, r, g, b, a, u, v), float 2 is the first vertex's
                // red and float 5 its alpha: 0 and 1 for the black rim.
                assertEquals(0f, draw.vertices[2], 0f);
                assertEquals(1f, draw.vertices[5], 0f);
                // The first triangle is expected as indices 0, 2, 1.
                assertEquals(0, draw.indices[0]);
                assertEquals(2, draw.indices[1]);
                assertEquals(1, draw.indices[2]);
                found = true;
            }
        }
        assertTrue(found);
    }
}
