package com.telvoria.render;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telvoria.core.Audio;

/**
 * Holds the asset manager and a sound pool on the music stream.
 */
public class AudioEngine implements Audio {

	AssetManager assets;
    SoundPool   soundPool;

    public AudioEngine(Activity activity) {
        // Hardware volume keys then adjust the music stream, the same stream the sound pool plays
        // on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assets = activity.getAssets();
        // At most 20 sounds play at once; quality 0 is the usual value.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

    }
}
