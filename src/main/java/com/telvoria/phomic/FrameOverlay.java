/*
 * Shows a frame texture over the photo, chosen by a numeric id, tinted with a preset color and
 * turned in quarter steps. setFrame only records the new id and file name; the next update unloads
 * the old texture, loads the new one and then holds drawing off for five draw calls through
 * delayFrames. While no swap is pending, update either follows the board's offset and crop size or
 * centres itself at the stored frame size, swapping width and height at odd quarter turns. draw
 * picks the blend function from the frame kind and restores standard alpha blending afterwards.
 */
package com.telvoria.phomic;

import com.telvoria.render.AppContext;
import com.telvoria.render.Texture;
import com.telvoria.render.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class FrameOverlay extends TransformWidget {
    private String frameFile = ""; // current frame filename
    private String pendingFile = ""; // new frame filename to load at next update()
    /**
     * Unrotated frame size, set by setPhotoSize.
     */
    private Vector2 frameSize = new Vector2(512.0f, 512.0f);
    private int frameId = 0; // current frame id
    private int pendingId = -1; // new frame id to use at next update()
    private int delayFrames = 0; // zero when there is no delay, positive to delay by number of frames
    private int colorIndex = 0; // preset colors 0 to 11
    /**
     * One for the additive frames chosen in setFrame, zero otherwise.
     */
    private int additiveBlend = 0;
    private int rotationIndex = 0;
    private boolean tinted = false;
    private boolean flipped = false;

    public FrameOverlay() {
        super(null);
        float x = CanvasController.getScreenWidth() * 0.5f;
        float y = AppContext.getVirtualHeight() - CanvasController.getScreenHeight() * 0.5f;
        offset.set(x, y);
        size.set(512.0f, 512.0f);
        setVisible(false);
    }

    public void draw() {
        // Nothing is drawn, and the delay does not count down, until a nonzero frame has been
        // swapped in.
        if (frameId > 0 && frameFile != null && frameFile.length() > 0) {
            if (delayFrames > 0) {
                --delayFrames;
                return;
            }
            if (visible) {
                Texture texture = AppContext.textures.get(frameFile);
                GL10 gl = AppContext.getGL();
                if (additiveBlend == 1) {
                    // Additive frames use ONE / ONE_MINUS_SRC_COLOR, except at color 1, which keeps
                    // the current blend function.
                    if (colorIndex != 1) gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
                }
                if (texture != null) {
                    CanvasController.getSpriteBatch().beginWith(texture);
                    AppContext.setUv(0, 0, 1, 1);
                    AppContext.setColor(PresetColors.presetColor(colorIndex));
                    if (tinted)
                        CanvasController.getSpriteBatch().drawNinePatch(transform, size, 512.0f, 48.0f, flipped);
                    else
                        CanvasController.getSpriteBatch().drawSprite(transform, size);
                    CanvasController.getSpriteBatch().flush();
                }
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
    }

    public void update(float deltaTime) {
        // A pendingId of -1 means no frame swap is waiting.
        if (pendingId == -1) {
            if (CanvasController.isBoardActive()) {
                offset.set(CanvasController.getBoard().offset);
                // The frame is sized as a square matching the board's crop size.
                size.set(CanvasController.getBoard().getCropSize(), CanvasController.getBoard().getCropSize());
            } else {
                float x = CanvasController.getScreenWidth() * 0.5f;
                float y = AppContext.getVirtualHeight() - CanvasController.getScreenHeight() * 0.5f;
                offset.set(x, y);
                if (rotationIndex % 2 == 0)
                    size.set(frameSize);
                else {
                    size.x = frameSize.y;
                    size.y = frameSize.x;
                }
            }
            applyTransform();
            updateCorners();
        } else {
            // A swap and a placement never happen in the same update; the frame is repositioned on
            // the following one.
            AppContext.textures.unload(frameFile);
            if (pendingId != 0 && pendingFile.length() > 0) AppContext.textures.load(pendingFile);
            frameId = pendingId;
            frameFile = pendingFile;
            pendingId = -1;
            pendingFile = "";
            delayFrames = 5; // delay 5 frames
        }
    }

    public void setPhotoSize(float x, float y) {
        frameSize.set(x, y);
        // resetPosition zeroes the angle, so the stored rotation is reapplied from rotationIndex.
        resetPosition();
        setRotation(rotationIndex);
    }

    public void setFrame(int newFrameId) {
        if (frameId == newFrameId) return;
        tinted = false;
        flipped = false;
        // The last three decimal digits form the file suffix: 6123 gives digits 1, 2, 3 and queues
        // img/frm_add_123.png with additive blending, while 7001 queues img/frm_color_001.png and
        // is the only tinted frame.
        Integer hundreds = newFrameId % 1000 / 100;
        Integer tens = newFrameId % 100 / 10;
        Integer units = newFrameId % 10;
        additiveBlend = 0;
        String fn = "";
        if (newFrameId >= 7001) {
            fn = "frm_color_" + hundreds.toString() + tens.toString() + units.toString() + ".png";
        } else if (newFrameId >= 6001) {
            fn = "frm_add_" + hundreds.toString() + tens.toString() + units.toString() + ".png";
            additiveBlend = 1;
        } else {
            fn = "frm_mono_" + hundreds.toString() + tens.toString() + units.toString() + ".png";
        }
        // Id 0 queues a swap to no frame and hides the overlay; the file name built above is
        // discarded.
        if (newFrameId == 0) {
            pendingId = 0;
            additiveBlend = 0;
            pendingFile = "";
            setVisible(false);
        } else {
            pendingId = newFrameId;
            pendingFile = "img/" + fn;
            setVisible(true);
        }
        if (newFrameId == 7001) tinted = true;
        // Every frame change resets the color to preset 0.
        setColorIndex(0);
    }

    public void reload() {
        if (frameId > 0) {
            AppContext.textures.load(frameFile);
        }
    }

    public void setColorIndex(int index) {
        colorIndex = index;
    }

    public int getFrame() {
        return frameId;
    }

    public void setRotation(int r) {
        rotationIndex = r % 4;
        // Each step is a quarter turn, so index 3 gives about 4.712 radians; the added delay skips
        // the next draw.
        angle = 1.5707964f * (float) rotationIndex;
        ++delayFrames;
    }

    public void setRotationIndex(int r) {
        // Sets the index without changing angle or delay, unlike setRotation.
        rotationIndex = r;
    }

    public void nextColor() {
        ++colorIndex;
        // Wraps the color index within 0..11.
        if (colorIndex < 0 || 12 <= colorIndex) colorIndex = 0;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public int getRotation() {
        return rotationIndex;
    }

    public void resetPosition() {
        float x = CanvasController.getScreenWidth() * 0.5f;
        float y = AppContext.getVirtualHeight() - CanvasController.getScreenHeight() * 0.5f;
        offset.set(x, y);
        angle = 0.0f;
        scale.set(1.0f, 1.0f);
    }

    @Override
    public void snapAngle() {
        // Advances one quarter turn; setRotation wraps 4 back to 0.
        ++rotationIndex;
        setRotation(rotationIndex);
    }
}
