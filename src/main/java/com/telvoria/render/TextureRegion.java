/*
 * Holds a texture and a UV rectangle as fractions of its size.
 */
package com.telvoria.render;

public class TextureRegion {
	
	public Texture texture;
	
	public float left;
	public float top;
	public float right;
	public float bottom;
	
	public TextureRegion() {
		
	}
	
	public void setUv(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	/**
	 * For a 64x32 texture, the region (16,8,32,16) gives left 0.25, top 0.25, right 0.75, bottom
	 * 0.75.
	 */
	public void setRegion(Texture texture, float regionX, float regionY, float regionW, float regionH) {
		this.texture = texture;
		this.left = regionX / texture.getWidth();
		this.top = regionY / texture.getHeight();
		this.right = this.left + regionW / texture.getWidth();
		this.bottom = this.top + regionH / texture.getHeight();
	}

}
