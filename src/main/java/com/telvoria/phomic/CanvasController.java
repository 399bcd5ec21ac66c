/*
 * Drives a photo-comic editor from a GL render loop: one photo slot with four balloon parts, eight
 * stamps, a frame panel and a crop board, all held in static fields shared with the dialogs,
 * listeners and button controller. An integer mode decides what touches, drawing and the edit
 * commands act on. Modes 3000 to 5200 target the photo, the 6000s the stamps, 7000 the panel and
 * 8000 the board, and a few modes fire a one-shot action in update and then move on. A back press
 * stores its target in pendingMode, and the next update applies it. Saving goes from 1001
 * (dialogs) to 1002, where each draw call renders the scene and advances a capture over several
 * frames until it reports done.
 */
package com.telvoria.phomic;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.telvoria.core.GlRenderer;
import com.telvoria.core.TouchEvent;
import com.telvoria.render.AppContext;
import com.telvoria.render.FilePathResolver;
import com.telvoria.render.GlDraw;
import com.telvoria.render.SpriteBatch;
import com.telvoria.render.Texture;
import com.telvoria.render.Util;
import com.telvoria.render.Vector2;

public class CanvasController extends GlRenderer {
    /**
     * Holds the most recently constructed controller, returned by getInstance.
     */
    public static CanvasController instance = null;
    /**
     * Its length matches photoSlotCount (1). Every loop over photo slots is bounded by that count,
     * and getPhotoSlot and isPhotoReady map out-of-range indices to slot 0 or to false.
     */
    static BalloonManager[] photoSlots = new BalloonManager[1];

    /**
     * Fixed at eight: the stamp loops, getStampSlot and hasDuplicateStampValue all use the literal
     * 8.
     */
    static StampSlot[] stampSlots = new StampSlot[8];
    /**
     * Written only by setPhotoSize and handed to ScreenCapture.capture on each save step.
     */
    private static Vector2 photoPixelSize = new Vector2(0.0f, 0.0f);

    public static SpriteBatch spriteBatch;

    /**
     * These defaults hold only until the constructor reads the real screen size, which the
     * progress bar and the fade overlay are laid out from.
     */
    private static float screenWidth = 720.0f;
    private static float screenHeight = 1184.0f;
    /**
     * Starts fully opaque, so the icon overlay drawn by drawFadeOverlay fades out over the first
     * frames.
     */
    private static float fadeAlpha = 1.0f;

    /**
     * Stays -1 until the constructor sets 1000. Dialogs, listeners and handlePickedImage write it
     * directly as well as through setMode.
     */
    static int mode = -1;
    /**
     * -1 means no request. handleBack stores its target here and update applies it on the render
     * side.
     */
    private static int pendingMode = -1;
    /**
     * The mode to return to after a save, recorded by setMode on entering 1001.
     */
    private static int previousMode = -1;

    static FrameOverlay panel;
    static CropOverlay board;

    static int selectedIndex = 0;
    static int selectedStamp = 0;
    /**
     * Which of the selected photo's four parts the part commands (zoom, color, text, type, angle)
     * act on.
     */
    static int selectedPart = 0;

    /**
     * Its parity decides whether a type 1 touch shows the scroll menu again; see processTouches.
     */
    private static int toggleCount = 0;
    private static int unusedCount = 0;
    /**
     * Counts finished capture steps, from 0 to 4, and also sets the fill length in
     * drawSaveProgress.
     */
    private static int saveProgress = 0;
    private static int photoSlotCount = 1;
    /**
     * Only setBalloonCount and setStampCount also change the slots' enabled flags; applySettings
     * stores the numbers alone.
     */
    private static int balloonCount = 1;
    private static int stampCount = 1;
    static int saveCount = 0;
    private static boolean balloonNumbersVisible = false;
    private static boolean stampNumbersVisible = false;

    /**
     * Output folder for saved images, built in the constructor.
     */
    private String photoDir;

    /**
     * Created anew by each showTextInput call.
     */
    EditText textInput = null;
    /**
     * Index of the chosen save size. Each save dialog resets it to 0 and SizeChoiceListener
     * updates it; savePhoto passes it to the capture.
     */
    int dialogChoice = 0;

    /**
     * Must run before any static accessor that touches the slots, panel or board, since they are
     * created here. It also registers this controller with EditorButtonController and leaves the
     * editor in mode 1000.
     */
    public CanvasController(AppContext app) {
        super(app);
        instance = this;
        spriteBatch = new SpriteBatch(128);
        screenWidth = AppContext.getScreenWidth();
        screenHeight = AppContext.getScreenHeight();

        for (int i = 0; i < photoSlotCount; i++) {
            photoSlots[i] = new BalloonManager(app, this, i);
        }

        for (int i = 0; i < 8; i++) {
            stampSlots[i] = new StampSlot(this, i);
        }

        panel = new FrameOverlay();
        board = new CropOverlay();
        TutorialManager.initRenderer();

        // Builds <external storage>/Pictures/pm_image; mkdir creates only the last folder, and its
        // result is not checked, so an existing folder is accepted.
        photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures";
        new File(photoDir);
        photoDir += File.separator + "pm_image";
        new File(photoDir).mkdir();

        EditorButtonController.setEditor(this);
        mode = 1000;
        pendingMode = -1;
        previousMode = -1;
    }

    /**
     * Static entry points for callers off the UI thread: each posts a task to the activity's UI
     * thread, and that task builds the dialog there.
     */
    public static void showWelcomeTutorialOnUiThread() {
        activity.runOnUiThread(new WelcomeTutorialTask());
    }

    public static void showTutorialStopOnUiThread() {
        activity.runOnUiThread(new TutorialStopTask());
    }

    public static CanvasController getInstance() {
        return instance;
    }

    /**
     * Out-of-range indices fall back to slot 0; for example index 3 with one slot returns
     * photoSlots[0].
     */
    public static BalloonManager getPhotoSlot(int index) {
        if (index < 0 || index >= photoSlotCount) {
            index = 0;
        }
        return photoSlots[index];
    }

    /**
     * Same fallback for stamps: -1 or 8 both return stampSlots[0].
     */
    public static StampSlot getStampSlot(int index) {
        if (index < 0 || index >= 8) {
            index = 0;
        }
        return stampSlots[index];
    }

    /**
     * Reports whether any other part of the selected photo already has this type. The part itself
     * is skipped so it never conflicts with itself; for part 2 and value 5 the result is true if
     * part 0, 1 or 3 has type 5.
     */
    public boolean hasDuplicatePhotoValue(int part, int value) {
        for (int i = 0; i < 4; i++) {
            if (i == part) {
                continue;
            }
            if (photoSlots[selectedIndex].getType(i) == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check across the eight stamps' image ids, skipping the given slot.
     */
    public boolean hasDuplicateStampValue(int slot, int value) {
        for (int i = 0; i < 8; i++) {
            if (i == slot) {
                continue;
            }
            if (stampSlots[i].getImageId() == value) {
                return true;
            }
        }
        return false;
    }

    public static void setPhotoSize(float x, float y) {
        // The stored size is in screen pixels, for the capture, while the overlays receive the
        // size in virtual units.
        photoPixelSize.set(AppContext.scale.x * x, AppContext.scale.y * y);
        panel.setPhotoSize(x, y);
        board.setPhotoSize(x, y);
    }

    /**
     * Stores the values without touching the slots' enabled flags (unlike
     * setBalloonCount/setStampCount), then persists everything.
     */
    public static void applySettings(int balloonCount, boolean balloonNumbers, int stampCount, boolean stampNumbers) {
        CanvasController.balloonCount = balloonCount;
        balloonNumbersVisible = balloonNumbers;
        CanvasController.stampCount = stampCount;
        stampNumbersVisible = stampNumbers;
        saveState();
    }

    /**
     * Called from onPause, from applySettings and after a picked photo loads successfully.
     */
    public static void saveState() {
        SaveData.saveAll(photoSlots, stampSlots, panel);
    }

    /**
     * Loaded by onSurfaceCreated after the texture cache is cleared, and unloaded again by
     * onPause.
     */
    private void preloadImages() {
        AppContext.textures.load("img/pm_icon.png");
        AppContext.textures.load("img/pm_number.png");
        AppContext.textures.load("img/beak01.png");
        AppContext.textures.load("img/beak02.png");
    }

    private void releaseImages() {
        AppContext.textures.unload("img/pm_icon.png");
        AppContext.textures.unload("img/pm_number.png");
        AppContext.textures.unload("img/beak01.png");
        AppContext.textures.unload("img/beak02.png");
    }

    /**
     * Request code 0 tells this result apart from the stamp list, which uses request code 1.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Data must not be null, because getData is called on it directly. A resolved file path is
     * preferred and the Uri is the fallback; state is saved only when the load succeeds. The mode
     * returns to 1000 whether or not a photo loaded.
     */
    public static void handlePickedImage(Intent data) {
        Uri uri = data.getData();
        String realPath = FilePathResolver.getFilePath(activity, uri);
        if (realPath != null) {
            if (photoSlots[selectedIndex].loadPhoto(realPath)) {
                saveState();
            }
        } else if (photoSlots[selectedIndex].loadPhoto(uri)) {
            saveState();
        }
        mode = 1000;
    }

    /**
     * Entered through mode 1001. It posts a warning when slot 0 has no photo and otherwise posts
     * the save dialog; loadInterstitial runs first in both cases.
     */
    private void startSave() {
        activity.loadInterstitial();
        if (!isPhotoReady(0)) {
            activity.runOnUiThread(new SaveWarningTask(this));
        } else {
            activity.runOnUiThread(new SaveDialogTask(this));
        }
    }

    /**
     * Any index outside 0 to photoSlotCount-1 yields false.
     */
    public static boolean isPhotoReady(int index) {
        return (index < 0 || index >= photoSlotCount) ? false : photoSlots[index].hasPhoto();
    }

    /**
     * Enables the first count balloons of the selected photo and disables the rest: count 2
     * enables parts 0 and 1, a count of 4 or more enables all four, and 0 or less disables them
     * all.
     */
    public static void setBalloonCount(int count) {
        balloonCount = count;
        for (int i = 0; i < 4; i++) {
            photoSlots[selectedIndex].getBalloon(i).setEnabled(i < count);
        }
    }

    public static void setBalloonNumbersVisible(boolean visible) {
        balloonNumbersVisible = visible;
    }

    /**
     * Same pattern for all eight stamps.
     */
    public static void setStampCount(int count) {
        stampCount = count;
        for (int i = 0; i < 8; i++) {
            stampSlots[i].setEnabled(i < count);
        }
    }

    public static void setStampNumbersVisible(boolean visible) {
        stampNumbersVisible = visible;
    }

    /**
     * setFrame is called only when the value differs, so choosing the current frame again does
     * nothing; setStampValue below works the same way.
     */
    public static void setPanelValue(int value) {
        if (panel.getFrame() != value) {
            panel.setFrame(value);
        }
    }

    public static void setStampValue(int value) {
        if (stampSlots[selectedStamp].getImageId() != value) {
            stampSlots[selectedStamp].setImage(value);
        }
    }

    public static void setSelectedPart(int part) {
        selectedPart = part;
        EditorButtonController.requestMenuUpdate();
    }

    public static void setSelectedStamp(int index) {
        selectedStamp = index;
    }

    public static void setSaveCount(int value) {
        saveCount = value;
    }

    public static int getMode() {
        return mode;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static int getSelectedPart() {
        return selectedPart;
    }

    public static int getSelectedStamp() {
        return selectedStamp;
    }

    public static CropOverlay getBoard() {
        return board;
    }

    /**
     * The null check lets this be called before the constructor has built the board.
     */
    public static boolean isBoardActive() {
        return (board != null) ? board.getVisible() : false;
    }

    public static int getSaveCount() {
        return saveCount;
    }

    public static SpriteBatch getSpriteBatch() {
        return spriteBatch;
    }

    public static float getScreenWidth() {
        return screenWidth;
    }

    public static float getScreenHeight() {
        return screenHeight;
    }

    public static int getBalloonCount() {
        return balloonCount;
    }

    public static int getStampCount() {
        return stampCount;
    }

    public static boolean isStampNumbersVisible() {
        return stampNumbersVisible;
    }

    public static boolean isBalloonNumbersVisible() {
        return balloonNumbersVisible;
    }

    public static float getPhotoRotation() {
        return photoSlots[selectedIndex].getPhotoStore().getRotationOffset();
    }

    public static int getPanelValue() {
        return panel.getFrame();
    }

    /**
     * Renders one frame of the composition in layer order: photo, frame panel, stamps, the photo's
     * balloons, then the selection marker for the active mode group, the number labels and the
     * selected photo's outline. savePhoto also calls it before each capture step.
     */
    private void drawScene() {
        GL10 gl = AppContext.getGL();
        for (int i = 0; i < photoSlotCount; i++) {
            photoSlots[i].drawPhoto();
        }
        panel.draw();

        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        for (int i = 0; i < 8; i++) {
            stampSlots[i].draw();
        }

        for (int i = 0; i < photoSlotCount; i++) {
            photoSlots[i].drawAll();
        }

        // Only the element the current mode targets gets a selection marker; other modes draw
        // none.
        switch (mode) {
            case 3000:
            case 3200:
            case 4000:
            case 5000:
            case 5200:
                photoSlots[selectedIndex].drawSelection();
                break;
            case 6000:
            case 6200:
            case 6300:
                stampSlots[selectedStamp].drawSelection();
                break;
            case 8000:
                board.render(false);
                break;
            default:
                break;
        }

        // Number labels are skipped while the mode is 1002, so they are not drawn during a save
        // capture. All enabled labels share one batch bound to the number texture, flushed once.
        if (mode != 1002) {
            Texture numTex = AppContext.textures.get("img/pm_number.png");
            spriteBatch.beginWith(numTex);
            if (balloonNumbersVisible) {
                for (int i = 0; i < 4; i++) {
                    if (photoSlots[selectedIndex].getBalloon(i).isEnabled()) {
                        photoSlots[selectedIndex].getBalloon(i).drawNumber();
                    }
                }
            }
            if (stampNumbersVisible) {
                for (int i = 0; i < 8; i++) {
                    if (stampSlots[i].isEnabled()) {
                        stampSlots[i].drawNumber();
                    }
                }
            }
            spriteBatch.flush();
        }

        photoSlots[selectedIndex].drawPhotoOutline();
    }

    /**
     * Runs once per draw call while the mode is 1002. With no photo in slot 0 it aborts and
     * restores previousMode. Otherwise it redraws the scene and runs one capture step with the
     * current count; a true result resets the count, restores the mode and posts the confirmation.
     */
    private void savePhoto() {
        if (!photoSlots[0].hasPhoto()) {
            saveProgress = 0;
            mode = previousMode;
            return;
        }

        drawScene();

        long timestamp = System.currentTimeMillis();
        // The name uses seconds since the epoch; for example 5999 ms gives /pm_5.jpg.
        String fileName = File.separator + "pm_" + String.valueOf(timestamp / 1000) + ".jpg";

        // capture runs over several frames; saveProgress counts the finished steps
        if (ScreenCapture.capture(photoDir + fileName, photoPixelSize, saveProgress,
                board, dialogChoice)) {
            saveProgress = 0;
            mode = previousMode;
            notifySaved();
        } else {
            // Capped at 4, so the fill stays at full width while any further steps run.
            saveProgress++;
            if (saveProgress > 4) {
                saveProgress = 4;
            }
        }
    }

    private void notifySaved() {
        activity.runOnUiThread(new SaveDoneTask(this));
    }

    /**
     * Options 0 to 2 map to dialogChoice values. The mode is restored before the dialog opens so
     * the editor does not stay in 1001, and dialogChoice starts at 0 to match the preselected
     * first item.
     */
    final void showSaveSizeDialog() {
        String[] options = new String[]{
                activity.getString(R.string.dlg_size_standard),
                activity.getString(R.string.dlg_size_400x400),
                activity.getString(R.string.dlg_size_180x180)
        };
        mode = previousMode;
        dialogChoice = 0;
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.i_save)
                .setTitle(R.string.dlg_save_size)
                .setSingleChoiceItems(options, 0, new SizeChoiceListener(this))
                .setPositiveButton(R.string.dlg_save, new SaveSizeOkListener(this))
                .setNegativeButton(R.string.dlg_cancel, new SaveSizeCancelListener(this))
                .show();
    }

    /**
     * Draws a black bar 80% wide and 5% high, filled white in quarters, one quarter per step. On a
     * 720-wide screen the bar is 576 wide; at step 2 the fill is 288 wide, centred at 360 - 288 +
     * 144 + 3 = 219, so its left edge sits 3 pixels inside the bar's left edge at 72.
     */
    private void drawSaveProgress() {
        GL10 gl = AppContext.getGL();
        float barWidth = screenWidth * 0.8f;
        float barHeight = screenHeight * 0.05f;

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        GlDraw.fillCenteredRect(screenWidth * 0.5f, screenHeight * 0.5f, barWidth, barHeight);

        float progress = barWidth / 4.0f * (float) saveProgress;
        float x = screenWidth * 0.5f - barWidth * 0.5f + progress * 0.5f + 3.0f;
        float y = screenHeight * 0.5f;
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        GlDraw.fillCenteredRect(x, y, progress, barHeight * 0.9f);
    }

    /**
     * Alpha drops by 0.02 per draw call, so from 1.0 the overlay is gone after about 50 frames.
     * Once the value reaches zero or below it is clamped to 0 and nothing more is drawn.
     */
    private void drawFadeOverlay() {
        if (fadeAlpha > 0.0f) {
            fadeAlpha -= 0.02f;
            if (fadeAlpha > 0.0f) {
                Texture tex = AppContext.textures.get("img/pm_icon.png");
                if (tex != null) {
                    GL10 gl = AppContext.getGL();
                    gl.glLoadIdentity();
                    gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                    gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                    AppContext.setColor(1.0f, 1.0f, 1.0f, fadeAlpha);

                    spriteBatch.beginWith(tex);
                    // Two quads are cut from different regions of the icon texture, sized 256x64
                    // and 128x128, and placed on either side of the horizontal centre at a height
                    // of 128.
                    Util.origin.set((screenWidth * 0.5f + 190.0f) - 128.0f, 128.0f);
                    Util.offset.set(256.0f, 64.0f);
                    AppContext.setUv(0.0f, 0.0f, 1.0f, 0.25f);
                    spriteBatch.addRect(Util.origin, Util.offset);

                    Util.origin.set((screenWidth * 0.5f - 190.0f) + 64.0f, 128.0f);
                    Util.offset.set(128.0f, 128.0f);
                    AppContext.setUv(0.0f, 0.25f, 0.5f, 0.75f);
                    spriteBatch.addRect(Util.origin, Util.offset);

                    spriteBatch.flush();
                    // Resets to opaque white so later batches are not drawn with the fading alpha.
                    AppContext.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                }
            } else {
                fadeAlpha = 0.0f;
            }
        }
    }

    /**
     * Handles every queued touch event in two passes. A type 0 event first decides what was hit,
     * which may change the selection or the mode; then every event is forwarded to the element the
     * mode now targets.
     */
    private void processTouches() {
        List<TouchEvent> touches = activity.getTouch().getTouchEvents();
        int touchCount = touches.size();

        for (int t = 0; t < touchCount; t++) {
            TouchEvent touch = touches.get(t);
            int action = touch.getType();
            float x = touch.getX();
            float y = touch.getY();

            switch (action) {
                case 0:
                    // stays true when the touch hit no stamp or balloon
                    boolean missed = true;

                    // In stamp modes the selected stamp gets the first claim, then the photo
                    // (switching to 3000), then the other visible stamps in index order, where the
                    // lowest-index hit becomes selected.
                    if (mode == 6000 || mode == 6200 || mode == 6300) {
                        if (stampSlots[selectedStamp].onTouch(action, x, y)) {
                            missed = false;
                        } else if (photoSlots[selectedIndex].onTouch(mode, action, x, y)) {
                            setMode(3000);
                            missed = false;
                        } else {
                            for (int s = 0; s < 8; s++) {
                                if (stampSlots[s].getVisible()
                                        && stampSlots[s].onTouch(action, x, y)) {
                                    selectedStamp = s;
                                    missed = false;
                                    break;
                                }
                            }
                        }
                    } else if (mode != 8000) {
                        // Outside the stamp modes and 8000 the photo gets the first claim; a hit
                        // on a visible stamp switches to 6000 and selects that stamp.
                        if (photoSlots[selectedIndex].onTouch(mode, action, x, y)) {
                            missed = false;
                        } else {
                            for (int s = 0; s < 8; s++) {
                                if (stampSlots[s].getVisible()
                                        && stampSlots[s].onTouch(action, x, y)) {
                                    setMode(6000);
                                    selectedStamp = s;
                                    missed = false;
                                    break;
                                }
                            }
                        }
                    } else {
                        // In mode 8000 a touch never counts as a miss, so the menu is left as it
                        // is.
                        missed = false;
                    }

                    // Each miss hides the scroll menu and increments toggleCount, and a type 1
                    // event shows it again only when the count is even. The first miss makes the
                    // count 1 and the menu stays hidden; a second miss makes it 2, and the
                    // following type 1 event brings the menu back. handleBack and entering 8000
                    // reset the count to 0.
                    if (missed) {
                        EditorButtonController.setScrollVisible(false);
                        toggleCount++;
                    }
                    break;

                case 1:
                    if (toggleCount % 2 == 0) {
                        EditorButtonController.setScrollVisible(true);
                    }
                    break;

                default:
                    break;
            }

            // Runs after the selection above, so a stamp just selected, or the photo after the
            // switch to 3000, also receives this event. An element already hit above gets the same
            // event a second time here.
            switch (mode) {
                case 3000:
                case 3200:
                case 4000:
                case 5000:
                case 5200:
                    photoSlots[selectedIndex].onTouch(mode, action, x, y);
                    break;
                case 6000:
                case 6200:
                case 6300:
                    stampSlots[selectedStamp].onTouch(action, x, y);
                    break;
                case 8000:
                    board.onTouch(action, x, y);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void update(float deltaTime) {
        // A pending back-navigation target is applied before input is read and is cleared once
        // setMode reports true.
        if (pendingMode != -1 && setMode(pendingMode)) {
            pendingMode = -1;
        }

        // While the tutorial is active it receives the tick and touches are not processed.
        if (TutorialManager.isActive()) {
            TutorialManager.tick(deltaTime);
        } else {
            processTouches();
        }

        // One-shot modes run their action once and move on, so the next frame does not repeat it.
        // 1003 opens the gallery and waits in 1004 until handlePickedImage or onSurfaceCreated
        // sets 1000. 5001 posts the text dialog and waits in 5002 until showTextInput sets 5000.
        // 5003 and 5004 call setSpeechVertical on the selected part and return to 5000.
        switch (mode) {
            case 1003:
                pickImageFromGallery();
                mode = 1004;
                break;
            case 5001:
                showTextInputOnUiThread();
                mode = 5002;
                break;
            case 5003:
                photoSlots[selectedIndex].setSpeechVertical(selectedPart, false);
                mode = 5000;
                break;
            case 5004:
                photoSlots[selectedIndex].setSpeechVertical(selectedPart, true);
                mode = 5000;
                break;
            default:
                break;
        }

        // Slots, panel and board advance every frame whatever the mode.
        for (int i = 0; i < photoSlotCount; i++) {
            photoSlots[i].updateAll(deltaTime);
        }
        for (int i = 0; i < 8; i++) {
            stampSlots[i].update(deltaTime);
        }
        panel.update(deltaTime);
        board.update(deltaTime);
    }

    @Override
    public void draw(float deltaTime) {
        GL10 gl = AppContext.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_BLEND);

        // In mode 1002 savePhoto draws the scene itself and runs one capture step. The board,
        // progress bar and fade overlay are drawn only after that step within the same frame.
        boolean capturing = false;
        if (mode == 1002) {
            capturing = true;
            savePhoto();
        } else {
            drawScene();
        }

        board.draw();

        if (capturing) {
            drawSaveProgress();
        }

        drawFadeOverlay();
    }

    /**
     * Returns true when the back press was handled. While a tutorial is active it acts only if the
     * tutorial is holding. With the scroll menu hidden the press only reveals it; otherwise the
     * mode steps up one level through pendingMode, for example 5200 to 5000, 5000 to 3000 and 3000
     * to 1000. Unlisted modes, such as 1000, return false.
     */
    public static boolean handleBack() {
        boolean triggered = false;
        toggleCount = 0;
        if (!TutorialManager.isActive() || TutorialManager.isHolding()) {
            if (!EditorButtonController.isScrollVisible()) {
                EditorButtonController.setScrollVisible(true);
                triggered = true;
            } else {
                switch (mode) {
                    case 1003:
                    case 1004:
                        pendingMode = 1000;
                        triggered = true;
                        break;
                    case 3000:
                        pendingMode = 1000;
                        triggered = true;
                        break;
                    case 3200:
                    case 4000:
                    case 5000:
                        pendingMode = 3000;
                        triggered = true;
                        break;
                    case 5200:
                        pendingMode = 5000;
                        triggered = true;
                        break;
                    case 6000:
                        pendingMode = 1000;
                        triggered = true;
                        break;
                    case 6200:
                    case 6300:
                        pendingMode = 6000;
                        triggered = true;
                        break;
                    case 7000:
                        pendingMode = 1000;
                        triggered = true;
                        break;
                    case 7200:
                        pendingMode = 7000;
                        triggered = true;
                        break;
                    case 8000:
                        pendingMode = 1000;
                        triggered = true;
                        break;
                }
            }
        }
        return triggered;
    }

    @Override
    public void onSurfaceCreated() {
        GL10 gl = AppContext.getGL();
        gl.glClearColor(0.0f, 0.3f, 0.3f, 1.0f);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // Saved state is loaded before the texture cache is cleared and refilled; the slots,
        // stamps and panel then reload their images. A false result from loadAll shows the update
        // notice after the menu refresh.
        boolean loadedOk = SaveData.loadAll(photoSlots, stampSlots, panel, board);
        AppContext.textures.clear();
        preloadImages();

        for (int i = 0; i < photoSlotCount; i++) {
            photoSlots[i].reloadAll();
        }
        for (int i = 0; i < 8; i++) {
            stampSlots[i].loadImage();
        }
        panel.reload();
        AppContext.getRenderCache().reset();

        // A gallery pick still waiting in 1004 drops back to 1000 when the surface is created
        // again.
        if (mode == 1004) {
            mode = 1000;
        }

        EditorButtonController.requestMenuUpdate();
        if (!loadedOk) {
            showUpdateNotice();
        }
    }

    private void showUpdateNotice() {
        activity.runOnUiThread(new UpdateDialogTask(this));
    }

    public void onResume() {
    }

    @Override
    public void onPause() {
        // State is saved before the images are released; the next onSurfaceCreated refills the
        // texture cache.
        saveState();
        releaseImages();
        for (int i = 0; i < photoSlotCount; i++) {
            photoSlots[i].pauseAll();
        }
        for (int i = 0; i < 8; i++) {
            stampSlots[i].releaseImage();
        }
        AppContext.textures.clear();
    }

    public void onUpdate(float deltaTime) {
        update(deltaTime);
    }

    /**
     * Nothing is left to free here: onPause, which always runs first, released the textures.
     */
    @Override
    public void dispose() {
    }

    /**
     * Mirroring applies only in mode 6000; every other mode ignores it.
     */
    public void mirrorSelected(boolean horizontal) {
        if (mode == 6000) {
            if (horizontal) {
                stampSlots[selectedStamp].mirrorX();
            } else {
                stampSlots[selectedStamp].mirrorY();
            }
        }
    }

    /**
     * Chooses the target by mode: board (8000), panel (7000), selected stamp (6000), otherwise the
     * selected part of the photo; nextSelectedColor uses the same targets.
     */
    public void zoomSelected(boolean enlarge) {
        if (mode == 8000) {
            board.zoom(enlarge);
        } else if (mode == 7000) {
            panel.zoom(enlarge);
        } else if (mode == 6000) {
            stampSlots[selectedStamp].zoom(enlarge);
        } else {
            photoSlots[selectedIndex].zoomPart(selectedPart, enlarge);
        }
    }

    public void setPartFont(int value) {
        photoSlots[selectedIndex].setSpeechFont(selectedPart, value);
    }

    public void setPartValue(int value) {
        photoSlots[selectedIndex].setType(selectedPart, value);
    }

    public void nextSelectedColor() {
        if (mode == 6000) {
            stampSlots[selectedStamp].nextColor();
        } else if (mode == 7000) {
            panel.nextColor();
        } else if (mode == 8000) {
            board.nextColor();
        } else {
            photoSlots[selectedIndex].nextPartColor(selectedPart);
        }
    }

    /**
     * Only the five listed modes toggle anything; any other mode, such as 3200 or 6200, does
     * nothing.
     */
    public void toggleSelectedVisible() {
        switch (mode) {
            case 3000:
                photoSlots[selectedIndex].toggleBalloonVisible(selectedPart);
                break;
            case 5000:
                photoSlots[selectedIndex].toggleSpeechVisible(selectedPart);
                break;
            case 6000:
                stampSlots[selectedStamp].toggleVisible();
                break;
            case 7000:
                panel.toggleVisible();
                break;
            case 8000:
                board.toggleVisible();
                break;
        }
    }

    /**
     * Request code 1 marks the stamp-list result; the category is passed in the "index" extra.
     */
    public void openStampList(int category) {
        Intent intent = new Intent(activity, PmStampList.class);
        intent.putExtra("index", category);
        activity.startActivityForResult(intent, 1);
    }

    public boolean hasSelectedBeak() {
        return photoSlots[selectedIndex].getBalloon(selectedPart).getBeak().getVisible();
    }

    /**
     * Snaps the angle of the panel (7000), the selected stamp (6000) or otherwise the selected
     * part.
     */
    public void rotateSelected(int delta) {
        if (mode == 7000) {
            panel.snapAngle();
        } else if (mode == 6000) {
            stampSlots[selectedStamp].snapAngle();
        } else {
            photoSlots[selectedIndex].snapPartAngle(selectedPart);
        }
    }

    /**
     * Returns to one balloon and one stamp with panel and board hidden. Unlike applyLayout it does
     * not relayout the photo, clear stamp 0 or reset the frame to 0.
     */
    public void resetLayout() {
        setBalloonCount(1);
        setStampCount(1);
        panel.setVisible(false);
        board.setVisible(false);
        EditorButtonController.requestMenuUpdate();
    }

    public void applyLayout(int beaks, int stamps) {
        setBalloonCount(beaks);
        photoSlots[0].relayoutAll();
        setStampCount(stamps);
        stampSlots[0].clear();
        panel.setFrame(0);
        panel.setVisible(false);
        board.setVisible(false);
        EditorButtonController.requestMenuUpdate();
    }

    public void openConfig() {
        Intent intent = new Intent(activity, PmConfig.class);
        activity.startActivity(intent);
    }

    /**
     * While the tutorial is active, help opens the PmHelp activity; otherwise a choice dialog is
     * posted to the UI thread.
     */
    public void openHelp() {
        if (TutorialManager.isActive()) {
            Intent intent = new Intent(activity, PmHelp.class);
            activity.startActivity(intent);
        } else {
            activity.runOnUiThread(new HelpDialogTask(this));
        }
    }

    public void showRatingOnUiThread() {
        activity.runOnUiThread(new RatingDialogTask(this));
    }

    public void showResetOnUiThread() {
        activity.runOnUiThread(new ResetDialogTask(this));
    }

    /**
     * previousMode is restored first, so the editor leaves 1001 while the message is shown.
     */
    public void showSaveWarning() {
        mode = previousMode;
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.i_load)
                .setTitle(R.string.dlg_information)
                .setMessage(R.string.dlg_save_warning)
                .setPositiveButton(R.string.dlg_ok, new SaveWarningOkListener(this))
                .show();
    }

    /**
     * As with the size dialog, the mode leaves 1001 and dialogChoice goes back to 0 before the
     * dialog shows.
     */
    public void showSaveDialog() {
        mode = previousMode;
        dialogChoice = 0;
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.i_save)
                .setTitle(R.string.dlg_save_title)
                .setMessage(R.string.dlg_save_message)
                .setPositiveButton(R.string.dlg_save, new SetMode1002Listener(this))
                .setNegativeButton(R.string.dlg_cancel, new SaveCancelListener(this))
                .show();
    }

    /**
     * Not cancelable, so it closes only through its OK button.
     */
    public void showSaveDone() {
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.i_save)
                .setTitle(R.string.dlg_save_title)
                .setMessage(R.string.dlg_save_done_message)
                .setCancelable(false)
                .setPositiveButton("OK", new SaveDoneOkListener(this))
                .show();
    }

    /**
     * Reached from mode 5001 through TextInputTask on the UI thread. It sets mode 5000 at once so
     * the 5002 wait ends, and it prefills the box with the part's current text.
     */
    public void showTextInput() {
        textInput = new EditText(activity);
        textInput.setBackgroundColor(Color.WHITE);
        textInput.setText(photoSlots[selectedIndex].getText(selectedPart));
        mode = 5000;
        TutorialManager.notifyReady();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dlg_words)
                .setView(textInput)
                .setPositiveButton(R.string.dlg_ok, new InputConfirmListener(this))
                .setNegativeButton(R.string.dlg_cancel, new TextInputCancelListener(this))
                .show();
    }

    public void showResetDialog() {
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.i_info)
                .setTitle(R.string.dlg_reset_title)
                .setMessage(R.string.dlg_reset_message)
                .setPositiveButton(R.string.dlg_reset, new ResetPositionListener(this))
                .setNegativeButton(R.string.dlg_cancel, new ResetCancelListener(this))
                .show();
    }

    public void showUpdateDialog() {
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.i_info)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton("OK", new UpdateOkListener(this))
                .show();
    }

    public void showRatingDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rating_title)
                .setMessage(R.string.rating_message)
                .setPositiveButton("OK", new RateAppListener(this))
                .setNegativeButton("Cancel", new RatingCancelListener(this))
                .show();
    }

    /**
     * The five items map to choice indices 0 to 4 for HelpChoiceListener, with the last being the
     * cancel entry.
     */
    final void showHelpDialog() {
        String[] options = new String[]{
                activity.getString(R.string.dlg_manual),
                activity.getString(R.string.dlg_tutorial_1),
                activity.getString(R.string.dlg_tutorial_2),
                activity.getString(R.string.dlg_tutorial_3),
                activity.getString(R.string.dlg_cancel)
        };
        dialogChoice = 0;
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.i_help)
                .setTitle(R.string.dlg_help)
                .setItems(options, new HelpChoiceListener(this))
                .show();
    }

    private void showTextInputOnUiThread() {
        activity.runOnUiThread(new TextInputTask(this));
    }

    /**
     * Not cancelable, so the user must pick start or cancel; the stop dialog below works the same
     * way.
     */
    static void showWelcomeTutorial() {
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.i_info)
                .setTitle(R.string.dlg_tutorial_title_welcome)
                .setMessage(R.string.dlg_tutorial_start_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_start, new TutorialStartListener())
                .setNegativeButton(R.string.dlg_cancel, new TutorialStartCancelListener())
                .show();
    }

    static void showTutorialStopDialog() {
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.i_info)
                .setTitle(R.string.dlg_tutorial_title)
                .setMessage(R.string.dlg_tutorial_stop_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_stop, new TutorialStopListener())
                .setNegativeButton(R.string.dlg_cancel, new TutorialStopCancelListener())
                .show();
    }

    /**
     * Returns true when the mode is already newMode or was switched. Entering 1001 records the
     * mode being left in previousMode and starts the save flow. Any other change requests a menu
     * update when the group values from PresetColors.roundDownToHundred differ, and entering 8000
     * resets toggleCount and shows the scroll menu and the board.
     */
    public boolean setMode(int newMode) {
        boolean changed = true;
        if (mode != newMode) {
            int currentTier = mode;
            int currentGroup = PresetColors.roundDownToHundred(currentTier);
            int newGroup = PresetColors.roundDownToHundred(newMode);

            // 1001 remembers the current mode so the save dialogs can return to it
            if (newMode == 1001) {
                previousMode = currentTier;
                mode = newMode;
                startSave();
            } else {
                mode = newMode;
                if (currentTier != mode) {
                    if (currentGroup != newGroup) {
                        EditorButtonController.requestMenuUpdate();
                    }
                    switch (mode) {
                        case 8000:
                            toggleCount = 0;
                            EditorButtonController.setScrollVisible(true);
                            board.setVisible(true);
                            break;
                    }
                } else {
                    changed = false;
                }
            }
        }
        return changed;
    }
}
