/*
 * Implements ObjectFactory by returning a new TouchEvent from each create call through newEvent,
 * and keeps the SingleTouchHandler it was given.
 */
package com.telvoria.render;

import com.telvoria.core.ObjectFactory;
import com.telvoria.core.TouchEvent;

class SingleTouchEventFactory implements ObjectFactory {
	final SingleTouchHandler input;

	SingleTouchEventFactory(SingleTouchHandler input) {
		this.input = input;
	}

	@Override
	public Object create() {
		return newEvent();
	}

	public TouchEvent newEvent() {
		return new TouchEvent();
	}
}
