/*
 * Runs a tutorial as a step-numbered state machine kept in static fields. The hundreds digit of
 * the step selects one of three phases, and the rest selects a sub-step. Each tick first forwards
 * touches to the balloon, beak, speech or stamp at the steps that allow them, then runs the
 * current phase. Phases advance by polling the canvas mode or photo state, or by consuming flags
 * set through allowStep, requestAdvance, setTriggered and notifyReady. A step that a phase does
 * not know ends the tutorial.
 */
package com.telvoria.phomic;

import com.telvoria.core.TouchEvent;
import com.telvoria.render.AppContext;
import java.util.List;

public final class TutorialManager
{
    /**
     * Set by initRenderer or setStep; tick needs it for touch events and message posting, so one
     * of them must run first.
     */
    private static AppContext context = null;
    private static int step = 0;
    /**
     * Package-visible so TutorialMessageUpdater can read it on the UI thread; 0 means the step has
     * no message.
     */
    static int messageRes = 0;
    /**
     * Drives highlight blinking; it grows by dt each tick and wraps to 0 above 100.
     */
    private static float phaseTimer = 0.0f;
    
    /**
     * Set by allowStep and cleared when a phase begins waiting for the photo; the photo-wait steps
     * need it together with a ready photo.
     */
    private static boolean stepReady = false;
    private static boolean triggered = false;
    /**
     * One-shot request consumed by advanceStep; a request made at a step that does not call
     * advanceStep stays set until one does.
     */
    private static boolean advanceRequested = false;
    private static boolean resumeRequested = false;
    private static boolean holding = false;
    /**
     * False until the current step's message has been shown.
     */
    private static boolean entered = false;
    
    public static void initRenderer(){
        context = AppContext.getInstance();
    }
    
    /**
     * Touch handling runs before the step logic, so a touch that switches the mode is seen by the
     * step checks in the same tick.
     */
    public static void tick(float dt) {
        checkInteractions();
        runStep(dt);
    }
    
    /**
     * Jumps straight to a step and drops pending advance, resume and hold state; stepReady and
     * triggered are kept.
     */
    public static void setStep(int step) {
        context = AppContext.getInstance();
        TutorialManager.step = step;
        resumeRequested = false;
        advanceRequested = false;
        holding = false;
        entered = false;
        final Balloon BALLOON = CanvasController.getPhotoSlot(0).getBalloon(0);
        EditorButtonController.setTutorialStep(TutorialManager.step);
        final StampSlot HIGHLIGHT = CanvasController.getStampSlot(0);
        // While the tutorial is active, the canvas is put into the mode the step requires, and the
        // balloon, its speech and stamp slot 0 are fixed and pressed. Step 0 releases them and
        // turns their highlights on.
        if(TutorialManager.step > 0) {
            EditorButtonController.setTutorialVisible(true);
            CanvasController.getInstance().setMode(getRequiredMode());
            BALLOON.setFixedAndPressed(true, true);
            BALLOON.getSpeech().setFixedAndPressed(true, true);
            HIGHLIGHT.setFixedAndPressed(true, true);
        }else {
            EditorButtonController.setTutorialVisible(false);
            BALLOON.setFixedAndPressed(false, false);
            BALLOON.setHighlight(true, true);
            BALLOON.getBeak().setHighlight(true, false);
            BALLOON.getSpeech().setFixedAndPressed(false, false);
            BALLOON.getSpeech().setHighlight(true, true);
            HIGHLIGHT.setFixedAndPressed(false, false);
            HIGHLIGHT.setHighlight(true, true);
        }
    }
    
    public static int getStep() {
        return step;
    }

    private static void runStep(float dt) {
        // Comparing with the step from before the phase ran means direct assignments such as step
        // = 120 also show the new message on the next tick.
        final int PREVIOUS_STEP = step;
        if(entered == false) {
            EditorButtonController.setTutorialStep(step);
            showMessage(); //call every entrance not every tick
            entered = true;
        }
        // Steps below 100 or from 400 up match no phase, so nothing advances.
        switch (step/100) {
            case 1: runPhaseOne(dt); break;
            case 2: runPhaseTwo(dt); break;
            case 3: runPhaseThree(dt); break;
        }
        if(step != PREVIOUS_STEP) {
            entered = false;
        }
        //timer for animation of highlight
        phaseTimer += dt;
        if(phaseTimer > 100f) {
            phaseTimer = 0f;
        }
    }
    
    /**
     * Consumes a pending requestAdvance. A negative target moves to the next step; any other
     * target is jumped to. It returns whether it moved; for example, at 202 a request moves to
     * 210.
     */
    private static boolean advanceStep(int target){
        boolean advanced = false;
        if(advanceRequested) {
            advanceRequested = false;
            if(target < 0) {
                step += 1;
            }else {
                step = target;
            }
            entered = false;
            advanced = true;
        }
        return advanced;
    }
    
    private static void runPhaseOne(float dt) {
        final Balloon BALLOON = CanvasController.getPhotoSlot(0).getBalloon(0);
        switch(step) {
            case 100:
                // The move to 101 clears stepReady, so an allowStep from earlier cannot satisfy
                // the photo wait.
                if(advanceStep(-1)) { 
                    stepReady = false;
                }
                break;
            case 101:
                if(CanvasController.isPhotoReady(0) && stepReady) {
                    step = 110;
                }
                break;
            case 110:
                advanceStep(-1); //wait for requestAdvance()
                break;
            case 111:
                BALLOON.setFixedAndPressed(false,false);
                // Balloon touches at 111 set mode 3000 in checkInteractions, which moves the step
                // here.
                if(CanvasController.getMode() == 3000) {
                    step = 120;
                }
                break;
            case 120:
                BALLOON.setFixedAndPressed(true, true);
                advanceStep(-1);
                break;
            case 121:
                if(CanvasController.getMode() == 3200) {
                    step += 1;
                }
                break;
            case 122:
                holding = true; 
                if(CanvasController.getMode() == 3000) {
                    step += 1;
                }
                break;
            case 123:
                BALLOON.setFixedAndPressed(false, true);
                // Blink pattern used here and in later steps: below 0.4 the highlight is left
                // alone, between 0.4 and 0.8 it takes its second state, and above 0.8 the timer
                // restarts with the highlight on, a period of about 0.8.
                if(phaseTimer > 1.0f/2.5f) {
                    if(phaseTimer > 2.0f/2.5f) {
                        phaseTimer = 0f;
                        BALLOON.setHighlight(true, true);
                    }else {
                        BALLOON.setHighlight(false, true);
                    }
                }
                holding = false;
                advanceStep(-1);
                break;
            case 124:
                BALLOON.setFixedAndPressed(true, false);
                if(phaseTimer > 1.0f/2.5f) {
                    if(phaseTimer > 2.0f/2.5f) {
                        phaseTimer = 0f;
                        BALLOON.setHighlight(true, true);
                    }else {
                        BALLOON.setHighlight(true, false);
                    }
                }
                holding = false;
                advanceStep(-1);
                break;
            // Balloons with a beak go through the beak steps 126..128; otherwise those are skipped
            // straight to 129.
            case 125:
                // The choice is made on the first tick at 125, so the step never stays here.
                if(CanvasController.getInstance().hasSelectedBeak()) {
                    step = 126;
                }else {
                    step = 129;
                }
                BALLOON.setFixedAndPressed(true, true);
                break;
            case 126:
                if(CanvasController.getMode() == 4000) {
                    step += 1;
                }
                break;
            case 127:
                if(phaseTimer > 1.0f/2.5f) {
                    if(phaseTimer > 2.0f/2.5f) {
                        phaseTimer = 0f;
                        BALLOON.getBeak().setHighlight(true, true);
                    }else {
                        BALLOON.getBeak().setHighlight(false, true);
                    }
                }
                advanceStep(-1);
                break;
            case 128:
                BALLOON.setFixedAndPressed(false, false);
                holding = true;
                if(CanvasController.getMode() == 3000) {
                    step += 1;
                }
                break;
            case 129:
                BALLOON.setFixedAndPressed(true, true);
                holding = false;
                if(CanvasController.getMode() == 5000) {
                    step = 130;
                }
                break;
            case 130:
                //wait for notifyReady()
                if(resumeRequested) {
                    resumeRequested = false;
                    step += 1;
                }
                break;
            case 131:
            case 132:
                if(step == 132) {
                    BALLOON.getSpeech().setFixedAndPressed(false, false);
                    if(phaseTimer > 1.0f/2.5f) {
                        if(phaseTimer > 2.0f/2.5f) {
                            phaseTimer = 0f;
                            BALLOON.getSpeech().setHighlight(true, true);
                        }else {
                            BALLOON.getSpeech().setHighlight(false, false);
                        }
                    }
                }
                if(CanvasController.getMode() == 5200) {
                    holding = true;
                }else {
                    holding = false;
                }
                advanceStep(-1);
                break;
            case 133:
                BALLOON.getSpeech().setFixedAndPressed(true, true);
                // Stays true past step 140; only setStep clears it afterwards.
                holding = true;
                if(CanvasController.getMode() == 1000) {
                    step = 140; //End
                }
                break;
            case 140:
            case 141:
            case 142:
            case 143:
                // Each of these waits for a request. Advancing from 143 gives 144, which falls to
                // the default case and ends the tutorial.
                advanceStep(-1);
                break;
            default:
                // Also reached by any step between 100 and 199 that has no case, such as 102.
                resetTutorial();
                break;
        }
    }

    public static boolean isActive() {
        return step > 0;
    }
    
    private static void runPhaseTwo(float dt) {
        final StampSlot HIGHLIGHT = CanvasController.getStampSlot(0);
        switch(step) {
            case 200:
                // After a request, the phase skips the photo wait and goes to 210 when photo slot
                // 0 is already ready. Otherwise it waits at 201 with stepReady cleared.
                if(advanceStep(-1)) {
                    if(!CanvasController.isPhotoReady(0)) {
                        step = 201;
                        stepReady = false;
                    }else {
                        step = 210;
                    }
                }
                break;
            case 201:
                if(CanvasController.isPhotoReady(0) && stepReady) {
                    step = 202;
                }
                break;
            case 202:
                advanceStep(210); //wait for requestAdvance()
                break;
            case 210:
                if(CanvasController.getMode() == 6000) {
                    step = 211;
                    // A trigger from before this step must not skip it.
                    triggered = false;
                }
                break;
            case 211:
                // getImageId reports the committed image, so this also waits until the stamp's
                // update() has swapped in a nonzero image.
                if(triggered && HIGHLIGHT.getImageId() != 0) {
                    // Restarting the timer makes the first blink at 220 begin from 0.
                    phaseTimer = 0f;
                    step = 220;
                }
                break;
            case 220:
                HIGHLIGHT.setFixedAndPressed(false, true);
                if(phaseTimer > 1.0f/2.5f) {
                    if(phaseTimer > 2.0f/2.5f) {
                        phaseTimer = 0f;
                        HIGHLIGHT.setHighlight(true, true);
                    }else {
                        HIGHLIGHT.setHighlight(false, true);
                    }
                }
                // A request here jumps straight to 230.
                advanceStep(230);
                break;
            case 230:
                HIGHLIGHT.setFixedAndPressed(true, false);
                if(phaseTimer > 1.0f/2.5f) {
                    if(phaseTimer > 2.0f/2.5f) {
                        phaseTimer = 0f;
                        HIGHLIGHT.setHighlight(true, true);
                    }else {
                        HIGHLIGHT.setHighlight(true, false);
                    }
                }
                advanceStep(-1);
                break;
            case 231:
                HIGHLIGHT.setFixedAndPressed(true, true);
                advanceStep(-1);
                break;
            case 232:
                advanceStep(240);
                break;
            case 240:
            case 241:
                // Advancing from 241 gives 242, which reaches the default case and ends the
                // tutorial.
                advanceStep(-1);
                break;
            default:
                resetTutorial();
                break;
        }
    }

    public static boolean isHolding() {
        return holding;
    }
    
    public static void allowStep() {
        stepReady = true;
    }
    
    private static void runPhaseThree(float dt) {
        switch(step) {
            case 300:
                // Same photo-wait pattern as phase two, entering at 310 when the photo is already
                // ready.
                if(advanceStep(-1)) {
                    if(!CanvasController.isPhotoReady(0)) {
                        step = 301;
                        stepReady = false;
                    }else {
                        step = 310;
                    }
                }
                break;
            case 301:
                if(CanvasController.isPhotoReady(0) && stepReady) {
                    step = 302;
                }
                break;
            case 302:
                advanceStep(310); //wait for requestAdvance()
                break;
            case 310:
                if(CanvasController.getMode() == 7000) {
                    step = 311;
                }
                break;
            case 311:
                if(CanvasController.getMode() == 7200) {
                    step = 312;
                }
                break;
            case 312:
                // Turns on once the panel value is nonzero and stays on until step 313 clears it.
                if(CanvasController.getPanelValue() != 0) {
                    holding = true;
                }
                if(CanvasController.getMode() == 7000) {
                    step = 313;
                }
                break;
            case 313:
                holding = false;
                advanceStep(-1);
                break;
            case 314:
            case 315:
            case 316:
                // Advancing from 316 gives 317, which reaches the default case and ends the
                // tutorial.
                advanceStep(-1);
                break;
            default:
                resetTutorial();
                break;
        }
    }

    public static void setTriggered(){
        triggered = true;
    }
    
    public static void requestAdvance(){
        advanceRequested = true;
    }
    
    public static void notifyReady() {
        // Ignored except at step 130, so an early notification cannot satisfy that wait ahead of
        // time.
        if(step == 130) {
            resumeRequested = true;
        }
    }
    
    private static void resetTutorial() {
        // setStep(0) releases the widgets before the canvas layout is restored.
        setStep(0);
        CanvasController.getInstance().resetLayout();
    }
    
    /**
     * A touch a widget accepts switches the canvas mode, which the phase logic then polls.
     */
    private static void checkInteractions(){
        final Balloon BALLOON = CanvasController.getPhotoSlot(0).getBalloon(0);
        final StampSlot HIGHLIGHT = CanvasController.getStampSlot(0);
        
        List<TouchEvent> events = context.getTouch().getTouchEvents();
        final int EVENT_COUNT = events.size();
        for(int j = 0; j < EVENT_COUNT; ++j) {
            TouchEvent event = events.get(j);
            int action = event.getType();
            float x = event.getX();
            float y = event.getY();
            // Balloon touches count only at steps 111, 123, 124 and 128.
            if( (step == 111 || (123 <= step && step <= 124) || step == 128) && step != 122) {
                if(BALLOON.onTouch(action, x, y)) {
                    CanvasController.getInstance().setMode(3000);
                }
            }
            if(127 == step) {
                if(BALLOON.getBeak().onTouch(action, x, y)) {
                    CanvasController.getInstance().setMode(4000);
                }
            }
            if(step == 132) {
                if(BALLOON.getSpeech().onTouch(action, x, y)) {
                    CanvasController.getInstance().setMode(5000);
                }
            }
            if(step == 220 || step == 230) {
                if(HIGHLIGHT.onTouch(action, x, y)) {
                    CanvasController.getInstance().setMode(6000);
                }
            }
        }
    }
    
    private static void showMessage(){
        // Steps without a case, such as 125 and 143, leave this at 0 and post nothing, so the view
        // is not updated.
        messageRes = 0;
        if(step/100 == 1) {
            switch(step) {
                case 100: messageRes = R.string.tutorial_message_100; break;
                case 101: messageRes = R.string.tutorial_message_101; break;
                case 110: messageRes = R.string.tutorial_message_110; break;
                case 111: messageRes = R.string.tutorial_message_111; break;
                case 120: messageRes = R.string.tutorial_message_120; break;
                case 121: messageRes = R.string.tutorial_message_121; break;
                case 122: messageRes = R.string.tutorial_message_122; break;
                case 123: messageRes = R.string.tutorial_message_123; break;
                case 124: messageRes = R.string.tutorial_message_124; break;
                case 126: messageRes = R.string.tutorial_message_126; break;
                case 127: messageRes = R.string.tutorial_message_127; break;
                case 128: messageRes = R.string.tutorial_message_128; break;
                case 129: messageRes = R.string.tutorial_message_129; break;
                case 130: messageRes = R.string.tutorial_message_130; break;
                case 131: messageRes = R.string.tutorial_message_131; break;
                case 132: messageRes = R.string.tutorial_message_132; break;
                case 133: messageRes = R.string.tutorial_message_133; break;
                case 140: messageRes = R.string.tutorial_message_140; break;
                case 141: messageRes = R.string.tutorial_message_141; break;
                case 142: messageRes = R.string.tutorial_message_142; break;
            }
        }else if(step/100 == 2) {
            switch(step) {
                case 200: messageRes = R.string.tutorial_message_200; break;
                case 201: messageRes = R.string.tutorial_message_201; break;
                case 202: messageRes = R.string.tutorial_message_202; break;
                case 210: messageRes = R.string.tutorial_message_210; break;
                case 211: messageRes = R.string.tutorial_message_211; break;
                case 220: messageRes = R.string.tutorial_message_220; break;
                case 230: messageRes = R.string.tutorial_message_230; break;
                case 231: messageRes = R.string.tutorial_message_231; break;
                case 232: messageRes = R.string.tutorial_message_232; break;
                case 240: messageRes = R.string.tutorial_message_240; break;
                case 241: messageRes = R.string.tutorial_message_241; break;
            }
        }else if(step/100 == 3) {
            switch(step) {
                case 300: messageRes = R.string.tutorial_message_300; break;
                case 301: messageRes = R.string.tutorial_message_301; break;
                case 302: messageRes = R.string.tutorial_message_302; break;
                case 310: messageRes = R.string.tutorial_message_310; break;
                case 311: messageRes = R.string.tutorial_message_311; break;
                case 312: messageRes = R.string.tutorial_message_312; break;
                case 313: messageRes = R.string.tutorial_message_313; break;
                case 314: messageRes = R.string.tutorial_message_314; break;
                case 315: messageRes = R.string.tutorial_message_315; break;
                case 316: messageRes = R.string.tutorial_message_316; break;
            }
        }
        if(messageRes != 0) {
            // The updater reads messageRes when it runs, not when it is posted.
            context.runOnUiThread(new TutorialMessageUpdater());
        }
    }
    
    /**
     * Maps the step to the mode setStep enforces; for example, 122 gives 3200, 127 and 128 give
     * 4000, other steps from 120 to 129 give 3000, 130 to 139 give 5000, and 211 to 240 give 6000.
     * Steps 311 and 313 upward give 7000, 312 gives 7200, and any other step, such as 110 or 305,
     * gives 1000.
     */
    private static int getRequiredMode(){
        int requiredMode = 1000;
        if(step >= 300) {
            if(300 < step && step <= 310) {
                //mode stays 1000
            }else if(step == 311 || 313 <= step) {
                requiredMode = 7000;
            }else if(step == 312) {
                requiredMode = 7200;
            }
        }else if(step >= 200) {
            if(210 < step && step <= 240) {
                requiredMode = 6000;
            }
        }else if(step >= 120) {
            if(step < 130) {
                if(step == 122) {
                    requiredMode = 3200;
                }else if(step == 127 || step == 128) {
                    requiredMode = 4000;
                }else {
                    requiredMode = 3000;
                }
            }else if(step < 140) {
                requiredMode = 5000;
            }
        }
        return requiredMode;
    }
}
