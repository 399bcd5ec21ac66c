package com.telvoria.core;

/**
 * One touch sample queued by the touch handlers: type 0 down, 1 up, 2 move; x and y are in
 * virtual screen units.
 */
public class TouchEvent {
    /**
     * Fields are public and written directly, so the getters add no checks.
     */
    public int type;
    public int pointerId;
    public int x, y;

    public int getType() {
        return type;
    }

    public int getPointerId() {
        return pointerId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
