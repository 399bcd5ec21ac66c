/*
 * Draws one comic speech balloon: a textured body chosen by a BalloonManager type code, plus a
 * Beak tail and a TextStamp caption that take this balloon as their parent. setType only queues a
 * new image path. The next update unloads the old texture, loads the new one, commits the type and
 * hides the body for five draw calls, so update must run between setType and the draw that should
 * show the change. The CanvasController mode value picks which of the three parts the zoom, snap,
 * reset and selection calls act on. pause and reload drop and restore the texture and the
 * caption's layer.
 */
package com.telvoria.phomic;

import javax.microedition.khronos.opengles.GL10;

import com.telvoria.render.AppContext;
import com.telvoria.render.Texture;
import com.telvoria.render.Util;

public class Balloon extends TransformWidget {
	/**
	 * imageType and imagePath hold the committed image; -1 means nothing has been committed yet.
	 */
	private int imageType = -1;
	private String imagePath = "";
	/**
	 * Queued by setType and applied by update; -1 means no change is waiting.
	 */
	private int pendingType = -1;
	private String pendingPath = "";

	private BalloonManager manager;
	private int index = 0;

    private float offsetX = 0.0F;
    private float offsetY = 0.0F;
    private float imgWidth = 512.0F;
    private float imgHeight = 512.0F;
    private boolean hasBeakAnim = true;
	private boolean hasOverlay = true;
	private boolean isSpecial = false;
	private TextStamp speech;
	private Beak beak;
	private boolean enabled = true;
	/**
	 * Number of draw calls that still skip the body after update swaps the image; update sets it
	 * to 5.
	 */
	private int countdown = 0;

	public Balloon(BalloonManager manager, int index) {
		super(null);

		this.manager = manager;
		this.index = index;

		// Each balloon starts 20 units to the right of the previous one, so index 3 sits at
		// originX + 60. The transform and corners are computed before the caption and beak are
		// built, because the beak's transform reads this balloon's center.
		float x = manager.getOriginX() + (index * 20);
		float y = manager.getOriginY();
		offset.set(x, y);
		size.set(400.0F, 400.0F);
		applyTransform();
		updateCorners();
		speech = new TextStamp(this);
		beak = new Beak(this);
		// imageType is still -1 here, so this always queues type 01, and the first update loads
		// its texture.
		setType(BalloonManager.BALLOON_01);
	}

	/**
	 * Unlike the constructor, this spaces balloons 30 units per index, so index 3 lands at originX
	 * + 90. Setting type 01 queues nothing when the balloon already has that type.
	 */
	private void reposition() {
		reset();
		float x = manager.getOriginX() + (index * 30);
		float y = manager.getOriginY();
		offset.set(x, y);
        speech.resetPosition();
        beak.resetPosition();
        setType(BalloonManager.BALLOON_01);
    }

	public void update() {
		// With no change queued, the body and beak transforms are refreshed only while enabled,
		// but the caption is always redrawn.
		if (pendingType == -1) {
			if (enabled) {
				applyTransform();
				updateCorners();
				beak.update();
			}
			speech.redraw();
		} else {
			if (imageType != -1) {
				// Make sure no balloon that is currently in use
				// still reference the same imagePath
				if (!CanvasController.getInstance().hasDuplicatePhotoValue(index, imageType)) {
					AppContext.textures.unload(imagePath);
				}
			}
			// Loading is skipped for BALLOON_NONE, for an empty path, and when
			// hasDuplicatePhotoValue reports a match for the queued type.
			if (pendingType != BalloonManager.BALLOON_NONE) {
				if ((pendingPath.length() > 0) && (!CanvasController.getInstance().hasDuplicatePhotoValue(index, pendingType))) {
					AppContext.textures.load(pendingPath);
				}
			}
			// Commit the queued change and clear the queue, so later updates go back to the
			// transform branch.
			imageType = pendingType;
			imagePath = pendingPath;
			pendingType = -1;
			pendingPath = "";
			countdown = 5;
		}
	}

	public void setType(int value) {
		// The value is compared with the committed type, not the queued one, so a second setType
		// before update overwrites the queue.
		if (value == imageType) {
 			return;
 		}
		// The three flags and the beak settings change at once, while the image path waits for
		// update. The flags are cleared first so each case sets only what it needs; BALLOON_02,
		// for example, ends with hasBeakAnim true, hasOverlay false and beak type 1.
		hasBeakAnim = false;
		hasOverlay = false;
		isSpecial = false;
		switch(value) {
		case BalloonManager.BALLOON_NONE:
			pendingPath = "";
			beak.setVisible(false);
			break;
		case BalloonManager.BALLOON_01:
			pendingPath = "img/balloon01.png";
			beak.setBeakType(0);
			hasBeakAnim = true;
			hasOverlay = true;
			beak.setVisible(true);
			break;
		case BalloonManager.BALLOON_02:
			pendingPath = "img/balloon02.png";
			beak.setBeakType(1);
			hasBeakAnim = true;
			beak.setVisible(true);
			break;
		case BalloonManager.BALLOON_03:
			pendingPath = "img/balloon03.png";
			beak.setBeakType(0);
			hasBeakAnim = true;
			hasOverlay = true;
			beak.setVisible(true);
			break;
		case BalloonManager.BALLOON_04:
			pendingPath = "img/balloon04.png";
			beak.setBeakType(0);
			hasBeakAnim = true;
			hasOverlay = true;
			beak.setVisible(true);
			break;
		case BalloonManager.BALLOON_05:
			pendingPath = "img/balloon05.png";
			beak.setBeakType(0);
			hasBeakAnim = true;
			hasOverlay = true;
			beak.setVisible(true);
			break;
		case BalloonManager.BALLOON_10:
			pendingPath = "img/balloon10.png";
			beak.setVisible(false);
			break;
		case BalloonManager.BALLOON_11:
			pendingPath = "img/balloon11.png";
			beak.setVisible(false);
			break;
		case BalloonManager.BALLOON_12:
			pendingPath = "img/balloon12.png";
			beak.setVisible(false);
			break;
		case BalloonManager.BALLOON_9P01:
			pendingPath = "img/balloon9p01.png";
			beak.setVisible(false);
			isSpecial = true;
			break;
		case BalloonManager.BALLOON_9P02:
			pendingPath = "img/balloon9p02.png";
			beak.setVisible(false);
			isSpecial = true;
			break;
		default:
			// For an unlisted value pendingType is left as it was, so no swap is queued.
			return;
 		}
		if (value == BalloonManager.BALLOON_NONE) {
			setVisible(false);
		} else {
			setVisible(true);
		}
        // Only BALLOON_9P01 uses colour 0 for its speech stamp.
        if (value == BalloonManager.BALLOON_9P01) {
            speech.setColorIndex(0);
		} else {
			speech.setColorIndex(1);
		}
		pendingType = value;
	}

	public void setSpeechText(String value) {
		speech.setText(value);
		speech.setVisible(true);
	}

	public void zoomPart(boolean enlarge) {
		// Mode 3000 acts on the body, 4000 on the beak and 5000 on the caption; any other mode
		// does nothing.
		switch (CanvasController.getMode()) {
		case 3000:
			zoom(enlarge);
			break;
		case 4000:
			beak.zoom(enlarge);
			break;
		case 5000:
			speech.zoom(enlarge);
			break;
		}
	}

	public void draw() {
		if (enabled) {
			GL10 gl = AppContext.getGL();
			if (getVisible()) {
				// After a swap the body is skipped until countdown, which drops by one per call
				// here, reaches 0. The caption below is still drawn.
				if (countdown > 0) {
					countdown--;
				} else {
					// Neither body nor beak is drawn until the texture store returns the texture.
					Texture texture = AppContext.textures.get(imagePath);
					if (texture != null) {
						if (hasBeakAnim) {
							beak.draw();
						}
		
						// alpha is the scale of the white body over its black silhouette: 0.97 by
						// default and 0.94 for types 03 and 05. With size 400 the body is 388 or
						// 376 units, leaving a black rim. Types 10, 11, 12 and the two 9P types
						// get no silhouette.
						float alpha = 0.97f;
						boolean withShadow;
						switch (imageType) {
						case BalloonManager.BALLOON_03:
						case BalloonManager.BALLOON_05:
							withShadow = true;
							alpha = 0.94f;
							break;
						case BalloonManager.BALLOON_10:
						case BalloonManager.BALLOON_11:
						case BalloonManager.BALLOON_12:
						case BalloonManager.BALLOON_9P01:
						case BalloonManager.BALLOON_9P02:
							withShadow = false;
							break;
						default:
							withShadow = true;
							break;
						}
						
			        	CanvasController.getSpriteBatch().beginWith(texture);
			        	AppContext.setTextureRect(texture, offsetX, offsetY, imgWidth, imgHeight);
			        	if (withShadow)
			        	{
			        		// Black silhouette first, then the balloon scaled down on top of it
			        		AppContext.setColor(0.0f, 0.0f, 0.0f, 1.0f);
			                CanvasController.getSpriteBatch().drawSprite(transform, size);
			                // Util.origin is shared scratch space, so it is written just before
			                // each use.
			                Util.origin.x = size.x * alpha;
			                Util.origin.y = size.y * alpha;
			        	 	AppContext.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			                CanvasController.getSpriteBatch().drawSprite(transform, Util.origin);
			        	}
			        	else
			        	{
			        		// Standard alpha blending is set here for the types drawn without a
			        		// silhouette.
			        		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			        		AppContext.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		                	if (isSpecial) {
		    		            // The 9P types are drawn with drawScaledPatch and 64 instead of a
		    		            // plain sprite. 9P01 then adds a 64 by 64 quad at the centre,
		    		            // taken from the texture region 0.75,0.5 to 1,0.75.
		    		            CanvasController.getSpriteBatch().drawScaledPatch(transform, size, 64.0f);
		    		            if (imageType == BalloonManager.BALLOON_9P01) {
				                	AppContext.setUv(0.75f, 0.5f, 1.0f, 0.75f);
			        	            CanvasController.getSpriteBatch().addCenterQuad(64.0f, 64.0f);
		    		            }
		                	} else {
		                		CanvasController.getSpriteBatch().drawSprite(transform, size);
		                	}
			        	}
		            	// The batch is flushed before the overlay because the overlay changes the
		            	// blending and the texture.
		            	CanvasController.getSpriteBatch().flush();

						if (hasOverlay) {
							// Additive blending draws the beak texture over the body at alpha
							// minus 0.2 of its size, about 0.77 × 256 ≈ 197 units for the default
							// types. Standard blending is restored afterwards so later draws are
							// not additive.
							gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
							beak.drawScaled(alpha - 0.2f);
							gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
						}
					}
				}
			}
			// The caption is drawn even while the body is hidden or counting down, but not while
			// the balloon is disabled.
			speech.drawStamp();
		}
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public void drawSelection() {
		// Only the selected part of the selected panel gets an outline. Modes 3000 and 3200
		// outline the body, 4000 the beak with its debug line, and 5000 and 5200 the caption when
		// it has text.
		if (CanvasController.getSelectedIndex() == manager.getPanelId()
			&& CanvasController.getSelectedPart() == index) {
			switch (CanvasController.getMode()) {
			case 3000:
			case 3200:
				render(true);
				break;
			case 4000:
				beak.render(false);
				beak.drawDebug();
				break;
			case 5000:
			case 5200:
				if (speech.getTextLength() > 0) {
					speech.render(true);
				}
				break;
			}
		}
	}

	public void drawNumber() {
        // Picks a cell from a 4 by 4 grid of 0.25-wide UV cells, counting from index + 1. For
        // index 2, frameIndex 3 gives u 0.75 to 1 and v 0 to 0.25. Index 3 wraps to the next row
        // at u 0, v 0.25. A 64 by 64 rect is queued at the center without a flush.
        int frameIndex = index + 1;
        float tx1 = (frameIndex % 4) * 0.25f;
        float ty1 = (frameIndex / 4) * 0.25f;
        float tx2 = tx1 + 0.25f;
        float ty2 = ty1 + 0.25f;
        AppContext.setUv(tx1, ty1, tx2, ty2);
        AppContext.setColor(0.7f, 0.9f, 1.0f, 1.0f);
        Util.origin.set(64.0f, 64.0f);
        CanvasController.getSpriteBatch().addRect(center, Util.origin);
	}

	public void onResize() {
		// A resize puts the balloon back at its default place and type 01; see reposition.
		reposition();
	}

	public void reload() {
		// Only types above BALLOON_NONE are loaded, so a balloon with no committed image (-1) or
		// an empty one loads nothing.
		if (imageType > BalloonManager.BALLOON_NONE) {
			AppContext.textures.load(imagePath);
		}
        speech.rebuildLayer();
	}

	@Override
	public int getPickIndex() {
		return index;
	}

	public TextStamp getSpeech() {
		return speech;
	}

    public String getText() {
    	return speech.getSourceText();
    }

	public void toggleSpeechVisible() {
		speech.toggleVisible();
	}

	public Beak getBeak() {
		return beak;
	}

	public int getType() {
		return imageType;
	}

	public void snapPartAngle() {
        // Same mode-to-part mapping as zoomPart.
        switch (CanvasController.getMode()) {
        case 3000:
        	snapAngle();
            break;
        case 4000:
            beak.snapAngle();
            break;
        case 5000:
        	speech.snapAngle();
            break;
        }
	}

	public void pause() {
		// Same guard as reload; the caption's layer is released in either case.
		if (imageType > BalloonManager.BALLOON_NONE) {
			AppContext.textures.unload(imagePath);
		}
        speech.releaseLayer();
	}

	public void nextPartColor() {
        // Only the caption cycles colours, and only in mode 5000.
        switch (CanvasController.getMode()) {
        case 5000:
        	speech.nextColor();
            break;
        }
	}

	public void resetPosition() {
        // In mode 3000 the body is reset as in reposition, but it keeps its current type and the
        // beak and caption stay where they are.
        switch (CanvasController.getMode()) {
        case 3000:
    		reset();
    		float x = manager.getOriginX() + (index * 30);
    		float y = manager.getOriginY();
    		offset.set(x, y);
            break;
        case 4000:
        	beak.resetPosition();
            break;
        case 5000:
        	speech.resetPosition();
            break;
        }
	}

    public boolean isEnabled() {
		return enabled;
	}
}
