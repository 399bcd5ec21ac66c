/*
 * Supplies new TouchEvent objects to the event pool when it has none to reuse; create delegates to
 * createEvent.
 */
package com.telvoria.render;

import com.telvoria.core.ObjectFactory;
import com.telvoria.core.TouchEvent;

class MultiTouchEventFactory implements ObjectFactory {
    final MultiTouchHandler owner;

    MultiTouchEventFactory(MultiTouchHandler touch) {
        this.owner = touch;
    }

    public Object create() {
        return createEvent();
    }

    public TouchEvent createEvent() {
        return new TouchEvent();
    }
}
