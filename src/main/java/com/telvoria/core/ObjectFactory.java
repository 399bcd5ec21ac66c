package com.telvoria.core;

/**
 * Creates new objects for an ObjectPool.
 */
public interface ObjectFactory {

	/**
	 * 
	 * @return a new object
	 */
	Object create();
}
