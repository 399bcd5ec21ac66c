/*
 * Robolectric tests of saving the edited picture: the save button's dialogs, the JPEG written
 * under Pictures/pm_image and its size, the size choices the crop box offers, cancelling, and the
 * interstitial and rating prompts that follow saves. Each test drives the editor through helpers
 * inherited from EditorTest and then checks CanvasController's mode. save() is the shared path: it
 * clears the folder so that exactly one new file can be found and decoded. interstitialShown reads
 * the activity's private ad field by name, so it depends on that field keeping its name.
 */
package com.telvoria.phomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

public class SaveTest extends EditorTest {
    /**
     * Every save is looked for here. save() empties the folder first, so the folder must already
     * exist, since File.listFiles gives null for a missing directory.
     */
    final File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/pm_image");

    /** Answers the save (or size) dialog, lets the capture run and closes the "saved" dialog. */
    Bitmap save(int sizeChoice) {
        // Clearing first lets the length check below find only this save's file.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        click(R.id.btn_save);
        // A negative choice means no size dialog is expected, as when the crop box is off;
        // otherwise the size dialog's item at that index is chosen.
        if (sizeChoice >= 0) {
            assertEquals(string(R.string.dlg_save_size), title(dialog()));
            choose(dialog(), sizeChoice);
        } else {
            assertEquals(string(R.string.dlg_save_title), title(dialog()));
        }
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Six frames give the capture time to run before the done dialog is looked for.
        frames(6);
        assertEquals(string(R.string.dlg_save_done_message), shadowOf(dialog()).getMessage().toString());
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name must be pm_ followed by digits and .jpg, for example pm_123.jpg; any other name
        // or a PNG fails.
        assertTrue(saved[0].getName().matches("pm_\\d+\\.jpg"));
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    /** Each save loads the interstitial; showing it at the "saved" dialog's OK uses it up. */
    boolean interstitialShown() {
        // Reads a private field through reflection, so renaming interstitialAd in MainActivity
        // breaks this helper.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitialAd");
        return !ad.isLoaded();
    }

    @Test
    public void savingWithoutPhotoWarnsAndWithPhotoWritesAJpeg() throws IOException {
        // Without a photo, the save button gives only an information warning, and OK leaves the
        // editor in the page menu (mode 1000).
        click(R.id.btn_save);
        assertEquals(string(R.string.dlg_information), title(dialog()));
        assertEquals(string(R.string.dlg_save_warning), shadowOf(dialog()).getMessage().toString());
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1000, CanvasController.getMode());

        pickPhoto(photo(300, 600, 0));
        Bitmap picture = save(-1);
        // A 300 x 600 photo is saved at 640 x 1280: the 1:2 shape is kept at a width of 640.
        assertEquals(640, picture.getWidth());
        assertEquals(1280, picture.getHeight());
        assertEquals(1000, CanvasController.getMode());
        assertTrue(interstitialShown());
    }

    @Test
    public void fifthSaveOffersRatingAndOddSavesShowTheInterstitial() throws IOException {
        pickPhoto(photo(300, 600, 0));
        // Expected results for saves one to four: odd saves show the ad.
        boolean[] shown = { true, false, true, false };
        for (int i = 0; i < 4; i++) {
            save(-1);
            assertEquals("save " + (i + 1), shown[i], interstitialShown());
        }
        // The fifth save is answered by hand because the rating dialog, not the done dialog,
        // follows its OK.
        click(R.id.btn_save);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        frames(6);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.rating_title), title(dialog()));
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("com.telvoria.phomic"));
        // The rating prompt takes the fifth save's place, so no interstitial shows; the sixth save
        // then shows none and the seventh shows one.
        assertFalse(interstitialShown());
        save(-1);
        assertFalse(interstitialShown());
        save(-1);
        assertTrue(interstitialShown());
    }

    @Test
    public void cropBoxOffersTheSizesAndEachCaptureHasItsSize() throws IOException {
        pickPhoto(photo(300, 600, 0));
        // With the crop box on, save() must meet the size dialog: choice 2 gives 180 x 180, choice
        // 1 gives 400 x 400, and the editor stays in crop mode 8000.
        click(R.id.btn_grid);
        Bitmap small = save(2);
        assertEquals(180, small.getWidth());
        assertEquals(180, small.getHeight());
        assertEquals(8000, CanvasController.getMode());
        Bitmap medium = save(1);
        assertEquals(400, medium.getWidth());
        assertEquals(400, medium.getHeight());
        // Standard size from the crop box: the box's own square.
        Bitmap square = save(0);
        assertEquals(square.getWidth(), square.getHeight());
        // Without the box the whole photo is captured again, larger than any crop before.
        click(R.id.btn_grid_switch);
        Bitmap whole = save(-1);
        assertEquals(640, whole.getWidth());
        assertNotNull(whole);
    }

    @Test
    public void cancelledSaveWritesNothing() throws IOException {
        pickPhoto(photo(300, 600, 0));
        click(R.id.btn_save);
        // Cancelling the first save dialog writes no file, even after the frames a capture would
        // take, and returns to mode 1000.
        answer(dialog(), DialogInterface.BUTTON_NEGATIVE);
        frames(6);
        assertEquals(0, folder.listFiles().length);
        assertEquals(1000, CanvasController.getMode());
    }
}
