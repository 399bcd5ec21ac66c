/*
 * Loads photos through the gallery-pick flow, then checks the mode, capture rotation, remembered
 * path, fitted size and texture lifetime from the controller and the last GL frame. Sizes are read
 * from the first draw of the frame, which photoBox takes as the photo quad.
 */
package com.telvoria.phomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.telvoria.host.StubGl;
import com.telvoria.render.AppContext;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PhotoTest extends EditorTest {

    @Test
    public void pickedPhotoIsLoadedUprightFittedAndRemembered() throws IOException {
        // A phone photo stored wide and marked "turn 90 degrees" shows tall.
        File file = photo(600, 300, 6);
        click(R.id.btn_load_image);
        // Load image enters mode 1004 and starts a GET_CONTENT pick for any image; the returned
        // result brings the editor back to mode 1000.
        assertEquals(1004, CanvasController.getMode());
        Intent pick = startedForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        returnResult(pick, new Intent().setData(Uri.fromFile(file)));

        assertTrue(CanvasController.isPhotoReady(0));
        assertEquals(1000, CanvasController.getMode());
        assertEquals(0f, CanvasController.getPhotoRotation(), 0f);
        // The picked file's path is remembered under base0_img in the default preferences.
        assertEquals(file.getPath(), PreferenceManager.getDefaultSharedPreferences(activity).getString("base0_img", ""));
        float[] box = photoBox();
        // The 600x300 photo tagged 6 stands 300 wide by 600 tall; fitted to 640 wide it becomes
        // 1280 tall, keeping its 1:2 ratio.
        assertEquals(640f, box[2] - box[0], 1f);
        assertEquals(1280f, box[3] - box[1], 1f);
    }

    @Test
    public void orientationTagSetsTheCaptureTurnOfATallPhoto() throws IOException {
        pickPhoto(photo(300, 600, 6));
        // For a photo already stored tall, tag 6 gives a rotation of -90 and tag 1 gives 0.
        assertEquals(-90f, CanvasController.getPhotoRotation(), 0f);
        pickPhoto(photo(300, 600, 1));
        assertEquals(0f, CanvasController.getPhotoRotation(), 0f);
        float[] box = photoBox();
        assertEquals(640f, box[2] - box[0], 1f);
    }

    @Test
    public void mediaUriWithoutFilePathIsReadThroughTheContentResolver() throws IOException {
        File file = photo(400, 400, 0);
        // A content URI backed only by a registered stream has no file path, so the slot's path
        // stays empty while the photo still loads.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        click(R.id.btn_load_image);
        returnResult(startedForResult(), new Intent().setData(uri));
        assertTrue(CanvasController.isPhotoReady(0));
        assertEquals("", CanvasController.getPhotoSlot(0).getPhotoPath());
    }

    @Test
    public void loadingThePhotoAgainDropsItsEarlierTexture() throws IOException {
        pickPhoto(photo(300, 600, 0));
        launch.pause();
        PhotoTexture store = CanvasController.getPhotoSlot(0).getPhotoStore();
        store.load();
        // The texture name is built from the private textureId before reload, so the check below
        // can see that the old name left AppContext.textures.
        String earlier = "EDIT_IMAGE_" + ReflectionHelpers.getField(store, "textureId");
        store.reload();
        assertTrue(store.isLoaded());
        assertNull(AppContext.textures.get(earlier));
        launch.resume();
    }

    @Test
    public void cancelledPickLeavesNoPhoto() {
        click(R.id.btn_load_image);
        startedForResult();
        // Coming back with no result stands for a cancelled pick: no photo, and mode returns to
        // 1000.
        pauseAndResume();
        assertFalse(CanvasController.isPhotoReady(0));
        assertEquals(1000, CanvasController.getMode());
    }

    /** Bounds (left, top, right, bottom) of the photo quad, the first draw of a frame. */
    static float[] photoBox() {
        StubGl.Draw draw = StubGl.lastFrame().get(0);
        // Starts from the extremes so the first vertex sets every bound.
        float[] box = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
        // Only the first four vertices, the quad's corners, are read, one stride apart.
        for (int i = 0; i < 4; i++) {
            float x = draw.vertices[i * draw.stride];
            float y = draw.vertices[i * draw.stride + 1];
            box[0] = Math.min(box[0], x);
            box[1] = Math.min(box[1], y);
            box[2] = Math.max(box[2], x);
            box[3] = Math.max(box[3], y);
        }
        return box;
    }
}
