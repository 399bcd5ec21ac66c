package com.telvoria.render;

import android.content.res.Resources;

import java.util.HashMap;

/**
 * Holds the resource store taken from the context at construction.
 */
public class RenderCache {

	HashMap textures = new HashMap();
	Resources resources;
	
	public RenderCache(AppContext game) {
		resources = game.getResources();
	}

	/**
	 * Drops the cached entries; called when a new GL surface makes them stale.
	 */
	public void reset() {
		textures.clear();
	}
}
