package com.telvoria.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import com.telvoria.core.Bindable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws multi-line text into an OpenGL texture, either in horizontal lines
 * or in vertical columns laid out from right to left.
 */
public class TextLabel implements Bindable {
	private String text = "";
    private String[] lines;
    private Paint paint;
	private int[] textureId = new int[1];
    /**
     * -1 means no texture is allocated; uploadTexture keeps this equal to textureId[0].
     */
    private int glTexture = -1;
    private int filterMin, filterMag;
	private float fontSize = 32;
	private float spacingRatio = 0.25f;
	/**
	 * Gap between lines or columns; recomputed in the constructor, so size 32 gives 8.
	 */
	private float lineSpacing = fontSize*spacingRatio;
	private boolean upToDate = false;
	private boolean vertical = false;
    private int width, height;

	/**
	 *
	 * @param size
	 *			font size
	 *
	 * @param width
	 *			texture width in pixels
	 *
	 * @param height
	 *			texture height in pixels
	 */
    public TextLabel(float size, int width, int height) {
    	paint = new Paint();
    	text = "";
    	textureId = new int[1];
    	glTexture = -1;

        fontSize = size;
        lineSpacing = fontSize*spacingRatio;
        this.width = width;
        this.height = height;
    	paint.setTextSize(fontSize);
       	paint.setColor(Color.BLUE);
    	paint.setAntiAlias(true);
    }

    /**
     * uploadTexture paints all the Label's Texts line-by-line onto its canvas.
     */
	private void uploadTexture() {

		// Needs a current GL context, so this runs only on the GL thread after the surface exists.
		GL10 gl = AppContext.glSurface.getGL();

		// The previous texture is deleted first so rebuilding does not leave a texture name
		// allocated.
		if(glTexture >= 0) {
			gl.glDeleteTextures(1, textureId, 0);
			textureId[0] = -1;
			glTexture = -1;
		}

		// generate texture identifier
        gl.glGenTextures(1, textureId, 0);
        glTexture = textureId[0];

        // fill texture area
        gl.glBindTexture(GL10.GL_TEXTURE_2D, glTexture);

        // The bitmap is width by height whatever the text, so text beyond it is clipped.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // Baselines sit 1.5 font sizes down to leave room above the first line; with size 32 the
        // first horizontal line is drawn at (16, 48).
        float xStart = fontSize * 0.5f, yStart = fontSize * 1.5f;

        if(vertical) {
        	float migration = fontSize * 0.5f;
        	// Vertical mode starts at the right edge and moves left; with width 512 and size 32
        	// the first column is at x = 464.
        	xStart = width - fontSize * 1.5f;
        	yStart = fontSize * 1.5f;

            float rotX, rotY;
            for (int i = 0; i < lines.length; i++) {
                for (int k = 0; k < lines[i].length(); k++) {
                    String character = lines[i].substring(k, k + 1);
                    GlyphMetrics gm = GlyphMetrics.findGlyph(character);
                    // When findGlyph returns null the character is drawn upright; otherwise it is
                    // rotated around a point half a font size right and up of its origin, then
                    // shifted by offsets given in font sizes.
                    if (gm == null) {
                        c.drawText(character, xStart, yStart, paint);
                    } else {
                        c.save();
                        rotX = xStart + migration;
                        rotY = yStart - migration;
                        c.rotate(gm.rotation, rotX, rotY);
                        c.drawText(character, xStart + fontSize * gm.offsetX, yStart + fontSize * gm.offsetY, paint);
                        c.restore();
                    }
                    yStart += fontSize;
                }
                // Next column is one font size plus the spacing to the left, with y back at the
                // top.
                xStart -= fontSize + lineSpacing;
                yStart = fontSize * 1.5f;
            }
        } else {
            for(int i = 0; i < lines.length; i++) {
                c.drawText(lines[i], xStart, yStart, paint);
                // With size 32 the baselines are at 48, 88, 128.
                yStart += fontSize + lineSpacing;
            }
        }

        // Uploads into the texture bound above, after which the bitmap is recycled.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// setFilter applies to whatever texture is bound, so it must stay before the unbind.
		setFilter(GL10.GL_NEAREST, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0 );
        bitmap.recycle();
	}

    @Override
    public void bind() {
        if (glTexture >= 0) {
            GL10 gl = AppContext.glSurface.getGL();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, glTexture);
        }
    }

    public void setFilter(int min, int mag) {
		this.filterMin = min;
		this.filterMag = mag;
        GL10 gl = AppContext.glSurface.getGL();

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filterMin);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filterMag);
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	/**
	 * 
	 * @param text
	 * 			new text; CRLF line breaks become LF
	 */
	public void setText(String text) {
		upToDate = false;
    	// text must not be null. Normalising CRLF keeps a stray carriage return out of each split
    	// line.
    	this.text = text.replace("\r\n", "\n");
    	rebuild();
    }

    public String getText() {return text;}
    public int length() { return text == null ? 0 : text.length(); }
    public boolean isUpToDate() {return upToDate;}
    public boolean isVertical() {return vertical;}
    public float getFontSize() {return fontSize;}

	/**
	 * 
	 * @param color
	 *            packed ARGB color
	 * 
	 * @return whether the color changed
	 */
    public boolean setColor(int color) {
		// Only marks the label stale; the texture keeps the old color until rebuild is called.
		if(paint.getColor() != color) {
	    	paint.setColor(color);
			upToDate = false;
			return true;
	    }
		return false;
    }

	/**
	 * 
	 * @param a
	 *            alpha, 0-255
	 * 
	 * @param r
	 *            red, 0-255
	 * 
	 * @param g
	 *            green, 0-255
	 * 
	 * @param b
	 *            blue, 0-255
	 * 
	 * @return whether the color changed
	 */
    public boolean setColorArgb(int a, int r, int g, int b) {
    	// Packs the components the way Paint stores colors so the comparison matches; (255, 0, 0,
    	// 255) gives 0xFF0000FF.
    	int color = (a<<24)&0xff000000 | (r<<16)&0x00ff0000 | (g<<8)&0x0000ff00 | b&0x000000ff;
    	if(paint.getColor() != color) {
	    	paint.setARGB(a, r, g, b);
			upToDate = false;
			return true;
	    }
		return false;
    }

	/**
	 * 
	 * @param vertical
	 * 			whether to lay the text out in vertical columns
	 * 
	 * @return whether the texture was rebuilt
	 */
    public boolean setVertical(boolean vertical) {
    	boolean changed = (this.vertical != vertical);
    	this.vertical = vertical;

		// re-calculate everything else
    	if(changed && text != null && text.length() > 0) {
			rebuild();
			return true;
		}
		return false;
    }

	public void rebuild() {
		// Empty text returns early and leaves any existing texture as it was.
		if (text == null || text.isEmpty())
			return;

		// split drops trailing empty strings, so trailing line breaks add no lines.
		lines = text.split("\n");

		if (glTexture >= 0)
			releaseTexture();
		uploadTexture();
		setFilter(filterMin, filterMag);

		// Leaves the new texture bound.
		bind();
		upToDate = true;
	}

	public void releaseTexture() {
		GL10 gl = AppContext.glSurface.getGL();
		int[] delTex = {glTexture};
		gl.glDeleteTextures(1, delTex, 0);

		textureId[0] = -1;
		glTexture = -1;
		upToDate = false;
	}

	public void markDirty() {
		this.upToDate = false;
	}
	
	/**
	 * 
	 * @return the widest line, or the column stack when vertical, plus one font size
	 */
	public float getWidth() {
		float w = 0;

        if (vertical) {
            w = stackExtent();
        } else if (text != null && text.length() > 0) {
            // lines is set only by rebuild, which non-empty text has gone through.
            for (int i = 0; i < lines.length; i++) {
                float ww = paint.measureText(lines[i]);
                if (ww > w) w = ww;
            }
        }

        return w + fontSize;
	}

	public float getHeight() {
		// When vertical, height is the longest column and width is the column stack, the reverse of
		// horizontal mode.
		return vertical ? getLineWidth() + fontSize : stackExtent() + fontSize;
	}

	public float getLineWidth() {
		int numChars = 0;
		
		if( text != null && text.length() > 0 ) {
			// measure each test line
			for( int i=0;i<lines.length;i++ ) {
				if( lines[i].length() > numChars ) {
					numChars = lines[i].length();
				}
			}
			
			// Vertical layout advances each character one full font size, so length times fontSize
			// is the column height.
			return numChars * fontSize;
		}
		return 0;
	}

    private float stackExtent() {
        if (text != null && text.length() > 0) {
            // 3 lines at size 32 with spacing 8 give 96 + 16 = 112.
            float h = fontSize * lines.length;
            if (lines.length >= 2)
                h += (lines.length - 1) * lineSpacing;
            return h;
        }
        return 0;
    }
}
