package com.telvoria.render;

import com.telvoria.framework.ResourceStore;

import java.util.HashMap;

/**
 * Holds the resource store taken from the context at construction.
 */
public class RenderCache {

	HashMap textures = new HashMap();
	ResourceStore resources;
	
	public RenderCache(AppContext game) {
		resources = game.getResources();
	}
}
