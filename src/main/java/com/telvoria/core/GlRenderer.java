package com.telvoria.core;

import com.telvoria.render.AppContext;

/**
 * Screen driven by the game activity's render loop.
 */
public abstract class GlRenderer {
    /**
     * Static, so every constructor overwrites it and all screens see the context given to the
     * newest one.
     */
    public static AppContext activity;

	public GlRenderer(AppContext game) {
		this.activity = game;
	}

    /**
     * Called when the loop pauses or finishes.
     */
	public abstract void onPause();

    /**
     * Called when the GL surface has been created.
     */
	public abstract void onSurfaceCreated();

	/**
	 * delta is in seconds; AppContext always calls update before draw within a frame.
	 */
	public abstract void update(float delta);

	public abstract void draw(float delta);

    /**
     * Called when the activity is finishing.
     */
	public abstract void dispose();
}
