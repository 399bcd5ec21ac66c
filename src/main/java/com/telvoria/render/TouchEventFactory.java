package com.telvoria.render;

import com.telvoria.framework.EventFactory;
import com.telvoria.framework.TouchEvent;

/**
 * Pool factory that makes fresh, empty TouchEvent objects.
 */
class TouchEventFactory implements EventFactory {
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
