/*
 * Copies a region of the current GL frame into a JPEG file and registers that file with the media
 * scanner, spread over four calls with rising stage. The region is computed afresh on every call,
 * so pixelSize, crop and the screen size must stay the same across the stages. Each call returns
 * false until stage 3 finishes. When no GL context is available it returns true at once. The
 * unpack alignment is set to 1 for the call and set back to 4 before returning.
 */
package com.telvoria.phomic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.telvoria.render.AppContext;
import com.telvoria.render.Vector2;

/**
 * A four-stage capture driven by stage, using static buffers that persist between calls: 0 reads
 * the pixels, 1 builds and rotates a bitmap, 2 scales it, and 3 writes a JPEG and frees the
 * bitmaps. The stages must be called in that order.
 */
public class ScreenCapture {
    private static ByteBuffer pixelBuffer = null;
    private static Bitmap rawBitmap = null;
    private static Bitmap rotatedBitmap = null;
    private static Bitmap scaledBitmap = null;

    public static boolean capture(String path, Vector2 pixelSize, int stage, CropOverlay crop, int sizeChoice)
    {
        boolean finished = false;
        GL10 gl = AppContext.getGL();
        if (gl == null) {
        	finished = true;
        } else {
        	gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);

        	// A visible crop gives a square at its left and top. Otherwise pixelSize is centred on
        	// the screen along each axis where it is smaller: for a 1080 by 1920 screen and
        	// pixelSize 1080 by 1080, the offsets are 0 and 420.
        	int outOffsetX = 0;
        	int outOffsetY = 0;
        	int screenWidth = (int) AppContext.getScreenWidth();
        	int screenHeight = (int) AppContext.getScreenHeight();
            int outWidth = (int) pixelSize.x;
            int outHeight = (int) pixelSize.y;
            if (crop.getVisible()) {
            	outOffsetX = (int) crop.getCropLeft();
            	outOffsetY = (int) crop.getCropTop();
            	outWidth = (int) crop.getCropSize();
            	outHeight = outWidth;
            } else {
	            if (outWidth < screenWidth) {
	            	outOffsetX = (screenWidth - outWidth) / 2;
	            }
	            if (outHeight < screenHeight) {
	            	outOffsetY = (screenHeight - outHeight) / 2;
	            }
            }

        	switch (stage) {
        	case 0:
	            // Four bytes per RGBA pixel, so 1080 by 1080 needs 4665600 bytes.
	            if (pixelBuffer == null || pixelBuffer.capacity() < outWidth * outHeight * 4) {
	                // Kept between captures and allocated again only when a capture needs more room.
	                pixelBuffer = ByteBuffer.allocateDirect(outWidth * outHeight * 4);
	            } else {
	                pixelBuffer.clear();
	            }
	        	gl.glReadPixels(outOffsetX, outOffsetY, outWidth, outHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
	            // Flip the rows about center line.
	            byte[] rowA = new byte[outWidth*4];
	            byte[] rowB = new byte[outWidth*4];
	            // GL returns the bottom row first, while Bitmap expects the top row first. Rows y
	            // and outHeight-1-y are swapped, for example 0 with 3 and 1 with 2 for height 4.
	            // An odd height leaves the middle row in place.
	            for(int y = 0; y < outHeight/2; y ++) {
	                pixelBuffer.position(y*outWidth*4);
	                pixelBuffer.get(rowA, 0, rowA.length);
	                pixelBuffer.position((outHeight - 1 - y)*outWidth*4);
	                pixelBuffer.get(rowB, 0, rowB.length);
	                pixelBuffer.position((outHeight - 1 - y)*outWidth*4);
	                pixelBuffer.put(rowA);
	                pixelBuffer.position(y*outWidth*4);
	                pixelBuffer.put(rowB);
	            }
	            // Rewound so that stage 1 copies from the first byte.
	            pixelBuffer.position(0);
	            break;
        	case 1:
	            rawBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
	        	rawBitmap.copyPixelsFromBuffer(pixelBuffer);
	            float angle = CanvasController.getPhotoRotation();
	        	// Near-zero angles skip rotation, which leaves rotatedBitmap null, and stage 2
	        	// then scales rawBitmap.
	        	if (Math.abs(angle) > 0.00001f) {
	        		Matrix m = new Matrix();
	        		m.postRotate(angle);
	        		rotatedBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, outWidth, outHeight, m, true);
	        	}
	        	break;
        	case 2:
        		// 720 by 1280 is kept for any sizeChoice other than 0, 1 or 2.
        		int postWidth = 720;
        		int postHeight = 1280;
        		switch (sizeChoice) {
        		case 0:
        			float aspectOut = (float) outHeight / (float) outWidth;
        			float aspectWindow = AppContext.getVirtualHeight() / AppContext.getVirtualWidth();
        			// Choice 0 keeps the output's aspect. If the output is at least as tall as the
        			// virtual screen relative to its width, the height stays 1280 and the width
        			// follows; otherwise the width stays 720 and the height follows. A 1080 by
        			// 1080 crop on a 720 by 1280 virtual screen gives 720 by 720.
        			if (aspectOut >= aspectWindow) {
        				postWidth = (int) (1280.0f * ((float) outWidth / (float) outHeight));
        			} else {
        				postHeight = (int) (720.0f * ((float) outHeight / (float) outWidth));
        			}
        			break;
        		case 1:
        			postWidth = 400;
        			postHeight = 400;
        			break;
        		case 2:
        			postWidth = 180;
        			postHeight = 180;
        			break;
        		}
	        	if (rotatedBitmap != null) {
	        		// For a rotated bitmap, width and height are passed in swapped order.
	        		scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, postHeight, postWidth, true);
	        	} else {
	        		scaledBitmap = Bitmap.createScaledBitmap(rawBitmap, postWidth, postHeight, true);
	        	}
	            break;
        	case 3:
		        FileOutputStream output = null;
		        try {
		        	output = new FileOutputStream(path);
		        	// Quality 100. The stream is closed in finally even if compress throws.
		        	scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		        } catch (FileNotFoundException e) {
		        	e.printStackTrace();
		        } finally {
		        	if (output != null) {
		        		try {
		        			output.close();
		        		} catch (IOException e) {
		        			e.printStackTrace();
		        		}
		        	}
		        }
	            // All three bitmaps are recycled and set to null so the next capture starts from
	            // null; pixelBuffer is kept for reuse.
	            if (scaledBitmap != null) {
	            	scaledBitmap.recycle();
	            	scaledBitmap = null;
	            }
	            if (rotatedBitmap != null) {
	            	rotatedBitmap.recycle();
	            	rotatedBitmap = null;
	            }
	            if (rawBitmap != null) {
	            	rawBitmap.recycle();
	            	rawBitmap = null;
	            }
	            String[] paths = { path };
	            String[] mimeTypes = { "image/jpeg" };
	        	// Asks the media scanner to index the new file as image/jpeg, with no completion
	        	// callback.
	        	MediaScannerConnection.scanFile(AppContext.getActivity().getApplicationContext(), paths, mimeTypes, null);
	            finished = true;
	        	break;
	        }
	    	gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 4);
        }
        return finished;
    }
}
