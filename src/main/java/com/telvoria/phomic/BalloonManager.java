/*
 * Owns the four balloons of one comic panel together with the panel's PhotoTexture, and forwards
 * per-index calls from CanvasController to them. The centre of the virtual screen, taken at
 * construction, is the origin from which each balloon is placed. onTouch routes a touch to the
 * selected balloon's body, beak or caption according to the value passed in. Otherwise it falls
 * back to hitBalloon, which may select another balloon and change the mode. The update, draw,
 * pause, reload and relayout passes visit the balloons in index order.
 */
package com.telvoria.phomic;

import android.net.Uri;

import com.telvoria.render.AppContext;
import com.telvoria.render.Vector2;

public class BalloonManager {
    /**
     * Type codes read by Balloon.setType. The numbers between 5, 10 and 20 are unused, and setType
     * queues nothing for any value not listed.
     */
    public static final int BALLOON_NONE = 0;
    public static final int BALLOON_01 = 1;
    public static final int BALLOON_02 = 2;
    public static final int BALLOON_03 = 3;
    public static final int BALLOON_04 = 4;
    public static final int BALLOON_05 = 5;
    public static final int BALLOON_10 = 10;
    public static final int BALLOON_11 = 11;
    public static final int BALLOON_12 = 12;
    public static final int BALLOON_9P01 = 20;
    public static final int BALLOON_9P02 = 21;

    private CanvasController game;
	private PhotoTexture photoStore;
    /**
     * Number of balloons visited by updateAll and drawAll; the other loops use 4 directly.
     */
    private int count = 4;

    private Vector2 origin = new Vector2(0, 0);
	private Vector2 size = new Vector2(0, 0);

    private Balloon[] balloons = new Balloon[4];
	private int panelId = 0;

	public BalloonManager(AppContext context, CanvasController game, int panelId) {
		this.game = game;
		this.panelId = panelId;
		// Origin and size are read from the virtual screen once. Balloons read origin later
		// through getOriginX and getOriginY.
		origin.x = AppContext.getVirtualWidth() * 0.5f;
		origin.y = AppContext.getVirtualHeight() * 0.5f;
		size.x = AppContext.getVirtualWidth();
		size.y = AppContext.getVirtualHeight();
		photoStore = new PhotoTexture(context);

		// The balloons must be built after origin is set, because their constructors read it.
		for (int i = 0; i < 4; i++) {
			balloons[i] = new Balloon(this, i);
		}
	}

	public Balloon getBalloon(int index) {
		// index must be 0 to 3, as for every per-index method here.
		return balloons[index];
	}

    public void drawPhoto() {
		photoStore.draw();
	}

	public boolean loadPhoto(String photoPath) {
		return photoStore.setPath(photoPath);
	}

	public boolean loadPhoto(Uri uri) {
		return photoStore.setUri(uri);
	}

	public void setSpeechText(int index, String text) {
		balloons[index].setSpeechText(text);
	}

	public void setSpeechVertical(int index, boolean vertical) {
		balloons[index].getSpeech().setVertical(vertical);
	}

	public void setType(int index, int type) {
		balloons[index].setType(type);
	}

	public void updateAll(Float value) {
		// Each balloon applies its queued type change or refreshes its transforms; see
		// Balloon.update.
		for (int i = 0; i < count; i++) {
			balloons[i].update();
		}
	}

	public boolean onTouch(int action, int pointer, float x, float y) {
		// handled starts true, so a case that breaks after a hit without setting it returns true.
		boolean handled = true;
		int currentIndex = CanvasController.getSelectedPart();
		switch (action) {
		// For these values the selected balloon's body is tried first, even while hidden when the
		// value is 3000 or 3200. A body hit sets mode 3200 for 3200 and mode 3000 otherwise. Next
		// the caption is tried if it has text, and a hit sets mode 5000. Each break leaves the
		// switch and skips hitBalloon.
		case 1000:
		case 3000:
		case 3200:
		case 6000:
		case 6200:
		case 6300:
		case 7000:
		case 7200:
            if (balloons[currentIndex].isEnabled()) {
                if (balloons[currentIndex].getVisible() || (action == 3000) || (action == 3200)) {
                    if (balloons[currentIndex].onTouch(pointer, x, y)) {
                        if (action == 3200) {
                            handled = game.setMode(3200);
                        } else {
                            handled = game.setMode(3000);
                        }
                        break;
                    }
                }
                if (balloons[currentIndex].getSpeech().getTextLength() > 0) {
                	if (balloons[currentIndex].getSpeech().onTouch(pointer, x, y)) {
                        handled = game.setMode(5000);
                        break;
                	}
                }
            }
			// Reached only when nothing on the selected balloon was hit, or when that balloon is
			// disabled.
			handled = hitBalloon(action, pointer, x, y);
			break;
		// The beak is tried first, and only on a visible balloon with a visible beak. A beak hit
		// keeps the mode and returns true. Then the body is tried (mode 3000), then the caption
		// (mode 5000).
		case 4000:
            if (balloons[currentIndex].isEnabled()) {
                if (balloons[currentIndex].getVisible()) {
                    if (balloons[currentIndex].getBeak().getVisible()) {
                        if (balloons[currentIndex].getBeak().onTouch(pointer, x, y)) {
                        	break;
                        }
                    }
                    if (balloons[currentIndex].onTouch(pointer, x, y)) {
                        handled = game.setMode(3000);
                        break;
                    }
                }
                if (balloons[currentIndex].getSpeech().getTextLength() > 0) {
                	if (balloons[currentIndex].getSpeech().onTouch(pointer, x, y)) {
                        handled = game.setMode(5000);
                        break;
                	}
                }
            }
			handled = hitBalloon(action, pointer, x, y);
			break;
		// The caption is tried first, and a hit there leaves the mode as it is. The body comes
		// second and switches to mode 3000.
		case 5000:
		case 5200:
            if (balloons[currentIndex].isEnabled()) {
                if (balloons[currentIndex].getSpeech().getTextLength() > 0) {
                	if (balloons[currentIndex].getSpeech().onTouch(pointer, x, y)) {
                        break;
                	}
                }
                if (balloons[currentIndex].getVisible()) {
                    if (balloons[currentIndex].onTouch(pointer, x, y)) {
                        handled = game.setMode(3000);
                        break;
                    }
                }
            }
			handled = hitBalloon(action, pointer, x, y);
			break;
		default:
			// Any other value is not handled here and returns false.
			handled = false;
			break;
		}
		return handled;
	}

    /**
     * Picks the first enabled balloon other than the selected one that is hit, and selects it. A
     * hidden balloon is selected in speech mode when its speech text is hit.
     */
    private boolean hitBalloon(int action, int pointer, float x, float y) {
    	boolean handled = false;
        int currentIndex = CanvasController.getSelectedPart();
        // Balloons are tried from index 0 upward and the first hit wins. A visible balloon is
        // tested only on its body and a hidden one only on its caption, so a visible balloon's
        // caption cannot select it from here.
        for (int i = 0; i < 4; i++) {
            if ((i != currentIndex) && (balloons[i].isEnabled())) {
                if (balloons[i].getVisible()) {
                    if (balloons[i].onTouch(pointer, x, y)) {
                        if (action == 3200) {
                            CanvasController.setSelectedPart(i);
                            handled = game.setMode(3200);
                        } else {
                            CanvasController.setSelectedPart(i);
                            handled = game.setMode(3000);
                        }
                        break;
                    }
                } else {
                    if (balloons[i].getSpeech().getTextLength() > 0 && balloons[i].getSpeech().onTouch(pointer, x, y)) {
                        CanvasController.setSelectedPart(i);
                        handled = game.setMode(5000);
                        break;
                    }
                }
            }
        }
        // false when no other enabled balloon was hit; otherwise the result of setMode.
        return handled;
    }

	public boolean hasPhoto() {
		return photoStore.isLoaded();
	}

	public int getType(int index) {
		return balloons[index].getType();
	}

	public void drawAll() {
		for (int i = 0; i < count; i++) {
			balloons[i].draw();
		}
	}

	public void zoomPart(int index, boolean enlarge) {
		balloons[index].zoomPart(enlarge);
	}

	public void setSpeechFont(int index, int value) {
		balloons[index].getSpeech().setFontType(value);
	}

	public void drawSelection() {
		// Only the selected balloon is asked, and it draws nothing unless this panel is also the
		// selected panel.
		int index = CanvasController.getSelectedPart();
		balloons[index].drawSelection();
	}

	/**
	 * Calling this twice shows the balloon again.
	 */
	public void toggleBalloonVisible(int index) {
		balloons[index].toggleVisible();
	}

	public void drawPhotoOutline() {
		photoStore.drawOutline();
	}

	public String getText(int index) {
        return balloons[index].getText();
    }

	public void reloadAll() {
		// The photo comes first, then each balloon's texture and caption layer; pauseAll releases
		// them in the same order.
		photoStore.reload();
		for (int i = 0; i < 4; i++) {
			balloons[i].reload();
		}
	}

	public void toggleSpeechVisible(int index) {
		balloons[index].toggleSpeechVisible();
	}

	public void pauseAll() {
		photoStore.unload();
		for (int i = 0; i < 4; i++) {
			balloons[i].pause();
		}
	}

	public void snapPartAngle(int index) {
		balloons[index].snapPartAngle();
	}

	public void relayoutAll() {
		// Each onResize also calls setType(01), so after the next update every balloon shows type
		// 01 again.
		for (int i = 0; i < 4; i++) {
			balloons[i].onResize();
		}
	}

	public void nextPartColor(int index) {
		balloons[index].nextPartColor();
	}

	public PhotoTexture getPhotoStore() {
		return photoStore;
	}

	public void resetPosition(int index) {
		balloons[index].resetPosition();
	}

	public String getPhotoPath() {
		return photoStore.getPath();
	}

	public int getPanelId() {
		return panelId;
	}

	public float getOriginX() {
		return origin.x;
	}

	public float getOriginY() {
		return origin.y;
	}
}
