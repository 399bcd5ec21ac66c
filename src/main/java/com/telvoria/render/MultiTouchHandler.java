/*
 * Collects Android touch input on the UI thread into pooled TouchEvent objects, with coordinates
 * scaled to the virtual screen, and hands them over in batches. onTouch appends to queuedEvents.
 * getTouchEvents recycles the previous batch, moves the queue into pendingEvents and returns that
 * list. Both methods lock the handler, so the two threads never change the lists at the same time.
 */
package com.telvoria.render;

import android.view.MotionEvent;
import android.view.View;

import com.telvoria.core.ObjectPool;
import com.telvoria.core.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public class MultiTouchHandler implements TouchHandler {

    /**
     * Holds the batch last returned by getTouchEvents; the same list object is returned for every
     * batch.
     */
    List pendingEvents;
    /**
     * Events added by onTouch since the last getTouchEvents call.
     */
    List queuedEvents;
    /**
     * Keeps up to 100 recycled events; recycled events beyond that are dropped, and new ones are
     * created on demand.
     */
    ObjectPool eventPool;
    /**
     * Per-pointer state indexed by pointer id: whether the pointer is down and its last scaled
     * position.
     */
    boolean[] pressed = new boolean[20];
    int[] downX = new int[20];
    int[] downY = new int[20];
    float scaleX;
    float scaleY;

    public MultiTouchHandler(View view, float scaleX, float scaleY) {        
        pendingEvents = new ArrayList();
        queuedEvents = new ArrayList();
        
        MultiTouchEventFactory factory = new MultiTouchEventFactory(this);
        eventPool = new ObjectPool(factory, 100);
        
        // Registers this handler as the view's listener, so onTouch starts receiving events as
        // soon as the handler is constructed.
        view.setOnTouchListener( this );
        
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @SuppressWarnings("unchecked")
    public List getTouchEvents() {
        synchronized(this) {
            int len = pendingEvents.size();
            // Events from the previous call go back to the pool and onTouch may reuse them, so a
            // caller must finish with a batch before asking for the next one.
            for( int i = 0; i < len; i++ )
                eventPool.recycle(pendingEvents.get(i));
            pendingEvents.clear();
            pendingEvents.addAll(queuedEvents);
            queuedEvents.clear();
            return pendingEvents;
        }
    }    
    
    /**
     * Queues touch events with coordinates scaled to the virtual screen.
     * 
     * @return always true
     */
    public boolean onTouch(View view, MotionEvent event) {
        synchronized(this) {
	        TouchEvent touchEvent;
	        
	        final int action = event.getAction() & MotionEvent.ACTION_MASK;
	        // Index of the pointer that changed on POINTER_DOWN or POINTER_UP; for the other
	        // actions these bits are 0.
	        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) 
	        						 >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	        final int pointerId = event.getPointerId(pointerIndex);
            	        
            switch(action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            	                
            	touchEvent = (TouchEvent) eventPool.obtain();
                touchEvent.type = 0; // down
                touchEvent.pointerId = pointerId;
                // Pixel coordinates become virtual units: with a scale of 0.667, a touch at x =
                // 540 px becomes 360.
                touchEvent.x = downX[pointerId] = (int) (event.getX(pointerIndex) * scaleX);
                touchEvent.y = downY[pointerId] = (int) (event.getY(pointerIndex) * scaleY);
                pressed[pointerId] = true;                
                queuedEvents.add(touchEvent);
                break;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            // A cancel is reported as an ordinary up event.
            case MotionEvent.ACTION_CANCEL:
            	
            	touchEvent = (TouchEvent) eventPool.obtain();
                touchEvent.type = 1; // up
                touchEvent.pointerId = pointerId;
                touchEvent.x = downX[pointerId] = (int) (event.getX(pointerIndex) * scaleX);
                touchEvent.y = downY[pointerId] = (int) (event.getY(pointerIndex) * scaleY);
                pressed[pointerId] = false;
                queuedEvents.add(touchEvent);
                break;
                
            case MotionEvent.ACTION_MOVE:

            	// Android packs all pointers into one move event, so one TouchEvent is queued for
            	// each pointer in it.
            	int count = event.getPointerCount();
                for (int i = 0; i < count; i++) {
                	int movedId = event.getPointerId(i);
                	touchEvent = (TouchEvent) eventPool.obtain();
                    touchEvent.type = 2; // move
                    touchEvent.pointerId = movedId;
                    touchEvent.x = downX[movedId] = (int) (event.getX(i) * scaleX);
                    touchEvent.y = downY[movedId] = (int) (event.getY(i) * scaleY);
                    queuedEvents.add(touchEvent);
                }
                break;      	                                                                                                                                   
            }
            
            // Returning true consumes the event, so the rest of the gesture keeps arriving here.
            return true;
        }
    }
}
