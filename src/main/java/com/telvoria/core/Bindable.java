package com.telvoria.core;

/**
 * Declares a single no-argument bind; each implementer decides when it takes effect.
 */
public interface Bindable {
	/**
	 * In TextLabel, bind does nothing until the label has a texture.
	 */
	public void bind();
}
