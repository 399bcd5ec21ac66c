package com.telvoria.core;

public interface Resettable {
	/**
	 * In TextLabel, reset binds the label's texture if one exists.
	 */
	public void reset();
}
