package com.telvoria.phomic;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telvoria.host.ShadowGlRenderThread;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts MainActivity as the README does (render thread and GL stand-ins) and drives it as a user:
 * clicks, touches on the canvas, dialog answers and results of the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorTest {
    ActivityController<MainActivity> launch;
    MainActivity activity;

    @Before
    public void launch() {
        // A device has a Pictures folder; the editor makes pm_image inside it.
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        start();
    }

    void start() {
        // setup creates, starts and resumes the activity.
        launch = Robolectric.buildActivity(MainActivity.class).setup();
        activity = launch.get();
        // Five frames let the first drawing finish before a test acts.
        frames(5);
    }

    /** Closes the activity; static editor state that outlives it is put back. */
    @After
    public void close() {
        // Nothing to close when the activity is already gone.
        if (launch == null) {
            return;
        }
        // This static state outlives the activity. Left as is, it would carry into the next test.
        TutorialManager.setStep(0);
        CanvasController.getPhotoSlot(0).loadPhoto("");
        CanvasController.setSaveCount(0);
        CanvasController.setSelectedPart(0);
        CanvasController.setSelectedStamp(0);
        CanvasController.setBalloonNumbersVisible(false);
        CanvasController.setStampNumbersVisible(false);
        EditorButtonController.setScrollVisible(true);
        // Two frames let the render thread apply the resets before the activity is destroyed.
        frames(2);
        launch.pause().stop().destroy();
        launch = null;
    }

    void restart() {
        launch.pause().stop().destroy();
        start();
    }

    /** Leaves the activity for another screen and comes back, as the surface is then made anew. */
    void pauseAndResume() {
        launch.pause();
        launch.resume();
        frames(5);
    }

    static void frames(int count) {
        ShadowGlRenderThread.runFrames(count);
    }

    void click(int id) {
        View button = activity.findViewById(id);
        // performClick returns false when no listener is set. The error names the view.
        if (!button.performClick()) {
            throw new AssertionError(activity.getResources().getResourceEntryName(id) + " has no listener");
        }
        // Three frames let the render thread act on the click.
        frames(3);
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are view pixels. The event is recycled once dispatched, since the view does
        // not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.findViewById(R.id.viewGl).dispatchTouchEvent(event);
        event.recycle();
    }

    /** A press, three small jitters the widgets ignore, one move by (dx, dy) and the release. */
    void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The jitters repeat the press point exactly.
        for (int i = 0; i < 3; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        frames(3);
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(3);
    }

    static AlertDialog dialog() {
        // This is the latest dialog shown, even if it was already answered. Call it right after
        // the action that opens one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        frames(3);
    }

    static void choose(AlertDialog dialog, int item) {
        shadowOf(dialog).clickOnItem(item);
        frames(3);
    }

    /** The intent that MainActivity last started for a result, or null. */
    Intent startedForResult() {
        // Each call takes the intent off the queue, so a second call gets the next intent or null.
        ShadowActivity.IntentForResult next = shadowOf((Activity) activity).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    /** The other screen returns its result: MainActivity is paused meanwhile, as on a device. */
    void returnResult(Intent started, Intent data) {
        launch.pause();
        // The result is always RESULT_OK. A cancelled pick is a plain pauseAndResume.
        shadowOf((Activity) activity).receiveResult(started, Activity.RESULT_OK, data);
        launch.resume();
        frames(5);
    }

    /** A JPEG photo of the given size in the app's cache, with an EXIF orientation unless 0. */
    File photo(int width, int height, int orientation) throws IOException {
        File file = File.createTempFile("photo", ".jpg", activity.getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // 0 writes no orientation tag. Other values rewrite the file's EXIF data.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /** Load image, pick the file in the gallery, come back: the photo is loaded with the surface. */
    void pickPhoto(File file) {
        click(R.id.btn_load_image);
        Intent pick = startedForResult();
        assertNotNull("no pick-image intent", pick);
        // Uri.fromFile gives a file: URI, so the editor can keep the path.
        returnResult(pick, new Intent().setData(Uri.fromFile(file)));
    }

    String string(int id) {
        return activity.getString(id);
    }
}
