/*
 * Tests of the tutorial run by TutorialManager. The step number decides the message shown, which
 * buttons are enabled and what action moves on. Tests jump to a step with setStep and run frames
 * so the step is applied before acting. Some steps advance on the next button, others on the
 * action they ask for, and step 125 branches on the balloon's part value.
 */
package com.telvoria.phomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;

import java.io.IOException;

public class TutorialTest extends EditorTest {

    String message() {
        return ((TextView) activity.findViewById(R.id.viewTextTutorial)).getText().toString();
    }

    @Test
    public void welcomeTutorialShowsStepsEnablesTheirButtonsAndCanBeStopped() {
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Accepting the welcome dialog starts at step 100, where the tutorial's next button is
        // enabled and save and load are not.
        assertEquals(100, TutorialManager.getStep());
        assertTrue(shown(R.id.viewTextTutorial));
        assertEquals(string(R.string.tutorial_message_100), message());
        assertTrue(enabled(R.id.btn_tutorial_next));
        assertFalse(enabled(R.id.btn_save));
        assertFalse(enabled(R.id.btn_load_image));

        click(R.id.btn_tutorial_next);
        // Step 101 waits for a photo: loading is enabled and next is not.
        assertEquals(101, TutorialManager.getStep());
        assertEquals(string(R.string.tutorial_message_101), message());
        assertTrue(enabled(R.id.btn_load_image));
        assertFalse(enabled(R.id.btn_tutorial_next));

        click(R.id.btn_tutorial_cancel);
        assertEquals(string(R.string.dlg_tutorial_stop_msg), shadowOf(dialog()).getMessage().toString());
        // Stopping resets the step to 0, hides the tutorial views, enables the menu again and
        // leaves one balloon and one stamp.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, TutorialManager.getStep());
        assertFalse(shown(R.id.viewTextTutorial));
        assertFalse(shown(R.id.btn_tutorial_cancel));
        assertTrue(enabled(R.id.btn_save));
        assertEquals(1, CanvasController.getBalloonCount());
        assertEquals(1, CanvasController.getStampCount());
    }

    @Test
    public void stepsWaitForWhatTheyAskAndBranchOnTheBalloon() throws IOException {
        TutorialManager.setStep(101);
        // A step set with setStep takes effect on the following frames, so three run before
        // acting.
        frames(3);
        // Picking the photo that step 101 asks for moves it to 110. Next then gives 111, and
        // opening balloon 1 gives 120.
        pickPhoto(photo(300, 600, 0));
        assertEquals(110, TutorialManager.getStep());
        click(R.id.btn_tutorial_next);
        assertEquals(111, TutorialManager.getStep());
        click(R.id.btn_bln_edit_01);
        assertEquals(120, TutorialManager.getStep());

        TutorialManager.setStep(125);
        frames(3);
        assertEquals(126, TutorialManager.getStep());
        // Step 125 goes to 126 with the default part value but to 129 once the value is 10.
        CanvasController.getInstance().setPartValue(10);
        TutorialManager.setStep(125);
        frames(3);
        assertEquals(129, TutorialManager.getStep());
    }

    @Test
    public void dragStepsMoveTheBalloonAndTheStamp() {
        TutorialManager.setStep(123);
        frames(3);
        Balloon balloon = CanvasController.getPhotoSlot(0).getBalloon(0);
        float x = balloon.getCenter().x;
        // At step 123, dragging the balloon 60 to the right moves its centre by 60.
        drag(x, balloon.getCenter().y, 60, 0);
        assertEquals(x + 60, balloon.getCenter().x, 0.5f);

        CanvasController.setSelectedStamp(0);
        CanvasController.setStampValue(1001);
        TutorialManager.setStep(220);
        frames(3);
        StampSlot stamp = CanvasController.getStampSlot(0);
        x = stamp.getCenter().x;
        // At step 220, a drag starting 100 below the stamp's centre still moves the stamp 60 to
        // the left.
        drag(x, stamp.getCenter().y + 100, -60, 0);
        assertEquals(x - 60, stamp.getCenter().x, 0.5f);
    }

    @Test
    public void photoStepsAreSkippedWhenAPhotoIsLoaded() throws IOException {
        pickPhoto(photo(300, 600, 0));
        TutorialManager.setStep(200);
        frames(3);
        // With a photo already loaded, next from step 200 skips to 210.
        click(R.id.btn_tutorial_next);
        assertEquals(210, TutorialManager.getStep());
    }
}
