/*
 * Drives the editor's ImageButtons: which are visible, which are enabled and which pulse, all from
 * static state. Each public setter stores a value in a static field and then posts a small
 * Runnable to the UI thread. That Runnable reads the field when it runs and calls one of the apply
 * or refresh methods, so the view work happens on the UI thread. applyMenuState maps the canvas
 * mode to groups of buttons and applies the shared transform buttons last. applyTutorialStep first
 * enables or disables one fixed set of buttons, then re-enables only those named for the current
 * step. Because the Runnables read the fields when they run, setters called in quick succession
 * from another thread are applied with the latest values.
 */
package com.telvoria.phomic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;
import com.telvoria.render.AppContext;

final public class EditorButtonController {

	/**
	 * Stored by setEditor and read only by applyWordButtons, which skips the beak check while it
	 * is null.
	 */
	private static CanvasController editor = null;
	/**
	 * 0 means no tutorial is running; otherwise its hundreds part picks the stage table, so 231 /
	 * 100 = 2 leads to applyTutorialStage2 and its case 231.
	 */
	private static int tutorialStep = 0;
	/**
	 * Starts true, so the menu scroll stays shown until a setScrollVisible(false) update has run.
	 */
	private static boolean scrollVisible = true;
	/**
	 * Starts false, so the tutorial text and its next and cancel buttons stay hidden until
	 * setTutorialVisible(true) has run.
	 */
	private static boolean tutorialVisible = false;
	
	/**
	 * Safe to post from any thread; the posted MenuStateUpdater reads the canvas mode when it
	 * runs, not when it is posted.
	 */
	public static final void requestMenuUpdate( ) {
		AppContext.getActivity().runOnUiThread( new MenuStateUpdater() );
	}
	
	public static final void setTutorialStep( int step ) {
		
		// The field is written before posting so the Runnable sees this step; if several steps are
		// set from another thread before it runs, each queued Runnable applies the last one
		// written.
		EditorButtonController.tutorialStep = step;
		AppContext.getActivity().runOnUiThread( new TutorialStepUpdater() );
	}
	
	public static final void setButtonVisible( int id, boolean visible ) {

		// The cast requires every id passed here to belong to an ImageButton; an id that is absent
		// from the current layout gives null, and the call then does nothing.
		ImageButton view = (ImageButton)AppContext.getActivity().findViewById( id );
		
		if( view != null ) {
		
			if( visible == true ) {
			
				view.setVisibility(View.VISIBLE);
				view.refreshDrawableState();
				
			} else {
			
				// GONE rather than INVISIBLE, so a hidden button takes no space in the menu row.
				view.setVisibility( View.GONE );
			}
		}
	}

	// show/hide common mode widgets
	private static final void applyCommonButtons(
			int rot,
			boolean zoom,
			boolean flip,
			boolean color,
			boolean inout ) {
		
		// At most one rotate button can show: rot 15 shows rot_15, rot 90 shows rot_90, and 0
		// hides both.
		setButtonVisible( R.id.btn_common_rot_15, rot == 15 );
		setButtonVisible( R.id.btn_common_rot_90, rot == 90 );
		setButtonVisible( R.id.btn_common_scale_u, zoom );
		setButtonVisible( R.id.btn_common_scale_d, zoom );
		setButtonVisible( R.id.btn_common_reverse_h, flip );
		setButtonVisible( R.id.btn_common_reverse_v, flip );
		setButtonVisible( R.id.btn_common_color, color );
		setButtonVisible( R.id.btn_common_visibility, inout );
		
		// Reset shows whenever any transform is offered: mode 7000 passes rot 90, mode 8000 passes
		// zoom alone, and a mode with rot 0 and no zoom or flip, such as 1000, hides it; color and
		// inout never affect it.
		setButtonVisible( R.id.btn_common_reset, rot != 0 || zoom != false || flip != false ? true : false );
	}

	/**
	 * Sets current drawing editor.
	 * @param editor Editor to be set.
	 */
	public static final void setEditor( CanvasController editor ) {
		
		EditorButtonController.editor = editor;
		
		// FontButtonsRefresher also calls applyInitialState after it sets the font icons, so
		// setting an editor shows the save, page and help buttons again.
		AppContext.getActivity().runOnUiThread( new FontButtonsRefresher() );
	}
	
	/**
	 * Sets visibility of the menu scroll view.
	 * @param visible True to make the menu scroll view visible.
	 */
	public static final void setScrollVisible ( boolean visible ) {
		
		// Written before posting; refreshTutorialViews applies tutorialVisible in the same pass as
		// this flag.
		scrollVisible = visible;
		
		AppContext.getActivity().runOnUiThread( new ScrollVisibilityUpdater() );
	}
	
	public static final void setButtonEnabled( int id, boolean enabled ) {

		ImageButton button = (ImageButton)AppContext.getActivity().findViewById( id );
		if( button != null ) {
			if( enabled == true ) {
				button.setEnabled( true );
				// A fully transparent filter colour removes the dimming that the disabled branch
				// applied.
				button.setColorFilter( 0x00000000 );
				
			} else {
				
				button.setEnabled( false );
				// A partly opaque black filter darkens the icon, so a disabled button looks
				// inactive as well as ignoring taps.
				button.setColorFilter( 0xC0000000 );			
			}
			// Runs in both branches, so the drawable's enabled state follows the new flag at once.
			button.refreshDrawableState();
		}
	}
	
	/**
	 * Sets the tutorial text view visible.
	 * @param visible True to make it visible.
	 */
	public static final void setTutorialVisible( boolean visible ) {
		
		// refreshTutorialViews also shows or hides the next and cancel buttons from this flag.
		tutorialVisible = visible;
		
		AppContext.getActivity().runOnUiThread( new TutorialViewUpdater() );
	}
	
	/**
	 * @return True if the menu scroll view is set visible.
	 */
	public static final boolean isScrollVisible() {
		return scrollVisible;
	}

	public static final void animateButton( int id, boolean anime ) {
		
		ImageButton button = (ImageButton)AppContext.getActivity().findViewById( id );
		if( anime == true ) {
			
			// The pivot is the button's centre in pixels, so the icon pulses between 93% and 107%
			// about its middle; the size is read now, so a button that has not yet been laid out
			// gets pivot 0,0.
			ScaleAnimation scaleUp = new ScaleAnimation( 0.93F, 1.07F, 0.93F, 1.07F, button.getWidth() / 2, button.getHeight() / 2 );
			
			// Each half-cycle takes 400 ms; REVERSE with INFINITE repeats shrinks and grows the
			// icon back and forth until the animation is cancelled.
			scaleUp.setDuration( 400 );
			scaleUp.setRepeatMode( Animation.REVERSE );
			scaleUp.setRepeatCount( Animation.INFINITE );
			button.startAnimation( scaleUp );
			
		} else {
			
			// Only an attached animation is stopped; cancel ends the pulse and reset clears its
			// started state.
			if( button.getAnimation() != null ) {

				button.getAnimation().cancel();
				button.getAnimation().reset();
			}
		}
	}
	
	/**
	 * Balloon and stamp buttons must have consecutive generated ids. Only the first getBalloonCount (up
	 * to 4) and getStampCount (up to 8) are shown; the rest stay hidden even when enabled.
	 */
	private static final void applyPageButtons( boolean enabled ) {
		
		setButtonVisible( R.id.btn_load_image, enabled );
		// The counts are read on every call, so a menu update uses the current numbers; for
		// example, a balloon count of 2 with enabled true shows ids +0 and +1 and hides +2 and +3.
		int balloonNum = CanvasController.getBalloonCount();
		int balloonStartId = R.id.btn_bln_edit_01;
		for( int i = 0; i < 4; i++ ) {
			if( i < balloonNum ) {
				setButtonVisible( balloonStartId + i, enabled );				
			} else {
				setButtonVisible( balloonStartId + i, false );
			}
		}
		
		int stampNum = CanvasController.getStampCount();
		int stampStartId = R.id.btn_stp_edit_01;
		for( int i = 0; i < 8; i++ ) {
			if( i < stampNum ) {
				setButtonVisible( stampStartId + i, enabled );				
			} else {
				setButtonVisible( stampStartId + i, false );
			}
		}
		
		setButtonVisible( R.id.btn_frame, enabled );
		setButtonVisible( R.id.btn_grid, enabled );
		setButtonVisible( R.id.btn_config, enabled );
	}

	private static final void applyWordButtons( boolean enabled ) {

		setButtonVisible( R.id.btn_words, enabled );
		setButtonVisible( R.id.btn_balloon_select, enabled );
		setButtonVisible( R.id.btn_beak, enabled );
		// Outside the tutorial, the beak button's enabled state follows
		// editor.hasSelectedBeak(); during the tutorial the step tables control it.
		if( editor != null ) {
			if( TutorialManager.isActive() == false ) {
				setButtonEnabled( R.id.btn_beak, editor.hasSelectedBeak() );				
			}
		}
		
		// applyMenuState sets this button again through applyCommonButtons; for mode 4000 inout is
		// false, so the button ends up hidden even though this line showed it.
		setButtonVisible( R.id.btn_common_visibility, enabled );
	}
	
	private static final void applyBalloonButtons( boolean enabled ) {

		setButtonVisible( R.id.btn_bln_01, enabled );
		setButtonVisible( R.id.btn_bln_02, enabled );
		setButtonVisible( R.id.btn_bln_03, enabled );
		setButtonVisible( R.id.btn_bln_04, enabled );
		setButtonVisible( R.id.btn_bln_05, enabled );
		setButtonVisible( R.id.btn_bln_10, enabled );
		setButtonVisible( R.id.btn_bln_11, enabled );
		setButtonVisible( R.id.btn_bln_12, enabled );
		setButtonVisible( R.id.btn_bln_20, enabled );
		setButtonVisible( R.id.btn_bln_21, enabled );
		
		// Only these five also get an enabled state, so leaving mode 3200 disables them as well as
		// hiding them, while 01 to 05 keep whatever enabled state they had.
		setButtonEnabled( R.id.btn_bln_10, enabled );
		setButtonEnabled( R.id.btn_bln_11, enabled );
		setButtonEnabled( R.id.btn_bln_12, enabled );
		setButtonEnabled( R.id.btn_bln_20, enabled );
		setButtonEnabled( R.id.btn_bln_21, enabled );
	}
	
	private static final void applyWordsEditButtons( boolean enabled ) {

		setButtonVisible( R.id.btn_words_edit, enabled );
		setButtonVisible( R.id.btn_words_horizontal, enabled );
		setButtonVisible( R.id.btn_words_vertical, enabled );
		setButtonVisible( R.id.btn_words_font_select, enabled );

		// applyCommonButtons runs later in applyMenuState and sets both of these buttons again, so
		// its flags decide the final state.
		setButtonVisible( R.id.btn_common_color, enabled );
		setButtonVisible( R.id.btn_common_visibility, enabled );
	}

	// initial state for buttons
	static final void applyInitialState( ) {
		
		// Only shows buttons; anything left visible from another mode stays visible until
		// applyMenuState runs.
		setButtonVisible( R.id.btn_save, true );
		applyPageButtons( true );
		setButtonVisible( R.id.btn_help, true );
	}

	private static final void applyFontButtons( boolean enabled ) {

		// FontButtonsRefresher may swap the icons of 01 to 04; 05 is only shown or hidden here.
		setButtonVisible( R.id.btn_font_01, enabled );
		setButtonVisible( R.id.btn_font_02, enabled );
		setButtonVisible( R.id.btn_font_03, enabled );
		setButtonVisible( R.id.btn_font_04, enabled );
		setButtonVisible( R.id.btn_font_05, enabled );
	}

	static final void applyMenuState() {

		int mode = CanvasController.getMode();

		// Every comparison below uses a multiple of 100, so all modes that give the same result
		// from this call share one set of buttons.
		mode = PresetColors.roundDownToHundred( mode );
		
		// Each group gets a boolean, so the groups of other modes are hidden in the same pass; an
		// unmatched mode hides every group here.
		applyPageButtons( mode == 1000 );
		applyWordButtons( mode == 3000 || mode == 4000 );
		applyBalloonButtons( mode == 3200 );
		applyWordsEditButtons( mode == 5000 );
		applyFontButtons( mode == 5200 );
		applyStampListButtons( mode == 6000 );
		applyStampColorButtons( mode == 6200 );
		applyStampStringButtons( mode == 6300 );
		applyFrameSelectButtons( mode == 7000 );
		applyFrameButtons( mode == 7200 );
		applyGridButton( mode == 8000 );
		
		// buttons for common

		int rot = 0;
		// These defaults hide every common button unless a case below sets a flag; 1000, 3200,
		// 5200 and any other unlisted mode keep them.
		boolean zoom = false;
		boolean flip = false;
		boolean color = false;
		boolean inout = false;
		switch( mode ) {
		case 3000:
			rot = 90;
			zoom = true;
			inout = true;
			break;
		// Mode 4000 offers the 15-degree rotate button instead of the 90-degree one, with zoom but
		// no visibility toggle.
		case 4000:
			rot = 15;
			zoom = true;
			break;
		case 5000:
			rot = 90;
			zoom = true;
			color = true;
			inout = true;
			break;
		case 6000:
			rot = 90;
			zoom = true;
			flip = true;
			color = true;
			inout = true;
			break;
		case 7000:
			rot = 90;
			color = true;
			inout = true;
			break;
		case 8000:
			zoom = true;
			color = true;
			flip = false;
			break;
		}

		// Called last, so its settings for the shared common buttons override the group methods
		// above; for example, reverse_h shown by applyStampListButtons stays shown for 6000
		// because flip is true there.
		applyCommonButtons( rot, zoom, flip, color, inout );
	}

	private static final void applyStampListButtons( boolean enabled ) {

		setButtonVisible( R.id.btn_stp_list_normal, enabled );
		setButtonVisible( R.id.btn_stp_list_string, enabled );

		setButtonVisible( R.id.btn_common_reverse_h, enabled );
		setButtonVisible( R.id.btn_common_reverse_v, enabled );
		setButtonVisible( R.id.btn_common_color, enabled );
		setButtonVisible( R.id.btn_common_visibility, enabled );
	}

	static final void applyTutorialStep( ) {
		
		// enable all buttons when no tutorial step is active, otherwise disable them
		if( tutorialStep == 0 ) {
			setAllButtonsEnabled( true );			
		} else {
			// Disabling runs first, and the stage method then re-enables only the buttons its step
			// lists; in the other order, this call would undo the stage's choices.
			setAllButtonsEnabled( false );						
		}
		
		// Integer division picks the stage: 124 / 100 = 1 and 316 / 100 = 3. A step such as 412
		// reaches default and leaves everything disabled. A negative step such as -50 gives 0 and
		// also leaves everything disabled, because it is not exactly 0.
		switch( tutorialStep / 100 ) {
		case 1:
			applyTutorialStage1();
			break;
		case 2:
			applyTutorialStage2();
			break;
		case 3:
			applyTutorialStage3();
			break;
		case 0:
		default:
			break;
		}
	}

	private static final void applyStampColorButtons( boolean enabled ) {

		setButtonVisible( R.id.btn_stp_color_001, enabled );
		setButtonVisible( R.id.btn_stp_color_010, enabled );
		setButtonVisible( R.id.btn_stp_color_011, enabled );
		setButtonVisible( R.id.btn_stp_color_012, enabled );
		setButtonVisible( R.id.btn_stp_color_013, enabled );
		setButtonVisible( R.id.btn_stp_color_050, enabled );
		setButtonVisible( R.id.btn_stp_color_051, enabled );
		setButtonVisible( R.id.btn_stp_color_052, enabled );
		setButtonVisible( R.id.btn_stp_color_053, enabled );
		setButtonVisible( R.id.btn_stp_color_054, enabled );
		setButtonVisible( R.id.btn_stp_color_055, enabled );
		setButtonVisible( R.id.btn_stp_add_001, enabled );
		setButtonVisible( R.id.btn_stp_add_002, enabled );
	}

	private static final void applyTutorialStage1() {
		
		// Looked up once because steps 121, 129 and 141 scroll the menu back to its left end.
		HorizontalScrollView scroll = (HorizontalScrollView)AppContext.getActivity().findViewById( R.id.viewScroll );

		// Steps that enable a feature button stop the pulse of the next button and leave it
		// disabled, as setAllButtonsEnabled(false) set it; steps that enable next also set it
		// pulsing.
		switch( tutorialStep ) {
		case 0:
			animateButton( R.id.btn_tutorial_next, false );
			break;
		// add image
		case 100:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 101:
			setButtonEnabled( R.id.btn_load_image, true );
			animateButton( R.id.btn_tutorial_next, false );
			break;
		// add new balloon
		case 110:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 111:
			setButtonEnabled( R.id.btn_bln_edit_01, true );
			animateButton( R.id.btn_tutorial_next, false );
			break;
		case 120:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 121:
			setButtonEnabled( R.id.btn_balloon_select, true );
			animateButton( R.id.btn_tutorial_next, false );
			// scroll the menu to its left end
			scroll.fullScroll( HorizontalScrollView.FOCUS_LEFT );
			break;
		// transform
		case 123:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 124:
			setButtonEnabled( R.id.btn_common_rot_90, true );
			setButtonEnabled( R.id.btn_common_scale_u, true );
			setButtonEnabled( R.id.btn_common_scale_d, true );
			setButtonEnabled( R.id.btn_common_reset, true );
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 126:
			setButtonEnabled( R.id.btn_beak, true );
			animateButton( R.id.btn_tutorial_next, false );
			break;
		case 127:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 128:
			animateButton( R.id.btn_tutorial_next, false );
			break;
		case 129:
			setButtonEnabled( R.id.btn_words, true );
			animateButton( R.id.btn_tutorial_next, false );
			// scroll the menu to its left end
			scroll.fullScroll( HorizontalScrollView.FOCUS_LEFT );
			break;
		// edit words
		case 130:
			// There is no animateButton call here, so the next button keeps the stopped state that
			// step 129 left.
			setButtonEnabled( R.id.btn_words_edit, true );
			break;
		case 131:
			setButtonEnabled( R.id.btn_words_horizontal, true );
			setButtonEnabled( R.id.btn_words_vertical, true );
			setButtonEnabled( R.id.btn_words_font_select, true );
			setButtonEnabled( R.id.btn_common_color, true );
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 132:
			setButtonEnabled( R.id.btn_common_rot_90, true );
			setButtonEnabled( R.id.btn_common_scale_u, true );
			setButtonEnabled( R.id.btn_common_scale_d, true );
			setButtonEnabled( R.id.btn_common_reset, true );
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 133:
			animateButton( R.id.btn_tutorial_next, false );
			break;
		// save
		case 140:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 141:
			setButtonEnabled( R.id.btn_save, true );
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			// scroll the menu to its left end
			scroll.fullScroll( HorizontalScrollView.FOCUS_LEFT );
			break;
		// Steps 142 and 143 share one body.
		case 142:
		case 143:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		}
	}

	private static final void applyStampStringButtons( boolean enabled ) {

		setButtonVisible( R.id.btn_stp_string_001, enabled );
		setButtonVisible( R.id.btn_stp_string_002, enabled );
		setButtonVisible( R.id.btn_stp_string_003, enabled );
		setButtonVisible( R.id.btn_stp_string_004, enabled );
		setButtonVisible( R.id.btn_stp_string_005, enabled );
		setButtonVisible( R.id.btn_stp_string_007, enabled );
		setButtonVisible( R.id.btn_stp_string_008, enabled );
		setButtonVisible( R.id.btn_stp_string_009, enabled );
	}

	private static final void applyTutorialStage2() {
		
		switch( tutorialStep ) {
		case 200:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 201:
			setButtonEnabled( R.id.btn_load_image, true );
			animateButton( R.id.btn_tutorial_next, false );
			break;
		case 202:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 210:
			setButtonEnabled( R.id.btn_stp_edit_01, true );
			animateButton( R.id.btn_tutorial_next, false );
			break;
		case 211:
			// Like step 130, this step leaves the animation of the next button as the previous
			// step set it.
			setButtonEnabled( R.id.btn_stp_list_normal, true );
			setButtonEnabled( R.id.btn_stp_list_string, true );
			break;
		case 220:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 230:
			setButtonEnabled( R.id.btn_common_rot_90, true );
			setButtonEnabled( R.id.btn_common_scale_u, true );
			setButtonEnabled( R.id.btn_common_scale_d, true );			
			setButtonEnabled( R.id.btn_common_reset, true );
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 231:
			setButtonEnabled( R.id.btn_common_visibility, true );
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			((HorizontalScrollView)AppContext.getActivity().findViewById( R.id.viewScroll )).fullScroll( HorizontalScrollView.FOCUS_RIGHT );
			break;
		case 232:
			setButtonEnabled( R.id.btn_common_reverse_h, true );
			setButtonEnabled( R.id.btn_common_reverse_v, true );
			setButtonEnabled( R.id.btn_common_color, true );
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 240:
		case 241:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		}
	}

	private static final void applyFrameSelectButtons( boolean enabled ) {

		setButtonVisible( R.id.btn_frame_select, enabled );
		setButtonVisible( R.id.btn_common_color, enabled );
		setButtonVisible( R.id.btn_common_visibility, enabled );
	}

	private static final void applyTutorialStage3() {
		
		switch( tutorialStep ) {
		case 300:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 301:
			setButtonEnabled( R.id.btn_load_image, true );
			animateButton( R.id.btn_tutorial_next, false );
			break;
		case 302:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 310:
			setButtonEnabled( R.id.btn_frame, true );
			animateButton( R.id.btn_tutorial_next, false );
			break;
		case 311:
			// Leaves the animation of the next button unchanged from step 310, which stopped it.
			setButtonEnabled( R.id.btn_frame_select, true );
			break;
		case 313:
			setButtonEnabled( R.id.btn_common_rot_90, true );
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 314:
			setButtonEnabled( R.id.btn_common_color, true );
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		case 315:
			setButtonEnabled( R.id.btn_common_visibility, true );
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			((HorizontalScrollView)AppContext.getActivity().findViewById( R.id.viewScroll )).fullScroll( HorizontalScrollView.FOCUS_LEFT );
			break;
		case 316:
			setButtonEnabled( R.id.btn_tutorial_next, true );
			animateButton( R.id.btn_tutorial_next, true );
			break;
		}
	}

	private static final void applyFrameButtons( boolean enabled ) {

		setButtonVisible( R.id.btn_frm_mono_001, enabled );
		setButtonVisible( R.id.btn_frm_mono_002, enabled );
		setButtonVisible( R.id.btn_frm_mono_003, enabled );
		setButtonVisible( R.id.btn_frm_mono_004, enabled );
		setButtonVisible( R.id.btn_frm_add_001, enabled );

		setButtonVisible( R.id.btn_frm_color_001, enabled );
		setButtonVisible( R.id.btn_frm_color_200, enabled );
	}

	// updates the menu scroll and tutorial views visibility
	static final void refreshTutorialViews( ) {
		
		// Shared by ScrollVisibilityUpdater and TutorialViewUpdater, so either posted update
		// applies both scrollVisible and tutorialVisible.
		HorizontalScrollView scroll = (HorizontalScrollView)AppContext.getActivity().findViewById( R.id.viewScroll );
		if( scroll != null ) {

			if( scrollVisible == true ) {
				scroll.setVisibility( View.VISIBLE );
				
			} else {
			
				scroll.setVisibility( View.GONE );
			}
		}

		TextView txt = (TextView)AppContext.getActivity().findViewById( R.id.viewTextTutorial );
		if( txt != null ) {
			
			if( tutorialVisible == true ) {

				txt.setVisibility( View.VISIBLE );
				
				// The next and cancel buttons follow the text view's visibility; their enabled
				// state comes from applyTutorialStep.
				setButtonVisible( R.id.btn_tutorial_next, true );
				setButtonVisible( R.id.btn_tutorial_cancel, true );
				// reset scroll position
				scroll.fullScroll( HorizontalScrollView.FOCUS_LEFT );
				
			} else {

				txt.setVisibility( View.GONE );
				
				setButtonVisible( R.id.btn_tutorial_next, false );
				// Hiding next also stops its pulse, so a hidden button is left with no running
				// animation.
				animateButton( R.id.btn_tutorial_next, false );
				setButtonVisible( R.id.btn_tutorial_cancel, false );
			}
		}
	}
	
	private static final void applyGridButton( boolean enabled ) {

		setButtonVisible( R.id.btn_grid_switch, enabled );
	}


	private static final void setAllButtonsEnabled( boolean enabled ) {
		
		// Groups not listed here, such as the font, balloon type, stamp colour, stamp string and
		// frame buttons, keep their enabled state when a tutorial step disables the rest.
		setButtonEnabled( R.id.btn_save, enabled );

		setButtonEnabled( R.id.btn_load_image, enabled );

		setButtonEnabled( R.id.btn_bln_edit_01, enabled );
		setButtonEnabled( R.id.btn_balloon_select, enabled );
		setButtonEnabled( R.id.btn_words, enabled );
		setButtonEnabled( R.id.btn_words_edit, enabled );
		setButtonEnabled( R.id.btn_beak, enabled );

		setButtonEnabled( R.id.btn_stp_edit_01, enabled );
		setButtonEnabled( R.id.btn_stp_list_normal, enabled );
		setButtonEnabled( R.id.btn_stp_list_string, enabled );

		setButtonEnabled( R.id.btn_frame, enabled );
		setButtonEnabled( R.id.btn_frame_select, enabled );
		setButtonEnabled( R.id.btn_grid, enabled );
		setButtonEnabled( R.id.btn_config, enabled );

		setButtonEnabled( R.id.btn_words_horizontal, enabled );
		setButtonEnabled( R.id.btn_words_vertical, enabled );
		setButtonEnabled( R.id.btn_words_font_select, enabled );

		setButtonEnabled( R.id.btn_common_rot_15, enabled );
		setButtonEnabled( R.id.btn_common_rot_90, enabled );
		setButtonEnabled( R.id.btn_common_scale_u, enabled );
		setButtonEnabled( R.id.btn_common_scale_d, enabled );
		setButtonEnabled( R.id.btn_common_reverse_h, enabled );
		setButtonEnabled( R.id.btn_common_reverse_v, enabled );
		setButtonEnabled( R.id.btn_common_color, enabled );
		setButtonEnabled( R.id.btn_common_visibility, enabled );
		setButtonEnabled( R.id.btn_common_reset, enabled );

		// btn_tutorial_cancel is not in this set, so tutorial steps never change its enabled
		// state.
		setButtonEnabled( R.id.btn_tutorial_next, enabled );
	}
}
