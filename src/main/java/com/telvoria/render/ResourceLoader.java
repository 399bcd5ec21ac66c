/*
 * Opens named files from the app's bundled assets for code that only knows the AssetLoader
 * interface; a missing file surfaces as the IOException from AssetManager.open.
 */
package com.telvoria.render;

import android.content.res.AssetManager;

import com.telvoria.core.AssetLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * AssetLoader over the activity's asset manager.
 */
public class ResourceLoader implements AssetLoader {
    private final AssetManager assets;

    public ResourceLoader(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public InputStream openStream(String filename) throws IOException {
        return assets.open(filename);
    }
}
