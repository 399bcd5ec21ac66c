/*
 * Places one stamp image on the canvas as a movable widget and draws it with a blend mode and
 * texture band chosen per image. setImage only decodes an image id into a path, region, blend mode
 * and color, and stores the image as pending. The next update() does the texture swap, commits the
 * pending values and holds off drawing for five frames. On other frames update() refreshes the
 * transform and corners. The controller is asked whether another slot uses the same id, so a
 * shared texture is not loaded again or unloaded while in use.
 */
package com.telvoria.phomic;

import com.telvoria.render.AppContext;
import com.telvoria.render.Texture;
import com.telvoria.render.Util;
import javax.microedition.khronos.opengles.GL10;

public class StampSlot extends TransformWidget {
    private String imagePath = "";
    private String pendingImagePath = "";
    private int imageId = 0;
    /**
     * -1 means no change is pending, 0 means a clear is queued, and any other value is an image id
     * waiting for update() to commit it.
     */
    private int pendingImageId = -1;
    private int slot = 0;
    private int colorIndex = 0;
    private boolean enabled = true;
    /**
     * Frames that draw() still skips after an image swap; update() sets it to 5.
     */
    private int delayFrames = 0;
    private int blendType = 0; //0: normal, 1: additive, 2: screen
    private int regionIndex = 0; //1,2: texture halves, 3..6: texture quarters, else the whole texture
    private CanvasController controller;
    
    /**
     * Starts centred on the screen at 256 by 256 and hidden, so nothing shows until setImage gives
     * it a nonzero image.
     */
    public StampSlot(CanvasController controller, int slot) {
        super(null);
        this.controller = controller;
        this.slot = slot;
        final float centerX = CanvasController.getScreenWidth() * 0.5f;
        final float centerY = CanvasController.getScreenHeight() * 0.5f;
        offset.set(centerX, centerY);
        size.set(256f, 256f);
        setVisible(false);
    }
    
    public void draw() {
        // Nothing is drawn while the slot is disabled or hidden, or before update() has committed
        // a positive image id.
        if(!enabled || !visible || imageId <= 0 || imagePath == null || imagePath.length() <= 0) {
            return;
        }
        if(delayFrames > 0) {
            --delayFrames;
            return; //skip rendering this frame.
        }
        
        final Texture texture = AppContext.textures.get(imagePath);
        final GL10 gl = AppContext.getGL();
        // Additive and screen blending apply only when the color index is not 0x01; otherwise the
        // current blend function is kept.
        if(blendType == 1 && colorIndex != 0x01) {
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        }else if(blendType == 2 && colorIndex != 0x01) {
            gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
        }
        // If the texture is not in the store, no sprite is drawn, but the blend function below is
        // still restored.
        if(texture != null) {
            CanvasController.getSpriteBatch().beginWith(texture);
            final float FRAGMENT_SIZE = 0.25f;
            // Each region picks a band of v: for example, region 4 maps v from 0.25 to 0.5.
            switch (regionIndex) {
                case 1: AppContext.setUv(0f, 0f, 1f, 0.5f); break;
                case 2: AppContext.setUv(0f, 0.5f, 1f, 1f); break;
                case 3: AppContext.setUv(0f, 0f, 1f, FRAGMENT_SIZE); break;
                case 4: AppContext.setUv(0f, FRAGMENT_SIZE, 1f, FRAGMENT_SIZE*2f); break;
                case 5: AppContext.setUv(0f, FRAGMENT_SIZE*2f, 1f, FRAGMENT_SIZE*3f); break;
                case 6: AppContext.setUv(0f, FRAGMENT_SIZE*3f, 1f, 1f); break;
                default: AppContext.setUv(0f, 0f, 1f, 1f); break;
            }
            AppContext.setColor(PresetColors.presetColor(colorIndex));
            CanvasController.getSpriteBatch().drawSprite(transform, size);
            CanvasController.getSpriteBatch().flush();
        }
        // Always returns to standard alpha blending, so the modes set above do not leak into later
        // drawing.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
    
    /**
     * Does nothing while disabled, so a pending image stays pending until the slot is enabled
     * again.
     */
    public void update(float dt){
        if(!enabled) {
            return;
        }
        // Transform and corners are refreshed only on frames with no pending swap; the swap frame
        // leaves them as they were.
        if(pendingImageId == -1) {
            applyTransform();
            updateCorners();
        }else {
            //release former texture
            if(imageId != 0 && !controller.hasDuplicateStampValue(slot, imageId)) {
                AppContext.textures.unload(imagePath);
            }
            //load the pending texture
            if(pendingImageId != 0 && pendingImagePath.length() > 0
                    && !controller.hasDuplicateStampValue(slot, pendingImageId)) {
                AppContext.textures.load(pendingImagePath);
            }
            imageId = pendingImageId;
            imagePath = pendingImagePath;
            pendingImageId = -1;
            pendingImagePath = "";
            
            delayFrames = 5;
        }
    }

    /**
     * Compares against the committed id, not the pending one.
     */
    public void setImage(final int imageId) {
        if(this.imageId == imageId) {
            return;
        }
        
        final int PREVIOUS_REGION = regionIndex;
        regionIndex = 0;
        // Only the last three decimal digits form the file name; for example, 3407 gives hundreds
        // 4, tens 0 and units 7.
        Integer hundreds = imageId%1000/100, tens = imageId%100/10, units = imageId%10;
        //transform
        switch (hundreds) {
            // An even units digit uses the first half. An odd one uses the second half of the even
            // id below it, so 3407 becomes region 2 with units 6.
            case 3:
            case 4:
                if(units%2 == 0) { regionIndex = 1; }
                else { regionIndex = 2; --units; }
                // The scale changes only when the region changes, making the height half the
                // width.
                if(regionIndex != PREVIOUS_REGION) {
                    scale.y = scale.x * 0.5f;
                }
                break;
            case 5:
                // Units round down to a multiple of 4; for example, 1537 has units 7, and 7 % 4 is
                // 3, so it becomes region 6 with units 4.
                if(units%4 == 0) { regionIndex = 3; }
                else if(units%4 == 1) { regionIndex = 4; --units; }
                else if(units%4 == 2) { regionIndex = 5; units -= 2; }
                else if(units%4 == 3) { regionIndex = 6; units -= 3; }
                if(regionIndex != PREVIOUS_REGION) {
                    scale.y = scale.x * 0.25f;
                }
                break;
            default:
                // When leaving a banded region, the scale is made square using the larger
                // magnitude and keeping the sign of the changed axis, so (2, -1) becomes (2, -2).
                if(regionIndex != PREVIOUS_REGION) {
                    if(Math.abs(scale.x) > Math.abs(scale.y)) {
                        if(scale.y >= 0.0f) {
                            scale.y = Math.abs(scale.x);
                        }else {
                            scale.y = -Math.abs(scale.x);
                        }
                    }else {
                        if(scale.x >= 0.0f) {
                            scale.x = Math.abs(scale.y);
                        }else {
                            scale.x = -Math.abs(scale.y);
                        }
                    }
                }
                break;
        }
      //texture
        blendType = 0; //reset
        // Digits are printed unpadded, so 1537 ends in "534.png" after the units change above.
        final String END_STRING = hundreds.toString() + tens.toString() + units.toString() + ".png";
        String head;
        // The whole id picks the prefix and blend mode; for example, 1537 gives
        // "img/stp_effect_534.png" with normal blending.
        if(imageId >= 5001) {
            head = "stp_screen_"; blendType = 2;
        }else if(imageId >= 4001) {
            head = "stp_add_"; blendType = 1;
        }else if(imageId >= 3001) {
            head = "stp_color_";
        }else if(imageId >= 2001) {
            head = "stp_string_";
        }else {
            head = "stp_effect_";
        }
        String path = head + END_STRING;
        //the texture itself is loaded in update()
        if(imageId == 0) {
            pendingImageId = 0;
            blendType = 0;
            pendingImagePath = "";
            setVisible(false);
        }else {
            pendingImageId = imageId;
            pendingImagePath = "img/" + path;
            setVisible(true);
        }
        
        // Every id except 1002 and 1005 resets the color index to 0, so a color chosen with
        // nextColor is lost when the image changes.
        switch (imageId) {
            case 1002: setColorIndex(0x08); break;
            case 1005: setColorIndex(0x01); break;
            default: setColorIndex(0x00); break;
        }
    }
    
    public void drawSelection() {
        if(!enabled) return;
        //show highlight if this slot is selected in one of the modes 6000, 6200 or 6300
        if(CanvasController.getSelectedStamp() == slot) {
            if(CanvasController.getMode() == 6000
                    || CanvasController.getMode() == 6200
                    || CanvasController.getMode() == 6300) {
                render(true);
            }
        }
    }
    
    public void setColorIndex(int index) {
        colorIndex = index;
    }
    
    /**
     * Picks a cell of a 4 by 4 grid from slot + 1; slot 2 gets u 0.75, v 0, and slot 3 wraps to u
     * 0, v 0.25.
     */
    public void drawNumber(){
        int columnNum = slot + 1, rowNum = slot + 1;
        float rateX = 0.25f, rateY = 0.25f;
        float u = columnNum%4 * rateX;
        float v = rowNum/4 * rateY;
        AppContext.setUv(u, v, u + rateX, v + rateY);
        AppContext.setColor(1f, 0.75f, 0.75f, 1f);
        Util.origin.set(64f, 64f);
        // Only queues the rectangle; it neither begins nor flushes the sprite batch.
        CanvasController.getSpriteBatch().addRect(center, Util.origin);
    }
    
    /**
     * Works on the committed image only and does not consult other slots.
     */
    public void loadImage(){
        if(imageId <= 0) {
            return;
        }
        AppContext.textures.load(imagePath);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public void releaseImage(){
        if(imageId <= 0) {
            return;
        }
        AppContext.textures.unload(imagePath);
    }

    @Override
    public int getPickIndex() {
        return slot;
    }
    
    public int getImageId() {
        return imageId;
    }
    
    /**
     * Cycles through indices 0 to 11, so 11 wraps to 0.
     */
    public void nextColor(){
        colorIndex += 1;
        if(colorIndex < 0 || 12 <= colorIndex) {
            colorIndex = 0;
        }
        setVisible(true);
    }
    
    public int getColorIndex(){
        return colorIndex;
    }
    
    /**
     * When setImage(0) runs through, regionIndex becomes 0, so resetPosition restores a (1, 1)
     * scale.
     */
    public void clear(){
        setImage(0);
        resetPosition();
    }
    
    public void resetPosition(){
        final float centerX = CanvasController.getScreenWidth() * 0.5f;
        final float centerY = CanvasController.getScreenHeight() * 0.5f;
        offset.set(centerX, centerY);
        angle = 0f;
        // The band scales match those setImage applies, so a reset half or quarter stamp keeps its
        // shape.
        if(regionIndex == 1 || regionIndex == 2) {
            scale.set(1f, 0.5f);
        }else if(3 <= regionIndex && regionIndex <= 6) {
            scale.set(1f, 0.25f);
        }else {
            scale.set(1f, 1f);
        }        
    }

    public boolean isEnabled() {
        return enabled;
    }
}
