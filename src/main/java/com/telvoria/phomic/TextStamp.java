package com.telvoria.phomic;

import android.graphics.Typeface;
import com.telvoria.render.AppContext;
import com.telvoria.render.GlSurface;
import com.telvoria.render.TextLabel;
import com.telvoria.render.Util;

/**
 * A stamp that renders text through a square TextLabel and draws only the used part of that
 * bitmap.
 */
public class TextStamp extends TransformWidget {

	private TextLabel textLayer;
	private String text = "";
	private float bitmapSize = 1024;
	private float offsetX = 0;
	private float offsetY = 0;
	private float scaleX = 1;
	private float scaleY = 1;
	private int fontType = 0;
	private int colorIndex = 1;
	private boolean textDirty = false;
	private boolean layoutValid = false;
	
	public TextStamp( TransformWidget parent ) {
		
		super( parent );
		
		// The stamp is placed independently rather than following its parent's transform.
		followParent = false;
		
		// limit text layer size to 2048
		int fontSize = 64;
		int maxSize = GlSurface.getMaxTextureSize();
		// The texture side is the GL's maximum texture size, capped at 2048.
		if( maxSize > 2048 ) {
			
			bitmapSize = 2048;
		} else {
			bitmapSize = maxSize;
		}
		textLayer = new TextLabel( fontSize, (int)bitmapSize, (int)bitmapSize );
		if( Util.isJapaneseLocale() == true ) {
			textLayer.setVertical( true );			
		} else {
			textLayer.setVertical( false );						
		}
		textLayer.setColorArgb( 255, 0, 0, 0 );

		if( parent != null ) {
			// Only the stamp whose parent pick index is 0 gets starter text.
			if( parent.getPickIndex() == 0 ) {
				setText( "Phomic" );
			}			
		}

		// tweak offset to display center of center words
		offset.translate( 0, -textLayer.getHeight() * 0.12F );
		
		applyTransform();
		updateCorners();
	}
	
	/**
	 * Size and texture rectangle are taken only once the layer has laid out the current text;
	 * until then layoutValid stays false and nothing is drawn.
	 */
	private void updateLayout() {

		if( text.equals( textLayer.getText() ) == true ) {
			if( textLayer.isUpToDate() == true ) {
				
				float w = textLayer.getWidth();
				float h = textLayer.getHeight();
				size.set( w, h );
				
				if( textLayer.isVertical() == true ) {
					// A vertical layer places its text at the right edge, so the rectangle starts
					// at 1 - w/size. For example, w 256 on a 1024 bitmap gives offsetX 0.75 and
					// the full width.
					offsetX = 1.0F - w / bitmapSize;
					offsetY = 0;
					scaleX = 1.0F;
					scaleY = h / bitmapSize;
				} else {
					offsetX = 0;
					offsetY = 0;
					scaleX = w / bitmapSize;
					scaleY = h / bitmapSize;
				}
				layoutValid = true;
			}
		}
	}
	
	/**
	 * The layout is checked before the pending text is pushed, so new text is drawn on a later
	 * redraw once the layer has laid it out.
	 */
	public void redraw() {
		
		if( layoutValid == false ) {
			updateLayout();
		}
		applyTransform();
		updateCorners();
		
		if( textDirty == true ) {
			textLayer.setText( text );
			textDirty = false;
		}
	}
	
	public void setText( String str ) {
		
		text = str;
		textDirty = true;
		layoutValid = false;
		
		textLayer.markDirty();
	}
	
	public void setColor( int color ) {
		
		if( textLayer.setColor( color ) == true ) {

			textDirty = true;
			layoutValid = false;
		}
	}
	
	public void drawStamp( ) {
		
		if( layoutValid == true ) {
			if( visible == true ) {
				if( textLayer.length() > 0 ) {
					if( textLayer.isUpToDate() == true ) {
						CanvasController.getSpriteBatch().beginWith( textLayer );
						AppContext.setColor( 1, 1, 1, 1 );
						AppContext.setUv( offsetX, offsetY, scaleX, scaleY );
						CanvasController.getSpriteBatch().drawSprite(transform, size );
						CanvasController.getSpriteBatch().flush();
					}
				}
			}
		}
	}
	
	/**
	 * Setting the index one lower and then advancing lands on the index itself, or on 0 if it is
	 * out of 0 to 11.
	 */
	public void setColorIndex( int index ) {

		colorIndex = index - 1;
		nextColor();
	}

	public void rebuildLayer() {

		textLayer.rebuild();
		layoutValid = false;
	}

	public void setFontType( int type ) {
		
		// Re-selecting the current font does nothing, so the typeface is not reloaded. Unknown
		// types fall back to a null typeface, just like type 0.
		if( type != fontType ) {
			fontType = type;
			Typeface typeface = null;
			switch( fontType ) {
			case 0:
				break;
			case 1:
				typeface = Typeface.createFromAsset( AppContext.getActivity().getAssets(), "font/uzura.ttf" );
				break;
			case 2:
				typeface = Typeface.createFromAsset( AppContext.getActivity().getAssets(), "font/PixelMplus10-Regular.ttf" );
				break;
			case 3:
				typeface = Typeface.createFromAsset( AppContext.getActivity().getAssets(), "font/minamoji.ttf" );
				break;
			case 4:
				typeface = Typeface.createFromAsset( AppContext.getActivity().getAssets(), "font/desyrel.ttf" );
				break;
			default:
				break;
			}
			
			textLayer.setTypeface( typeface );
			
			textDirty = true;
			layoutValid = false;
		}
	}
	
	public void releaseLayer() {
		
		textLayer.releaseTexture();
	}

	public void setVertical ( boolean vertical ) {

		if ( textLayer.setVertical( vertical ) == true ) {
			layoutValid = false;
		}
	}

	public String getText() {

		return text;
	}

	public String getSourceText() {

		return textLayer.getText();
	}

	public int getTextLength() {
		
		return textLayer.length();
	}

	public boolean isVertical() {
		
		return textLayer.isVertical();
	}

	public int getColorIndex() {

		return colorIndex;
	}

	/**
	 * Cycles through 12 indexes, wrapping 11 back to 0.
	 */
	public void nextColor() {

		colorIndex++;
		if( ( colorIndex < 0 ) || ( 12 <= colorIndex ) ) {
			colorIndex = 0;
		}
		setColor( PresetColors.presetColor( colorIndex ) );
	}

	public int getFontType() {
		
		return fontType;
	}

	public void resetPosition( ) {

		// The vertical offset is re-applied after reset, as in the constructor.
		reset();
		// tweak offset to display center of center words
		offset.translate( 0, -textLayer.getHeight() * 0.12F );
	}
}
