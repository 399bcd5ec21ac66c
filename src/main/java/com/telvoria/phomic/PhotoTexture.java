/*
 * Loads the photo being edited from a file path or a content Uri, fits it to the screen and draws
 * it centred, turned when the bitmap is wider than tall. load decodes the bitmap, computes
 * displaySize, reports the on-screen size to CanvasController.setPhotoSize, stores a rescaled copy
 * in the texture cache under a fresh key and then reads the EXIF orientation into rotationAngle
 * and rotationOffset. draw and drawOutline do nothing until a load has succeeded. imagePath and
 * nextId are static, so the path and the key counter are shared by every instance.
 */
package com.telvoria.phomic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.telvoria.render.AppContext;
import com.telvoria.render.GlDraw;
import com.telvoria.render.Texture;
import com.telvoria.render.Util;
import com.telvoria.render.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class PhotoTexture {
    private static String imagePath = ""; // if empty, use imageUri for reference
    private static int nextId = 0; // this will increase its value by 1 after loading a bitmap
    private Vector2 center = new Vector2(0.0f, 0.0f);
    /**
     * Fitted size in bitmap axes: x runs along the bitmap width even when the photo is drawn
     * turned.
     */
    private Vector2 displaySize = new Vector2(0.0f, 0.0f);
    private Vector2 imageSize = new Vector2(0.0f, 0.0f);
    private Uri imageUri = null;
    private int textureId = 0;
    private int orientation = 0;
    private float rotationAngle = 0.0f;
    private float rotationOffset = 0.0f;
    private boolean landscape = false;
    private boolean loaded = false;

    public PhotoTexture(AppContext context) {
        textureId = 0;
        center.x = CanvasController.getScreenWidth() * 0.5f;
        center.y = AppContext.getVirtualHeight() - CanvasController.getScreenHeight() * 0.5f;
    }

    /**
     * Reads only the bounds first, then halves the resolution by powers of two until the shorter
     * side is at most twice the screen width. Example: a shorter side of 3000 on a 720 wide screen
     * gives 4.17, then 2.08, then 1.04, so sampleSize is 4.
     */
    private Bitmap decodeSampled() {
        int sampleSize = 1;
        float w;
        float limitSize = 0.0f;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        limitSize = CanvasController.getScreenWidth();
        w = Math.min(options.outWidth, options.outHeight) / limitSize;
        while (w > 2.0f) {
            w *= 0.5f;
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imagePath, options);
    }

    private void readOrientation() {
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(imagePath);
        } catch (Exception ex) {
            Log.e(ex.toString(), "Error");
        }
        if (exif != null) {
            // images without an orientation tag fall through to the default case
            String orientationValue = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // A missing tag becomes 0 and takes the default branch; if ExifInterface could not be
            // built, the angles keep the zeros set in load.
            orientation = orientationValue != null ? Integer.parseInt(orientationValue) : 0;
            // Cases follow EXIF orientation codes; draw uses the angle only for wide bitmaps, and
            // the offset is read by callers through getRotationOffset.
            switch (orientation) {
                case 6:
                    // A wide bitmap and a tall one take separate angles for each orientation.
                    if (landscape) {
                        rotationAngle = 90.0f;
                        rotationOffset = 0.0f;
                    } else {
                        rotationAngle = 180.0f;
                        rotationOffset = -90.0f;
                    }
                    break;
                case 8:
                    if (landscape) {
                        rotationAngle = -90.0f;
                        rotationOffset = 0.0f;
                    } else {
                        rotationAngle = 0.0f;
                        rotationOffset = -90.0f;
                    }
                    break;
                case 3:
                    if (landscape) {
                        rotationAngle = -90.0f;
                        rotationOffset = -90.0f;
                    } else {
                        rotationAngle = 180.0f;
                        rotationOffset = 0.0f;
                    }
                    break;
                case 1:
                default:
                    if (landscape) {
                        rotationAngle = 90.0f;
                        rotationOffset = -90.0f;
                    } else {
                        rotationAngle = 0.0f;
                        rotationOffset = 0.0f;
                    }
                    break;
            }
        }
    }

    public void draw() {
        if (loaded) {
            Texture texture = AppContext.textures.get("EDIT_IMAGE_" + textureId);
            if (texture != null) {
                CanvasController.getSpriteBatch().beginWith(texture);
                AppContext.matrix.identity();
                AppContext.matrix.translate(center.x, center.y);
                // Portrait bitmaps are drawn without rotation whatever rotationAngle holds.
                if (landscape)
                    AppContext.matrix.rotate(Util.degreesToRadians(rotationAngle));
                AppContext.setUv(0, 0, 0.999999f, 0.999999f);
                AppContext.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                CanvasController.getSpriteBatch().drawSprite(AppContext.matrix, displaySize);
                CanvasController.getSpriteBatch().flush();
            }
        }
    }

    public boolean setUri(Uri uri) {
        imageUri = uri;
        // Clearing the path makes load fall back to this Uri; always returns true.
        imagePath = "";
        return true;
    }

    public boolean setPath(String imgPath) {
        boolean result = false;
        if (imgPath != null) {
            // Returns true only for a non-null path that differs from the current one; nothing is
            // loaded here.
            if (!imagePath.equals(imgPath)) {
                imagePath = imgPath;
                result = true;
            }
        }
        return result;
    }


    public void drawOutline() {
        if (loaded) {
            GL10 gl = AppContext.getGL();
            // Resets the GL matrix and turns off texture and color arrays so the outline uses the
            // flat color set next.
            gl.glLoadIdentity();
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            gl.glColor4f(0.4f, 0.5f, 0.7f, 1.0f);
            GlDraw.setLineWidth(8.0f);
            float left, bottom, right, top;
            // A wide bitmap is drawn turned a quarter turn, so its on-screen width is
            // displaySize.y; the box adds 4 units on every side.
            if (landscape) {
                left = center.x - displaySize.y * 0.5f - 4.0f;
                bottom = center.y - displaySize.x * 0.5f - 4.0f;
                right = center.x + displaySize.y * 0.5f + 4.0f;
                top = center.y + displaySize.x * 0.5f + 4.0f;
            } else {
                left = center.x - displaySize.x * 0.5f - 4.0f;
                bottom = center.y - displaySize.y * 0.5f - 4.0f;
                right = center.x + displaySize.x * 0.5f + 4.0f;
                top = center.y + displaySize.y * 0.5f + 4.0f;
            }
            GlDraw.drawRect(left, bottom, right, top);
        }
    }

    public String getPath() {
        return imagePath;
    }

    public void reload() {
        load();
    }

    public void unload() {
        if (loaded) {
            AppContext.textures.unload("EDIT_IMAGE_" + textureId);
            loaded = false;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public float getRotationOffset() {
        return rotationOffset;
    }

    public void load() {

        // Drops any earlier texture and resets the orientation before decoding again.
        unload();
        orientation = 0;
        rotationAngle = 0.0f;
        rotationOffset = 0.0f;

        boolean useUri = false;
        boolean usePath = false;

        // A non-empty path wins over the Uri.
        if (imagePath != null && !imagePath.isEmpty()) {
            usePath = true;
        } else if (imageUri != null) {
            useUri = true;
        }

        if (usePath || useUri) {

            Bitmap bm = null;

            if (usePath) {
                bm = decodeSampled();
            } else if (useUri) {
                try {
                    bm = MediaStore.Images.Media.getBitmap(AppContext.getActivity().getContentResolver(), imageUri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (bm == null) {
                // On a failed decode the path is cleared, so a later load tries the Uri if one is
                // set, and loaded stays false from unload.
                imagePath = "";
            } else {
                float screenWidth = CanvasController.getScreenWidth();
                float screenHeight = CanvasController.getScreenHeight();
                float screenRatio = screenHeight / screenWidth;
                float imageRatio = 0.0f;
                landscape = false;

                imageSize.x = bm.getWidth();
                imageSize.y = bm.getHeight();
                if (imageSize.x <= imageSize.y) {
                    landscape = false;
                    imageRatio = imageSize.y / imageSize.x;
                } else {
                    landscape = true;
                    imageRatio = imageSize.x / imageSize.y;
                }

                // If the photo is at least as elongated as the screen its long side fills the
                // screen height, otherwise its short side fills the width. Example on 720x1280
                // (ratio 1.78): a 1600x1200 bitmap (ratio 1.33) gets displaySize 960 by 720, and a
                // 1000x2000 bitmap (ratio 2) gets 640 by 1280.
                if (imageRatio >= screenRatio) {
                    if (landscape) {
                        displaySize.x = screenHeight;
                        displaySize.y = imageSize.y * (screenHeight / imageSize.x);
                    } else {
                        displaySize.y = screenHeight;
                        displaySize.x = imageSize.x * (screenHeight / imageSize.y);
                    }
                } else {
                    if (landscape) {
                        displaySize.y = screenWidth;
                        displaySize.x = imageSize.x * (screenWidth / imageSize.y);
                    } else {
                        displaySize.x = screenWidth;
                        displaySize.y = imageSize.y * (screenWidth / imageSize.x);
                    }
                }
                // CanvasController gets the on-screen width and height, so wide bitmaps swap the
                // two axes.
                if (landscape)
                    CanvasController.setPhotoSize(displaySize.y, displaySize.x);
                else
                    CanvasController.setPhotoSize(displaySize.x, displaySize.y);

                // Each load uses a new cache key; the earlier texture was removed by unload above.
                textureId = nextId;
                ++nextId;
                Bitmap tempBm;
                // The texture copy is rescaled to the sizes BufferSizes picks for each bitmap
                // dimension, while displaySize keeps the photo's proportions.
                int bufWidth = BufferSizes.chooseBufferSize((int) imageSize.x);
                int bufHeight = BufferSizes.chooseBufferSize((int) imageSize.y);
                tempBm = Bitmap.createScaledBitmap(bm, bufWidth, bufHeight, true);
                AppContext.textures.put("EDIT_IMAGE_" + textureId, tempBm);
                // Both bitmaps are recycled right after put, so put must be finished with their
                // pixels when it returns.
                bm.recycle();
                tempBm.recycle();
                // Runs after landscape has been set, because the rotation chosen depends on it.
                readOrientation();

                loaded = true;
            }
        }
    }
} // End of PhotoTexture
