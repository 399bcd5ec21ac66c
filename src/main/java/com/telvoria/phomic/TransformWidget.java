/*
 * Keeps a rectangle's placement (offset, angle, scale) relative to an optional parent widget,
 * turns touch drags on its body and four corner handles into moves, rotations and resizes, and
 * draws its outline and handle icons. applyTransform builds the matrix from the parent's center
 * and angle plus this widget's own values and derives center; updateCorners maps the four rest
 * corners through that matrix. pickHandle and draw both read those corners, so both steps must
 * rerun after offset, angle or scale change. Util.origin and Util.offset serve as scratch vectors
 * shared by several methods.
 */
package com.telvoria.phomic;

import android.view.MotionEvent;
import com.telvoria.render.AppContext;
import com.telvoria.render.GlDraw;
import com.telvoria.render.Matrix2;
import com.telvoria.render.Util;
import com.telvoria.render.Vector2;
import javax.microedition.khronos.opengles.GL10;

public class TransformWidget {

    // parent transform
    protected TransformWidget parent;
    /**
     * Widget matrix rebuilt by applyTransform; draw also reuses it for handle sprites, so after a
     * frame it no longer holds the widget matrix until applyTransform runs again.
     */
    protected Matrix2 transform = new Matrix2();

    // drawing
    protected Vector2[] corners = new Vector2[4];
    protected Vector2 center = new Vector2(0,0);
    protected Vector2 size = new Vector2(256,256);
    /**
     * Own translation, in the parent's rotated frame when followParent is set, which is why drag
     * deltas are rotated by -parentAngle before being added.
     */
    protected Vector2 offset = new Vector2(0,0);
    protected Vector2 scale = new Vector2(1,1);
    /**
     * Handle position minus touch point at touch-down, added to later touch points so the handle
     * tracks the finger without jumping to it.
     */
    protected Vector2 dragOffset = new Vector2(0,0);
    protected Vector2 parentOffset = new Vector2(0,0);
    protected Vector2 iconSize = new Vector2(32,32);
    protected int mode = 0; // 0=none, 1=move, 2/4=rotate by corner, 3/5=resize by corner
    /**
     * Move events still to skip after a touch-down before the drag takes effect.
     */
    protected int pressDelay = 0;
    protected int pickIndex = 0;
    protected float angle = 0;
    /**
     * Copy of the parent's angle refreshed by applyTransform; getAngle and the drag math use this
     * cached value, not a live read.
     */
    protected float parentAngle = 0;
    protected float lastX = 0, lastY = 0;
    protected boolean visible = true;
    protected boolean followParent = true;
    protected boolean bodyEnabled = true;
    protected boolean cornerEnabled = true;
    protected boolean edgeEnabled = true;
    protected boolean fixed = false;
    protected boolean pressed = false;
    protected boolean hovered = false;
    protected boolean rotateHot = false;

    /////////////////////////////////////////////////////////////////////////
    // Constructor.
    /////////////////////////////////////////////////////////////////////////
    protected TransformWidget(TransformWidget parent) {
        this.parent = parent;
        for (int i = 0; i < 4; ++i) {
            corners[i] = new Vector2(0, 0);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Squared distance helper.
    /////////////////////////////////////////////////////////////////////////
    private float distanceSquared(Vector2 v, float x, float y) {
        float a = v.x - x;
        float b = v.y - y;
        return a * a + b * b;
    }

    /////////////////////////////////////////////////////////////////////////
    // Pick handles.
    /////////////////////////////////////////////////////////////////////////
    private boolean pickHandle(float x, float y) {
        // Hit radius grows with the scale: at scale (1,1) it is 50*2*0.5 = 50, squared below to
        // 2500 so it can be compared with squared distances without a square root.
        float threshold = (float)(50 * (Math.abs(scale.x) + Math.abs(scale.y))) * 0.5f;
        threshold *= threshold;
        mode = 0;
        // Handles are tested in index order and the first hit wins, so where handles overlap (a
        // very small widget) corner 0 takes priority; no handle is picked while pressed is set.
        if (cornerEnabled && !pressed && distanceSquared(corners[0], x, y) < threshold) {
            mode = 2;
            dragOffset.set(corners[0].x - x, corners[0].y - y);
        }
        else if (edgeEnabled && !pressed && distanceSquared(corners[1], x, y) < threshold) {
            mode = 3;
            dragOffset.set(corners[1].x - x, corners[1].y - y);
        }
        else if (cornerEnabled && !pressed && distanceSquared(corners[2], x, y) < threshold) {
            mode = 4;
            dragOffset.set(corners[2].x - x, corners[2].y - y);
        }
        else if (edgeEnabled && !pressed && distanceSquared(corners[3], x, y) < threshold) {
            mode = 5;
            dragOffset.set(corners[3].x - x, corners[3].y - y);
        }
        else if (bodyEnabled && !fixed && Util.isInsidePolygon(x, y, corners, 4)) {
            mode = 1;
        }
        // The mode is cleared before picking, so a drag that never got its up event does not
        // carry over.
        return mode != 0;
    }

    /////////////////////////////////////////////////////////////////////////
    // Rotate around the center by dragging a corner.
    /////////////////////////////////////////////////////////////////////////
    private void resizeByCorner(int index, float x, float y) {
        float w = size.x * scale.x;
        float h = size.y * scale.y;
        switch (index) {
            // Takes the corner's direction from the center in the rest pose with scale applied but
            // without the widget's own angle, so the angle computed below is absolute rather than
            // an increment.
            case 0: Util.origin.set(-w, -h); break;
            case 2: Util.origin.set(w, h); break;
            default: return;
        }

        if (parent != null && followParent) {
            Util.origin.rotate(parentAngle);
        }
        Util.origin.normalize();
        Util.offset.set(x - center.x, y - center.y);
        Util.offset.normalize();
        // Dot and cross products of the two unit vectors give cosine and sine of the signed angle
        // from corner direction to touch direction; for example, a touch straight along the rest
        // corner direction gives d1=1, d2=0 and angle 0.
        float d1 = Util.origin.x * Util.offset.x + Util.origin.y * Util.offset.y;
        float d2 = Util.origin.x * Util.offset.y - Util.origin.y * Util.offset.x;
        // atan2 returns a value in [-pi, pi]; the loops below move it into [0, 2*pi).
        angle = (float)Math.atan2(d2, d1);
        while(angle < 0) angle += 2.0f * (float)Math.PI;
        while(angle >= 2.0f * (float)Math.PI) angle -= 2.0f * (float)Math.PI;
    }

    /////////////////////////////////////////////////////////////////////////
    // Resize by edge.
    /////////////////////////////////////////////////////////////////////////
    private void resizeByEdge(int index, float x, float y) {
        switch (index) {
            // The dragged edge handle jumps to the touch point; the opposite handle is the anchor
            // that must stay put.
            case 1: corners[1].set(x, y); break;
            case 3: corners[3].set(x, y); break;
            default: return;
        }
        float angle = getAngle();
        // The 1-to-3 diagonal is (size.x*scale.x, -size.y*scale.y) in the unrotated frame, so
        // rotating it back by the full angle yields both scale factors; with size 256 and an
        // unrotated diagonal of (512, -256), scale becomes (2, 1).
        Util.origin.set(corners[1].x - corners[3].x, corners[1].y - corners[3].y);
        Util.origin.rotate(-angle);
        scale.x = Util.origin.x / size.x;
        scale.y = -Util.origin.y / size.y;
        switch (index) {
            // Saves where the anchor corner is before the new scale is applied.
            case 1: Util.origin.set(corners[3]); break;
            case 3: Util.origin.set(corners[1]); break;
            default: return;
        }
        // Scaling about the center moves the anchor; recomputing the corners shows by how much.
        applyTransform();
        updateCorners();
        switch (index) {
            case 1:
                // Offset that brings the anchor back to its saved position.
                Util.offset.x = Util.origin.x - corners[3].x;
                Util.offset.y = Util.origin.y - corners[3].y;
                break;
            case 3:
                Util.offset.x = Util.origin.x - corners[1].x;
                Util.offset.y = Util.origin.y - corners[1].y;
                break;
            default: return;
        }
        // offset lives in the parent's rotated frame, so the world-space correction is rotated
        // back first.
        if (followParent) {
            Util.offset.rotate(-parentAngle);
        }
        offset.add(Util.offset);
        // Second rebuild so center and corners reflect the corrected offset before the next pick
        // or draw.
        applyTransform();
        updateCorners();
    }

    /////////////////////////////////////////////////////////////////////////
    // Draw.
    /////////////////////////////////////////////////////////////////////////
    public void render(boolean highlight) {
        draw(highlight);
    }

    /////////////////////////////////////////////////////////////////////////
    // Sets fixed and pressed flags.
    /////////////////////////////////////////////////////////////////////////
    public void setFixedAndPressed(boolean fixed, boolean pressed) {
        this.fixed = fixed;
        this.pressed = pressed;
    }

    /////////////////////////////////////////////////////////////////////////
    // Touch.
    /////////////////////////////////////////////////////////////////////////
    public boolean onTouch(int action, float x, float y) {

        boolean over = false;
        if (action == MotionEvent.ACTION_DOWN) {
            // A new press skips the next three move events, which keeps small jitter at touch-down
            // from moving the widget.
            lastX = x; lastY = y; pressDelay = 3;
            // Only a touch-down can return true, and only when pickHandle chose a mode.
            over = pickHandle(x, y);
        }
        else if (action == MotionEvent.ACTION_UP) {
            lastX = x; lastY = y;
            // Ends the drag; later moves do nothing until the next touch-down picks again.
            mode = 0;
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            if (pressDelay > 0) {
                --pressDelay;
            }
            else {
                switch (mode) {
                    case 1:
                        // Mode 1 moves by the delta since the previous event, not since
                        // touch-down.
                        Util.origin.set(x - lastX, y - lastY);
                        if (followParent) {
                            Util.origin.rotate(-parentAngle);
                        }
                        offset.add(Util.origin);
                        break;
                    case 2: resizeByCorner(0, dragOffset.x + x, dragOffset.y + y); break;
                    case 3: resizeByEdge  (1, dragOffset.x + x, dragOffset.y + y); break;
                    case 4: resizeByCorner(2, dragOffset.x + x, dragOffset.y + y); break;
                    case 5: resizeByEdge  (3, dragOffset.x + x, dragOffset.y + y); break;
                }
            }
            // Updated even while the delay counts down, so the first applied move uses only the
            // last event's delta.
            lastX = x; lastY = y;
        }
        return over;
    }

    /////////////////////////////////////////////////////////////////////////
    // Zoom.
    /////////////////////////////////////////////////////////////////////////
    public void zoom(boolean enlarge) {
        if (enlarge) {
            // 1.25 and 0.8 multiply to 1, so one enlarge followed by one shrink returns to the
            // previous scale up to float rounding; corners are not refreshed here.
            scale.scale(1.25f);
        }
        else {
            scale.scale(0.8f);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Set highlight.
    /////////////////////////////////////////////////////////////////////////
    public void setHighlight(boolean hoverAnyControl, boolean hoverRotateControl) {
        hovered = hoverAnyControl;
        rotateHot = hoverRotateControl;
    }

    /////////////////////////////////////////////////////////////////////////
    // Sets visible.
    /////////////////////////////////////////////////////////////////////////
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /////////////////////////////////////////////////////////////////////////
    // Draw widget.
    /////////////////////////////////////////////////////////////////////////
    protected void draw(boolean highlight) {
        GL10 gl = AppContext.getGL();
        // Handles are drawn with explicit world coordinates, so the fixed-function matrix is
        // cleared first.
        gl.glLoadIdentity();
        if (highlight) {
            // Line drawing uses only vertex positions; the texture and color arrays are turned off
            // for it and turned back on afterward for the sprite batch.
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            // The outline is faint while the widget is fixed and pressed, bright otherwise.
            if (fixed && pressed) {
                gl.glColor4f(0, 1, 0, 0.3f);
            }
            else {
                gl.glColor4f(0, 1, 0, 0.8f);
            }
            GlDraw.setLineWidth(8);
            GlDraw.drawLine(
                    corners[0].x, corners[0].y,
                    corners[1].x, corners[1].y);
            GlDraw.drawLine(
                    corners[1].x, corners[1].y,
                    corners[2].x, corners[2].y);
            GlDraw.drawLine(
                    corners[2].x, corners[2].y,
                    corners[3].x, corners[3].y);
            GlDraw.drawLine(
                    corners[3].x, corners[3].y,
                    corners[0].x, corners[0].y);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        }
        if (!fixed && hovered) {
            AppContext.setColor(1, 0, 0, 0.8f);
        }
        else {
            AppContext.setColor(1, 0, 0, 0.3f);
        }

        // iconSize is reset on every draw because the handle pass below shrinks it to 64.
        iconSize.set(128, 128);
        CanvasController.getSpriteBatch().useTexture("img/pm_icon.png");
        AppContext.setUv(0.5f, 0.5f, 0.75f, 0.75f);
        CanvasController.getSpriteBatch().addRotatedQuad(center, getAngle(), iconSize);
        if (highlight) {
            iconSize.set(64, 64);
            if (!pressed && rotateHot) {
                AppContext.setColor(1, 0, 0, 0.8f);
            }
            else {
                AppContext.setColor(1, 0, 0, 0.3f);
            }

            transform.identity();
            transform.translate(corners[0].x, corners[0].y);
            transform.rotate(getAngle());
            float left=0.5f, right=0.75f, top=0.25f, bottom=0.5f;
            // Swapping the texture coordinates mirrors the handle icon to match a flipped scale,
            // so it points the same way as the flipped rectangle.
            if (scale.x < 0) { left = 0.75f; right = 0.5f; }
            if (scale.y < 0) { top = 0.5f; bottom = 0.25f; }
            AppContext.setUv(left, top, right, bottom);
            CanvasController.getSpriteBatch().drawSprite(transform, iconSize);

            transform.identity();
            transform.translate(corners[2].x, corners[2].y);
            // Corner 2 reuses corner 0's image turned by an extra half turn, since the two sit on
            // opposite corners.
            transform.rotate(getAngle() + (float)Math.PI);
            CanvasController.getSpriteBatch().drawSprite(transform, iconSize);

            transform.identity();
            transform.translate(corners[1].x, corners[1].y);
            transform.rotate(getAngle());
            left=0.75f; right=1.0f; top=0.25f; bottom=0.5f;
            if (scale.x < 0) { left = 1.0f; right = 0.75f; }
            if (scale.y < 0) { top = 0.5f; bottom = 0.25f; }
            AppContext.setUv(left, top, right, bottom);
            CanvasController.getSpriteBatch().drawSprite(transform, iconSize);

            transform.identity();
            transform.translate(corners[3].x, corners[3].y);
            transform.rotate(getAngle());
            CanvasController.getSpriteBatch().drawSprite(transform, iconSize);
        }
        // Flushes the batched sprites, then restores white so later drawing is not tinted.
        CanvasController.getSpriteBatch().flush();
        AppContext.setColor(1, 1, 1, 1);
    }

    /////////////////////////////////////////////////////////////////////////
    // Applies transforms.
    /////////////////////////////////////////////////////////////////////////
    protected void applyTransform() {
        transform.identity();

        // parent
        if (parent != null) {
            // Reads the parent's center and angle as last computed, so the parent's applyTransform
            // must run before this one.
            parentOffset.set(parent.getCenter());
            parentAngle = parent.getAngle();
            transform.translate(parentOffset.x, parentOffset.y);
            // The parent's angle is always cached but only turns this widget when followParent is
            // set; otherwise only the parent's position is followed.
            if (followParent) {
                transform.rotate(parentAngle);
            }
        }

        // self
        transform.translate(offset.x, offset.y);
        transform.rotate(angle);
        transform.scale(scale.x, scale.y);

        // calculate center
        center.set(0, 0);
        // The center is the image of the local origin under the full matrix.
        transform.transform(center);
    }

    /////////////////////////////////////////////////////////////////////////
    // Pick index.
    /////////////////////////////////////////////////////////////////////////
    public int getPickIndex() {
        return pickIndex;
    }

    /////////////////////////////////////////////////////////////////////////
    // Snaps the angle to the next quarter turn.
    /////////////////////////////////////////////////////////////////////////
    public void snapAngle() {
        // Angles below the first threshold snap to the first target, those below the second to the
        // second, those below the third to the third; any angle at or beyond the third threshold
        // snaps to 0.
        float a = getAngle();
        while (a < 0) a += 2.0f * (float)Math.PI;
        while (a >= 2.0f * (float)Math.PI) a -= 2.0f * (float)Math.PI;
        float theta = 0.0f;
        if (a < 1.5707864f) {
            theta = 1.5707964f;
        }
        else if (a < 3.1415827f) {
            theta = 3.1415927f;
        }
        else if (a < 4.712379f) {
            theta = 4.712389f;
        }
        // The snap target is a world angle, so the parent's part is removed before storing it as
        // the own angle; the matrix is not rebuilt here.
        if (followParent) {
            angle = theta - parentAngle;
        }
        else {
            angle = theta;
        }
        while(angle < 0) angle += 2.0f * (float)Math.PI;
        while(angle >= 2.0f * (float)Math.PI) angle -= 2.0f * (float)Math.PI;
    }

    /////////////////////////////////////////////////////////////////////////
    // Center position.
    /////////////////////////////////////////////////////////////////////////
    public Vector2 getCenter() {
        return center;
    }

    /////////////////////////////////////////////////////////////////////////
    // Orientation.
    /////////////////////////////////////////////////////////////////////////
    public float getAngle() {
        float temp = angle;
        // World orientation: own angle plus the cached parent angle when following the parent.
        if (followParent) temp += parentAngle;
        return temp;
    }

    /////////////////////////////////////////////////////////////////////////
    // Mirror(flip).
    /////////////////////////////////////////////////////////////////////////
    public void mirrorX() {
        // Negating one scale axis mirrors the rectangle, and draw swaps the handle texture
        // coordinates to match.
        scale.x = -scale.x;
    }
    public void mirrorY() {
        scale.y = -scale.y;
    }

    /////////////////////////////////////////////////////////////////////////
    // Reset
    /////////////////////////////////////////////////////////////////////////
    public void reset() {
        // Clears only the own placement; parent link, visibility and mode are kept, and the matrix
        // is not rebuilt here.
        offset.set(0, 0);
        scale.set(1, 1);
        angle = 0f;
    }

    /////////////////////////////////////////////////////////////////////////
    // Visibility.
    /////////////////////////////////////////////////////////////////////////
    public boolean getVisible() {
        return visible;
    }

    /////////////////////////////////////////////////////////////////////////
    // Toggle visibility.
    /////////////////////////////////////////////////////////////////////////
    public void toggleVisible() {
        visible = !visible;
    }

    /////////////////////////////////////////////////////////////////////////
    // Update corners based on size.
    /////////////////////////////////////////////////////////////////////////
    protected void updateCorners() {
        // Half extents of the unscaled size; the matrix supplies scale, rotation and translation,
        // so with size 256 the rest corners sit at plus or minus 128 before transforming.
        float w = size.x * 0.5f,
              h = size.y * 0.5f;

        corners[0].set(-w, -h);
        corners[1].set( w, -h);
        corners[2].set( w,  h);
        corners[3].set(-w,  h);
        for (int i = 0; i < 4; ++i) {
            // Uses whatever transform holds, so applyTransform must run first, not least after
            // draw has reused the matrix.
            transform.transform(corners[i]);
        }
    }
}
