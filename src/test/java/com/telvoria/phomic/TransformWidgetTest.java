/*
 * Unit tests of TransformWidget that feed touches straight to onTouch, without a view. layout()
 * must run after each gesture, because the centre and corners are read only after applyTransform
 * and updateCorners. A body press moves the widget, a press on corner 0 turns it round its centre,
 * and pulling corner 1 outward scales it about the opposite corner.
 */
package com.telvoria.phomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;

/** Picking, dragging, turning and resizing a 256 x 256 widget centred at (400, 400). */
public class TransformWidgetTest {
    TransformWidget widget;

    @Before
    public void place() {
        // Null suffices for the touch and transform calls these tests make.
        widget = new TransformWidget(null);
        // The offset is the centre, so the corners of the 256 x 256 widget sit at 272 and 528.
        widget.offset.set(400, 400);
        layout();
    }

    void layout() {
        widget.applyTransform();
        widget.updateCorners();
    }

    /** A press, the three moves a press ignores, then one move to (toX, toY) and the release. */
    boolean drag(float x, float y, float toX, float toY) {
        boolean picked = widget.onTouch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < 3; i++) {
            widget.onTouch(MotionEvent.ACTION_MOVE, x, y);
        }
        widget.onTouch(MotionEvent.ACTION_MOVE, toX, toY);
        widget.onTouch(MotionEvent.ACTION_UP, toX, toY);
        layout();
        return picked;
    }

    @Test
    public void bodyDragMovesAndTouchesOutsideMissIt() {
        // A press at (700, 700) lies outside the widget and is not taken; the release ends that
        // touch.
        assertFalse(widget.onTouch(MotionEvent.ACTION_DOWN, 700, 700));
        widget.onTouch(MotionEvent.ACTION_UP, 700, 700);
        assertTrue(drag(400, 400, 450, 380));
        assertEquals(450, widget.getCenter().x, 0.01f);
        assertEquals(380, widget.getCenter().y, 0.01f);
    }

    @Test
    public void firstThreeMovesAfterAPressAreIgnored() {
        widget.onTouch(MotionEvent.ACTION_DOWN, 400, 400);
        // Moves to 420, 440 and 460 are ignored. The fourth move, to 470, shifts the centre by
        // only 10, so movement counts from the last ignored move, not from the press at 400.
        widget.onTouch(MotionEvent.ACTION_MOVE, 420, 400);
        widget.onTouch(MotionEvent.ACTION_MOVE, 440, 400);
        widget.onTouch(MotionEvent.ACTION_MOVE, 460, 400);
        layout();
        assertEquals(400, widget.getCenter().x, 0.01f);
        widget.onTouch(MotionEvent.ACTION_MOVE, 470, 400);
        layout();
        assertEquals(410, widget.getCenter().x, 0.01f);
    }

    @Test
    public void cornerHandleTurnsAroundTheCentre() {
        // Corner 0 is at (272, 272); dragging it to (528, 272) turns the widget a quarter.
        assertTrue(drag(272, 272, 528, 272));
        // Corner 0 lies at -135 degrees from the centre and (528, 272) at -45 degrees, a
        // difference of 90 degrees, or pi/2.
        assertEquals((float) Math.PI / 2, widget.getAngle(), 0.001f);
        assertEquals(400, widget.getCenter().x, 0.01f);
    }

    @Test
    public void edgeHandleResizesAndKeepsTheOppositeCorner() {
        // Corner 1 at (528, 272) pulled out to (784, 16): the widget doubles, corner 3 stays.
        assertTrue(drag(528, 272, 784, 16));
        // The vector from corner 3 to corner 1 was (256, -256) and becomes (512, -512), so both
        // scales are 2.
        assertEquals(2f, widget.scale.x, 0.001f);
        assertEquals(2f, widget.scale.y, 0.001f);
        assertEquals(272, widget.corners[3].x, 0.01f);
        assertEquals(528, widget.corners[3].y, 0.01f);
    }

    @Test
    public void fixedWidgetIgnoresItsBodyAndPressedOneItsHandles() {
        // Fixed rejects a press on the body. Pressed keeps a press on corner 0 from turning the
        // widget, so the angle stays 0.
        widget.setFixedAndPressed(true, false);
        assertFalse(widget.onTouch(MotionEvent.ACTION_DOWN, 400, 400));
        widget.setFixedAndPressed(false, true);
        // The release at (0, 0) ends any touch before the handle press.
        widget.onTouch(MotionEvent.ACTION_UP, 0, 0);
        widget.onTouch(MotionEvent.ACTION_DOWN, 272, 272);
        widget.onTouch(MotionEvent.ACTION_UP, 272, 272);
        layout();
        assertEquals(0f, widget.getAngle(), 0f);
    }
}
