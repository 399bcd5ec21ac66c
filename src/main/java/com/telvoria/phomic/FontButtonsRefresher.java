/*
 * Runs on the UI thread after setEditor. Outside a Japanese locale, it replaces the icons of font
 * buttons 01 to 04 with the i_font drawables and skips any id missing from the layout. It then
 * resets the menu to its initial buttons through EditorButtonController.applyInitialState.
 */
package com.telvoria.phomic;

import android.widget.ImageButton;
import com.telvoria.render.AppContext;
import com.telvoria.render.Util;

class FontButtonsRefresher implements Runnable {

	public FontButtonsRefresher() {
		
	}

	@Override
	public void run() {
	
		// In a Japanese locale the current icons are left unchanged.
		if( Util.isJapaneseLocale() == false ) {
			
			ImageButton button = (ImageButton)AppContext.getActivity().findViewById( R.id.btn_font_01 );
			if( button != null ) {
				button.setImageResource( R.drawable.i_font01 );
			}
			
			button = (ImageButton)AppContext.getActivity().findViewById( R.id.btn_font_02 );
			if( button != null ) {
				button.setImageResource( R.drawable.i_font02 );
			}
			
			button = (ImageButton)AppContext.getActivity().findViewById( R.id.btn_font_03 );
			if( button != null ) {
				button.setImageResource( R.drawable.i_font03 );
			}
			
			button = (ImageButton)AppContext.getActivity().findViewById( R.id.btn_font_04 );
			if( button != null ) {
				button.setImageResource( R.drawable.i_font04 );
			}
		}
		// Runs in either locale.
		EditorButtonController.applyInitialState();
	}
}
