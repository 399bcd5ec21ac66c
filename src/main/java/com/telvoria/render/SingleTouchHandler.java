/*
 * Turns raw view touches into pooled TouchEvent objects, scaled into render coordinates, and
 * double-buffers them between the UI and render threads.
 */
package com.telvoria.render;

import android.view.MotionEvent;
import android.view.View;

import com.telvoria.core.ObjectPool;
import com.telvoria.core.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects touch events on the UI thread into queuedEvents; the render thread swaps them in with
 * getTouchEvents. Both sides lock this object.
 */
public class SingleTouchHandler implements TouchHandler {
	List events = new ArrayList();
	List queuedEvents = new ArrayList();
	ObjectPool pool;
	float scaleX;
	float scaleY;
	int touchX;
	int touchY;
	boolean pressed;

	public SingleTouchHandler(View view, float scaleX, float scaleY) {
		SingleTouchEventFactory factory = new SingleTouchEventFactory(this);
		pool = new ObjectPool(factory, 100);
		view.setOnTouchListener(this);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public List getTouchEvents() {
		// Events handed out by the previous call return to the pool here, so a caller must be done
		// with the returned list before calling again; the same list object is reused.
		synchronized (this) {
			int len = events.size();
			for (int i = 0; i < len; i++) {
				pool.recycle(events.get(i));
			}
			events.clear();
			events.addAll(queuedEvents);
			queuedEvents.clear();
			return events;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		synchronized (this) {
			TouchEvent touchEvent = (TouchEvent) pool.obtain();
			// Type codes are 0 press, 2 move and 1 release or cancel; any other action leaves the
			// type as the pool supplied it.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchEvent.type = 0;
				pressed = true;
				break;
			case MotionEvent.ACTION_MOVE:
				touchEvent.type = 2;
				pressed = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchEvent.type = 1;
				pressed = false;
				break;
			}
			// Coordinates are scaled and truncated toward zero, e.g. x 100 with scaleX 0.5 gives
			// 50.
			touchEvent.x = touchX = (int) (event.getX() * scaleX);
			touchEvent.y = touchY = (int) (event.getY() * scaleY);
			queuedEvents.add(touchEvent);
		}
		// Returning true consumes the touch, so the view keeps receiving the rest of the gesture.
		return true;
	}
}
