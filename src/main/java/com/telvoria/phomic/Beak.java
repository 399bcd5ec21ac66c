/*
 * Positions, drags, rotates and draws a balloon's tail relative to its parent widget. Each update
 * reads the parent's center again through applyTransform, so the beak follows the balloon. A
 * touch-down inside the four corners starts a drag. After two ignored move events, further moves
 * shift anchor and recompute both the radial distance and the direction. snapAngle steps
 * localAngle through thirteen preset tilts, and resetPosition restores the default anchor and the
 * middle tilt.
 */
package com.telvoria.phomic;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import com.telvoria.render.AppContext;
import com.telvoria.render.GlDraw;
import com.telvoria.render.Util;
import com.telvoria.render.Vector2;

/**
 * The tail of a balloon. It sits at anchor distance from the parent's centre, rotated by the
 * anchor direction, with a second rotation localAngle applied around its own position.
 */
public class Beak
	extends TransformWidget {

	/**
	 * Index 0 to 12 into the snapAngle table; 6 is the untilted entry.
	 */
	private int step = 6;
	private float localAngle = 0.0f;
	/**
	 * Tail position relative to the parent's centre; its length becomes offset.y. The default
	 * (-112, 130) has a length of about 171.6.
	 */
	protected Vector2 anchor = new Vector2(-112.0f, 130.0f);
	private int beakType = 0;

	public Beak(TransformWidget parent) {
		super(parent);
		size.set(256.0f, 256.0f);
		anchor.set(-112.0f, 130.0f);
		// Only offset.y carries the distance. The direction comes from angle, set to the anchor's
		// angle less a quarter turn.
		offset.y = anchor.length();
		angle = anchor.angle() - ((float) Math.PI * 0.5f);
		applyTransform();
		updateCorners();
	}

	private boolean pickHandle(float x, float y) {
		boolean handled = true;
		// mode becomes 1 inside the corners and is not cleared here, so a drag already in progress
		// also returns true.
		if (Util.isInsidePolygon(x, y, corners, 4))
		{
			mode = 1;
		}
		return (mode == 0) ? false : handled;
	}

	public void update() {
		applyTransform();
		updateCorners();
	}

	public void drawScaled(float amount) {
		// Balloon calls this for its overlay, with amount scaling the 256 size; 0.77 gives about
		// 197. Type 1 uses beak02 and every other type uses beak01. The batch is flushed at once.
		if (visible) {
			switch (beakType) {
			case 1:
	        	CanvasController.getSpriteBatch().useTexture("img/beak02.png");
				break;
			case 0:
			default:
	        	CanvasController.getSpriteBatch().useTexture("img/beak01.png");
				break;
			}
            Util.origin.x = size.x * amount;
            Util.origin.y = size.y * amount;
            AppContext.setUv(0.0f, 0.0f, 1.0f, 1.0f);
            AppContext.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            CanvasController.getSpriteBatch().drawSprite(transform, Util.origin);
            CanvasController.getSpriteBatch().flush();
		}
	}

	public void setBeakType(int value) {
		beakType = value;
	}

	public void setAnchor(Vector2 value) {
		anchor.set(value.x, value.y);
		// Only the distance is recomputed here; angle keeps its old value.
		offset.y = anchor.length();
	}	

	@Override
	public boolean onTouch(int action, float x, float y) {
		boolean handled = false;
        // A hidden beak ignores touches and returns false.
        if (visible) {
    		switch (action) {
    		case MotionEvent.ACTION_DOWN:
    			this.lastX = x;
    			lastY = y;
				// The next two move events only update lastX and lastY, so the first small motion
				// after pressing does not shift the anchor.
				pressDelay = 2;
    			handled = pickHandle(x, y);
    			break;
    		case MotionEvent.ACTION_UP:
    			this.lastX = x;
    			lastY = y;
            	// Lifting the finger ends the drag. UP and MOVE never report handled.
            	mode = 0;
    			break;
    		case MotionEvent.ACTION_MOVE:
    			if (pressDelay > 0) {
    				pressDelay--;
    			} else if (mode == 1) {
    				// The finger's motion since the last event is added to anchor, and the
    				// distance and direction follow from it. applyTransform applies them on the
    				// next update.
    				anchor.translate(x - this.lastX, y - lastY);
        			offset.y = anchor.length();
        	        angle = anchor.angle() - ((float) Math.PI * 0.5f);
    			}
    			this.lastX = x;
    			lastY = y;
    			break;
    		default:
    			break;
    		}
        }
		return handled;
	}

	public void draw() {
		if (visible) {
			switch (beakType) {
			case 1:
	        	CanvasController.getSpriteBatch().useTexture("img/beak02.png");
				break;
			case 0:
			default:
	        	CanvasController.getSpriteBatch().useTexture("img/beak01.png");
				break;
			}
            AppContext.setUv(0.0f, 0.0f, 1.0f, 1.0f);
			// Type 0 is tinted black; other types are drawn with white.
			if (beakType == 0) {
		        AppContext.setColor(0.0f, 0.0f, 0.0f, 1.0f);
			} else {
	            AppContext.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}
            CanvasController.getSpriteBatch().drawSprite(transform, size);
            CanvasController.getSpriteBatch().flush();
		}
	}

	public void setStep(int value) {
		// Stored one lower because snapAngle increments before use. For example, setStep(7) gives
		// step 7 and localAngle of 0.31415927.
		step = value - 1;
		snapAngle();
	}

	public void drawDebug() {
        GL10 gl = AppContext.getGL();
	    // The texture and colour arrays are switched off while the 8-wide green line from the
	    // parent's centre to the beak's centre is drawn, then switched back on.
	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	    gl.glLoadIdentity();
	    gl.glColor4f(0.0f, 1.0f, 0.0f, 1.0f);
	    GlDraw.setLineWidth(8.0f);
	    GlDraw.drawLine(parentOffset.x, parentOffset.y, center.x, center.y);
	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
	}

	public int getStep() {
		return step;
	}

	public void resetPosition() {
		reset();
		anchor.set(-112.0f, 130.0f);
		offset.y = anchor.length();
		angle = anchor.angle() - ((float) Math.PI * 0.5f);
		// Step 6 with localAngle 0 is the same middle entry that snapAngle would produce.
		step = 6;
        localAngle = 0.0f;
	}

	@Override
	protected void applyTransform() {
        // The order is parent translate, then angle, then the radial offset, then localAngle, then
        // scale. Swapping steps changes where the beak ends up.
        transform.identity();
        // Without a parent, no translation comes before the rotation.
        if (parent != null) {
            parentOffset.set(parent.getCenter());
            parentAngle = parent.getAngle();
            transform.translate(parentOffset.x, parentOffset.y);
        }
        transform.rotate(angle);
        transform.translate(offset.x, offset.y);
        transform.rotate(localAngle);
        transform.scale(scale.x, scale.y);
        center.set(0.0f, 0.0f);
        transform.transform(center);
	}
	
	@Override
	public void snapAngle() {
        // There are thirteen steps, 0 to 12, and the count wraps back to 0 after 12. Neighbouring
        // entries are 0.31415927 apart and span ±1.8849558, with step 6 at 0. From step 12 one
        // call goes to step 0, which is -1.8849558.
        step++;
        if (step > 12) {
            step = 0;
        }
        localAngle = step * 0.06f + -1.8849558f;
        switch (step) {
        case 0:
            localAngle = -1.8849558f;
            break;
        case 1:
            localAngle = -1.5707964f;
            break;
        case 2:
            localAngle = -1.2566371f;
            break;
        case 3:
            localAngle = -0.9424779f;
            break;
        case 4:
            localAngle = -0.62831855f;
            break;
        case 5:
            localAngle = -0.31415927f;
            break;
        case 6:
            localAngle = 0.0f;
            break;
        case 7:
            localAngle = 0.31415927f;
            break;
        case 8:
            localAngle = 0.62831855f;
            break;
        case 9:
            localAngle = 0.9424779f;
            break;
        case 10:
            localAngle = 1.2566371f;
            break;
        case 11:
            localAngle = 1.5707964f;
            break;
        case 12:
            localAngle = 1.8849558f;
            break;
        }
	}
}
