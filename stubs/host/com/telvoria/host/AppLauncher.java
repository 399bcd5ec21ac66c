// The start: Robolectric stands in for the Android device. It launches MainActivity with the GL
// and ad stand-ins, lets frames run, writes a picture of the activity's views (and of a dialog,
// if one is showing) to target/phomic-start.png and prints what the canvas holds.
package com.telvoria.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvoria.phomic.CanvasController;
import com.telvoria.phomic.MainActivity;
import com.telvoria.phomic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowGlRenderThread.runFrames(30);

        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        root.draw(canvas);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/phomic-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("mode: " + CanvasController.getMode());
        System.out.println("photo loaded: " + CanvasController.isPhotoReady(0));
        for (int i = 0; i < 4; i++) {
            System.out.println("balloon " + (i + 1) + ": type " + CanvasController.getPhotoSlot(0).getType(i)
                    + (CanvasController.getPhotoSlot(0).getBalloon(i).isEnabled() ? ", enabled" : ", disabled")
                    + ", words \"" + CanvasController.getPhotoSlot(0).getText(i) + "\"");
        }
        for (int i = 0; i < 8; i++) {
            System.out.println("stamp " + (i + 1) + ": code " + CanvasController.getStampSlot(i).getImageId()
                    + (CanvasController.getStampSlot(i).isEnabled() ? ", enabled" : ", disabled"));
        }
        StringBuilder shown = new StringBuilder();
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewScroll)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View button = menu.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE) {
                shown.append(' ').append(activity.getResources().getResourceEntryName(button.getId()));
            }
        }
        System.out.println("menu:" + shown);
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + (message == null ? "" : message.getText()));
        }
        System.out.println("picture: target/phomic-start.png");
    }
}
