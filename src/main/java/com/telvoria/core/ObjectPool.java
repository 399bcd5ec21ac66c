package com.telvoria.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of reusable objects; new ones come from the factory when the pool is empty.
 */
public class ObjectPool {
	/**
	 * Used as a stack: the last recycled object is handed out first, so removal from the end of
	 * the ArrayList stays cheap.
	 */
	private final List items;
	private final ObjectFactory factory;
	private final int capacity;

	/**
	 * 
	 * @param object
	 * 			factory used when the pool is empty
	 * 
	 * @param count
	 * 			maximum number of pooled objects
	 */
	public ObjectPool(ObjectFactory object, int count) {
		this.factory = object;
		this.capacity = count;
		this.items = new ArrayList(capacity);
	}

	/**
	 * 
	 * @return a pooled object, or a new one if the pool is empty
	 */
	public Object obtain() {
		return items.size() == 0 ? factory.create() : items.remove(items.size()-1);
	}

	/**
	 * Returns an object to the pool unless the pool is full.
	 * 
	 * @param object
	 * 			object to reuse later
	 */
	public void recycle(Object object) {
		// Once capacity objects are held, further ones are dropped; with capacity 0 every obtain
		// creates. Nothing checks for null or duplicates, so recycling an object twice lets obtain
		// hand it out twice. Not synchronized, so callers guard it with their own lock.
		if(items.size() < capacity) {
			items.add(object);
		}		
	}
}
