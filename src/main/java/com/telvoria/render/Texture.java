/*
 * Wraps one GL texture name that the constructor creates and fills, from either an asset file or a
 * given Bitmap, using the GL handle from AppContext.getGL(). Both paths bind the new name, upload
 * level 0, set nearest filtering, record the size and bind 0 again. bind later rebinds that name,
 * and deleteTexture frees it.
 */
package com.telvoria.render;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.telvoria.core.Bindable;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Texture implements Bindable {
	
	AssetManager loader;
	int textureId;
	String path;

	int filterMin;
	int filterMag;
	
	int width;
	int height;

	public Texture(AppContext game, String path) {
		this.loader = game.getAssets();
		this.path = path;
		loadFromFile();
	}
	
	public Texture(AppContext game, String path, Bitmap bitmap) {
		this.loader = game.getAssets();
		this.path = path;
		upload(bitmap);
	}
	
	private void upload(Bitmap bitmap) {
		GL10 gl = AppContext.getGL();
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		setFilter(GL10.GL_NEAREST, GL10.GL_NEAREST);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// The bitmap is recycled once uploaded, so the caller can't use it afterwards.
		bitmap.recycle();		
	}
	
	private void loadFromFile() {
		GL10 gl = AppContext.getGL();
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];

		InputStream in = null;
		try {
			in = loader.open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			setFilter(GL10.GL_NEAREST, GL10.GL_NEAREST);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		}
		catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked exception that names the path.
			throw new RuntimeException("couldn't load texture " + path, e);
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void bind() {
		AppContext.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);		
	}
	
	/**
	 * Applies to whatever texture is bound at the time, so the upload paths call it while this one
	 * is bound.
	 */
	public void setFilter (int minFilter, int magFilter) {
		this.filterMin = minFilter;
		this.filterMag = magFilter;
		
		GL10 gl = AppContext.getGL();
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filterMin);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filterMag);
	}
	
	public void deleteTexture() {		
		GL10 gl = AppContext.getGL();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	    // The first argument is the number of texture names taken from the array
	    gl.glDeleteTextures(1, new int[] {textureId}, 0);
	}

	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}

}
