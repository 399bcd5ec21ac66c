/*
 * Saves editor state to the default shared preferences and reads it back. savePrefs writes one
 * photo base with four balloons (each with its text and beak), eight stamps, the frame, the
 * balloon and stamp counts with their number flags, the tutorial step and the save count under
 * prefixed keys, and marks the data as version 10. loadAll first checks for the version key: if it
 * is absent, it sets up a first run, and otherwise loadPrefs reads every key back. Key names built
 * in savePrefs must match those read in loadPrefs, or the values are lost.
 */
package com.telvoria.phomic;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvoria.render.AppContext;
import com.telvoria.render.Vector2;

import java.io.File;

@SuppressWarnings("deprecation")
public class SaveData {
	/**
	 * Reads the position, scale and rotation stored under key plus the suffixes _tx, _ty, _sx, _sy
	 * and _r; for example, key base0_bl2 reads base0_bl2_tx. pos and scale are updated in place
	 * and keep their current values when a key is missing. Rotation is a primitive, so it is
	 * returned, and the caller must assign it.
	 */
	private static float readTransform(SharedPreferences prefs, String key, Vector2 pos, float rot, Vector2 scale) {
		pos.x = prefs.getFloat(key + "_tx", pos.x);
		pos.y = prefs.getFloat(key + "_ty", pos.y);
		scale.x = prefs.getFloat(key + "_sx", scale.x);
		scale.y = prefs.getFloat(key + "_sy", scale.y);
		return prefs.getFloat(key + "_r", rot);
	}
	
	/**
	 * Stages the five transform floats under the same suffixes that readTransform reads; nothing
	 * is stored until the editor is committed.
	 */
	private static void writeTransform(SharedPreferences.Editor editor, String key, Vector2 pos, float rot, Vector2 scale) {
		editor.putFloat(key + "_tx", pos.x);
		editor.putFloat(key + "_ty", pos.y);
		editor.putFloat(key + "_r",  rot);
		editor.putFloat(key + "_sx", scale.x);
		editor.putFloat(key + "_sy", scale.y);
	}
	
	public static void saveAll(BalloonManager[] base, StampSlot[] stamps, FrameOverlay frame) {
		savePrefs(base, stamps, frame);
	}
	
	/**
	 * Returns true when no saved data exists or when the stored version is 10, and false for any
	 * other stored version, although those values are still loaded. The crop argument is not read
	 * here.
	 */
	public static boolean loadAll(BalloonManager[] base, StampSlot[] stamps, FrameOverlay frame, CropOverlay crop) {
		boolean result = true;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getActivity());
		int version = prefs.getInt("save_data_version", -1);
		// The default of -1 means the version key was never written. This counts as a first run,
		// so one balloon and one stamp are set and the welcome tutorial is shown instead of
		// loading.
		if ( version == -1 ) {
			CanvasController.setBalloonCount(1);
			CanvasController.setStampCount(1);
			CanvasController.showWelcomeTutorialOnUiThread();
		} else {
			result = loadPrefs(base, stamps, frame);
		}
		return result;
	}
	
	/**
	 * Each key is read with the object's current value as its default, so a missing key leaves
	 * that value unchanged.
	 */
	private static boolean loadPrefs(BalloonManager[] base, StampSlot[] stamps, FrameOverlay frame) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getActivity());
		// The result only records whether the version equals 10; loading goes on either way.
		boolean result = ( prefs.getInt("save_data_version", -1) == 10 );
		// The loop covers a single base, index 0, so base must hold at least one entry.
		for ( int i = 0; i < 1; i++ ) {
			String baseKey = "base" + Integer.toString(i);
			base[0].loadPhoto(prefs.getString(baseKey + "_img", base[i].getPhotoPath()));
			// Each base has four balloons, keyed base0_bl0 to base0_bl3, with _wd for the speech
			// text and _bk for the beak added to each key.
			for ( int j = 0; j < 4; j++ ) {
				Balloon bl = base[i].getBalloon(j);
				String blKey = baseKey + "_bl" + Integer.toString(j);
				bl.angle = readTransform(prefs, blKey, bl.offset, bl.angle, bl.scale);
				bl.setType(prefs.getInt(blKey + "_tp", bl.getType()));
				bl.setVisible(prefs.getBoolean(blKey + "_vb", bl.getVisible()));
				TextStamp st = bl.getSpeech();
				String wdKey = blKey + "_wd";
				st.setText(prefs.getString(wdKey + "_st", st.getText()));
				st.angle = readTransform(prefs, wdKey, st.offset, st.angle, st.scale);
				st.setVertical(prefs.getBoolean(wdKey + "_vt", st.isVertical()));
				st.setFontType(prefs.getInt(wdKey + "_ft", st.getFontType()));
				// The value stored under _cl comes from getColorIndex and is passed back to
				// setColorIndex.
				st.setColorIndex(prefs.getInt(wdKey + "_cl", st.getColorIndex()));
				Beak bk = bl.getBeak();
				String bkKey = blKey + "_bk";
				bk.angle = readTransform(prefs, bkKey, bk.anchor, bk.angle, bk.scale);
				// The anchor that readTransform filled in place is passed back through setAnchor,
				// so the beak also receives the loaded value through its setter.
				bk.setAnchor(bk.anchor);
				bk.setStep(prefs.getInt(bkKey + "_r2", bk.getStep()));
			}
		}
		// There are eight stamps, keyed stmp0 to stmp7, so stamps must hold at least eight
		// entries.
		for ( int i = 0; i < 8; i++ ) {
			String tsKey = "stmp" + Integer.toString(i);
			stamps[i].angle = readTransform(prefs, tsKey, stamps[i].offset, stamps[i].angle, stamps[i].scale);
			stamps[i].setImage(prefs.getInt(tsKey + "_tp", stamps[i].getImageId()));
			stamps[i].setColorIndex(prefs.getInt(tsKey + "_cl", stamps[i].getColorIndex()));
			stamps[i].setVisible(prefs.getBoolean(tsKey + "_vb", stamps[i].getVisible()));
		}
		
		String fmKey = "frm";
		frame.setFrame(prefs.getInt(fmKey + "_tp", frame.getFrame()));
		frame.setColorIndex(prefs.getInt(fmKey + "_cl", frame.getColorIndex()));
		frame.setVisible(prefs.getBoolean(fmKey + "_vb", frame.getVisible()));
		frame.setRotationIndex(prefs.getInt(fmKey + "_rc", frame.getRotation()));
		
		String cfKey = "cfg";
		// Counts and number visibility are restored through CanvasController setters, with the
		// current values as defaults.
		CanvasController.setBalloonCount(prefs.getInt(cfKey + "_bln_num", CanvasController.getBalloonCount()));
		CanvasController.setBalloonNumbersVisible(prefs.getBoolean(cfKey + "_bln_disp_num", CanvasController.isBalloonNumbersVisible()));
		CanvasController.setStampCount(prefs.getInt(cfKey + "_stmp_num", CanvasController.getStampCount()));
		CanvasController.setStampNumbersVisible(prefs.getBoolean(cfKey + "_stmp_disp_num", CanvasController.isStampNumbersVisible()));
		
		String tlKey = "tut";
		// The tutorial step is restored, so a tutorial in progress carries over between sessions.
		TutorialManager.setStep(prefs.getInt(tlKey + "_phase", TutorialManager.getStep()));
		
		String udKey = "udt";
		CanvasController.setSaveCount(prefs.getInt(udKey + "_save_times", CanvasController.getSaveCount()));
		return result;
	}
	
	/**
	 * Writes all state through a single editor and commits it once at the end; the key layout
	 * mirrors loadPrefs.
	 */
	private static void savePrefs(BalloonManager[] base, StampSlot[] stamps, FrameOverlay frame) {
		// remove the legacy save file before writing to preferences
		File saveFile = AppContext.getActivity().getFileStreamPath("phomic.ini");
		// A phomic.ini file in app-private storage is deleted, if present, before any preferences
		// are written.
		if ( saveFile.exists() ) saveFile.delete();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getActivity());
		SharedPreferences.Editor edit = prefs.edit();
		// Writing version 10 is what makes loadAll take the loading path on the next start, and
		// what makes loadPrefs return true.
		edit.putInt("save_data_version", 10);
		for ( int i = 0; i < 1; i++ ) {
			String baseKey = "base" + Integer.toString(i);
			edit.putString(baseKey + "_img", base[i].getPhotoPath());
			for ( int j = 0; j < 4; j++ ) {
				Balloon bl = base[i].getBalloon(j);
				String blKey = baseKey + "_bl" + Integer.toString(j);
				writeTransform(edit, blKey, bl.offset, bl.angle, bl.scale);
				edit.putInt(blKey + "_tp", bl.getType());
				edit.putBoolean(blKey + "_vb", bl.getVisible());
				
				TextStamp st = bl.getSpeech();
				String stKey = blKey + "_wd";
				// The text is saved from getSourceText, while loadPrefs restores it with setText.
				edit.putString(stKey + "_st", st.getSourceText());
				writeTransform(edit, stKey, st.offset, st.angle, st.scale);
				edit.putBoolean(stKey + "_vt", st.isVertical());
				edit.putInt(stKey + "_ft", st.getFontType());
				edit.putInt(stKey + "_cl", st.getColorIndex());
				
				Beak bk = bl.getBeak();
				String bkKey = blKey + "_bk";
				writeTransform(edit, bkKey, bk.anchor, bk.angle, bk.scale);
				edit.putInt(bkKey + "_r2", bk.getStep());
			}
		}
		for ( int i = 0; i < 8; i++ ) {
			String stKey = "stmp" + Integer.toString(i);
			writeTransform(edit, stKey, stamps[i].offset, stamps[i].angle, stamps[i].scale);
			edit.putInt(stKey + "_tp", stamps[i].getImageId());
			edit.putInt(stKey + "_cl", stamps[i].getColorIndex());
			edit.putBoolean(stKey + "_vb", stamps[i].getVisible());
		}
		
		String fmKey = "frm";
		edit.putInt(fmKey + "_tp", frame.getFrame());
		edit.putInt(fmKey + "_cl", frame.getColorIndex());
		edit.putBoolean(fmKey + "_vb", frame.getVisible());
		edit.putInt(fmKey + "_rc", frame.getRotation());
		
		String cfKey = "cfg";
		edit.putInt(cfKey + "_bln_num", CanvasController.getBalloonCount());
		edit.putBoolean(cfKey + "_bln_disp_num", CanvasController.isBalloonNumbersVisible());
		edit.putInt(cfKey + "_stmp_num", CanvasController.getStampCount());
		edit.putBoolean(cfKey + "_stmp_disp_num", CanvasController.isStampNumbersVisible());
		
		String tlKey = "tut";
		edit.putInt(tlKey + "_phase", TutorialManager.getStep());
		
		String udKey = "udt";
		edit.putInt(udKey + "_save_times", CanvasController.getSaveCount());
		
		// commit writes synchronously, so when it succeeds the data is stored by the time
		// savePrefs returns.
		edit.commit();
	}
}
