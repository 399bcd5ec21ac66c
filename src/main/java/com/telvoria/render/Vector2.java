package com.telvoria.render;

/**
 * Mutable 2D vector; the operations change this vector and return it so calls can be chained.
 */
public class Vector2 {
    public float x, y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 other) {
        return set(other.x, other.y);
    }

    public Vector2 add(Vector2 other) {
        return translate(other.x, other.y);
    }

    public Vector2 translate(float dx, float dy) {
        x += dx;
        y += dy;
        return this;
    }

    public Vector2 scale(float factor) {
        x *= factor;
        y *= factor;
        return this;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * @return the direction in radians, measured from the x axis towards the y axis
     */
    public float angle() {
        // The range is -PI to PI. A zero vector gives 0.
        return (float) Math.atan2(y, x);
    }

    /**
     * A zero vector stays zero.
     */
    public Vector2 normalize() {
        float len = length();
        // Only an exact zero is skipped. A very short vector is still divided.
        if (len != 0) {
            x /= len;
            y /= len;
        }
        return this;
    }

    /**
     * @param radians
     * 			counter-clockwise angle in a y-up frame (clockwise on the y-down screen)
     */
    public Vector2 rotate(float radians) {
        // Both new components come from the old x and y before set runs. Example: (1, 0) rotated
        // by PI/2 gives about (0, 1).
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        return set(x * cos - y * sin, x * sin + y * cos);
    }
}
