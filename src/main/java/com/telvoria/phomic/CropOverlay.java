/*
 * Keeps a square crop box over the photo, drawn as a dimmed surround with a grid inside, that the
 * user can drag and resize. Its side, cropSize, is size.x times scale.x, where size.x is the photo
 * width, and update, zoom, setPhotoSize and resetPosition each recompute it. After a drag, zoom or
 * photo size change, clampPosition pulls the offset back so the box stays inside the photo area
 * centred on screen. The box starts hidden.
 */
package com.telvoria.phomic;

import com.telvoria.render.AppContext;
import com.telvoria.render.GlDraw;

import javax.microedition.khronos.opengles.GL10;

public class CropOverlay extends TransformWidget {
    private float cropSize = 0.0f;
    private float viewWidth = 0.0f;
    private float viewHeight = 0.0f;
    private int colorIndex = 0;


    /**
     * Starts with the screen width as the photo width; center is copied from offset so draw has a
     * position before the first update.
     */
    public CropOverlay() {
        super(null);
        viewWidth = CanvasController.getScreenWidth();
        viewHeight = CanvasController.getScreenHeight();
        resetPosition();
        center.set(offset);
        edgeEnabled = false;
        cornerEnabled = false;
        visible = false;
    }

    /**
     * Limits the offset to the screen centre plus or minus half the gap between photo side and box
     * side. Example: photo width 720 on a 720 wide screen with cropSize 576 gives centre 360 and
     * half gap 72, so x stays within 288..432.
     */
    private void clampPosition() {
        float cropLimitX = CanvasController.getScreenWidth() * 0.5f;
        float cropLimitW = Math.abs(viewWidth - cropSize) * 0.5f;
        float cropLimitY = AppContext.getVirtualHeight() - CanvasController.getScreenHeight() * 0.5f;
        float cropLimitH = Math.abs(viewHeight - cropSize) * 0.5f;

        if (offset.x < cropLimitX - cropLimitW)
            offset.x = cropLimitX - cropLimitW;
        else if (cropLimitX + cropLimitW < offset.x)
            offset.x = cropLimitX + cropLimitW;
        if (offset.y < cropLimitY - cropLimitH)
            offset.y = cropLimitY - cropLimitH;
        else if (cropLimitY + cropLimitH < offset.y)
            offset.y = cropLimitY + cropLimitH;
    }

    public void draw() {
        if (visible) {
            float halfBox = cropSize * 0.5f;
            float left = center.x - halfBox;
            float right = center.x + halfBox;
            float bottom = center.y - halfBox;
            float top = center.y + halfBox;
            GL10 gl = AppContext.getGL();

            GlDraw.setLineWidth(4.0f);
            // Four translucent black rectangles cover everything below, left of, right of and
            // above the box.
            gl.glColor4f(0.0f, 0.0f, 0.0f, 0.4f);
            GlDraw.fillRect(0, 0, CanvasController.getScreenWidth(), bottom);
            GlDraw.fillRect(0, bottom, left, top);
            GlDraw.fillRect(right, bottom, CanvasController.getScreenWidth(), top);
            GlDraw.fillRect(0, top, CanvasController.getScreenWidth(), AppContext.getVirtualHeight());
            AppContext.setColor(PresetColors.colorWithOpacity(colorIndex, 4));
            gl.glColor4f(AppContext.color[0], AppContext.color[1], AppContext.color[2], AppContext.color[3]);
            GlDraw.drawGrid(left, bottom, right, top, 3);
        }
    }


    public void update(float deltaTime) {
        if (visible) {
            applyTransform();
            updateCorners();
            // Copying x into y keeps the box square whatever the base transform did to the scale.
            scale.y = scale.x;
            cropSize = size.x * scale.x;
        }
    }

    public void setPhotoSize(float x, float y) {
        viewWidth = x;
        viewHeight = y;
        size.set(viewWidth, viewWidth);
        cropSize = size.x * scale.x;
        // A scale above 1 would make the box wider than the photo, so it falls back to 0.8.
        if (viewWidth < cropSize) scale.set(0.8f, 0.8f);
        cropSize = size.x * scale.x;
        clampPosition();
    }

    @Override
    public void render(boolean hasFocus) {
        if (visible) super.render(hasFocus);
    }

    @Override
    public boolean onTouch(int action, float x, float y) {
        // The drag is applied first and then clamped; the event is always reported as consumed.
        super.onTouch(action, x, y);
        clampPosition();
        return true;
    }

    public float getCropSize() {
        return cropSize;
    }

    @Override
    public void zoom(boolean out) {
        if (out) {
            scale.translate(0.1f, 0.1f);
        } else {
            scale.translate(-0.1f, -0.1f);
        }
        // Example: scale 0.95 zoomed out becomes 1.05 and is cut to 1.0, making the box as wide as
        // the photo.
        if (scale.x > 1.0f) scale.x = 1.0f;
        else if (scale.x < 0.1f) scale.x = 0.1f;
        scale.y = scale.x;
        cropSize = size.x * scale.x;
        clampPosition();
    }

    public float getCropLeft() {
        return center.x - cropSize * 0.5f;
    }

    public float getCropTop() {
        // Converts the y-up top edge to a distance from the top: virtual height 1280, center.y 640
        // and cropSize 480 give 400.
        return AppContext.getVirtualHeight() - (center.y + cropSize * 0.5f);
    }


    public void nextColor() {
        ++colorIndex;
        // Wraps colorIndex within 0..11, and any step makes the overlay visible.
        if (colorIndex < 0 || 12 <= colorIndex) colorIndex = 0;
        setVisible(true);
    }

    public void resetPosition() {
        float x = CanvasController.getScreenWidth() * 0.5f;
        float y = AppContext.getVirtualHeight() - CanvasController.getScreenHeight() * 0.5f;
        offset.set(x, y);
        angle = 0.0f;
        size.set(viewWidth, viewWidth);
        scale.set(0.8f, 0.8f);
        cropSize = size.x * scale.x;
    }
}
