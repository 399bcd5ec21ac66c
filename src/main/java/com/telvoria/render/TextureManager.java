/*
 * Caches Texture objects by path. load creates one only when none is stored, put always creates
 * and replaces, unload deletes the GL texture and its entry, and clear forgets the entries without
 * deleting textures.
 */
package com.telvoria.render;

import android.graphics.Bitmap;

import java.util.HashMap;

public class TextureManager {

	HashMap textures = new HashMap();
	AppContext game;

	public TextureManager(AppContext game) {
		this.game = game;
	}
	
	public void clear() {
		textures.clear();
	}
	
	public void load (String path) {
		Texture texture = get (path);
		if (texture == null) {
			texture = new Texture(game, path);
			textures.put (path, texture);
		}
	}
	
	/**
	 * A replaced entry is not deleted.
	 */
	public void put(String path, Bitmap bitmap) {
		Texture texture = new Texture(game, path, bitmap);
		textures.put(path, texture);
	}

	public void unload (String path) {
		Texture texture = (Texture)textures.get(path);
		if (texture != null) {
			texture.deleteTexture();
			textures.remove(path);
		}
	}
	
	public Texture get (String path) {
		return (Texture)textures.get(path);
	}
}
