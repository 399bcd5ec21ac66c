package com.telvoria.render;

import com.telvoria.core.ObjectFactory;
import com.telvoria.core.TouchEvent;

/**
 * Pool factory that makes fresh, empty TouchEvent objects.
 */
class TouchEventFactory implements ObjectFactory {
	final TouchInput input;

	TouchEventFactory(TouchInput input) {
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
