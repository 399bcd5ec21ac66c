package com.telvoria.render;

import android.util.FloatMath;

/** Class Matrix2 is a short cut to transforming a geometry along the 2D plane. */
public class Matrix2 {
    /**
     * Row-major affine matrix: values[2] and values[5] hold the translation, and the last row
     * stays 0, 0, 1.
     */
    public float[] values =
        {1, 0, 0,
         0, 1, 0,
         0, 0, 1};

    public Matrix2 () {
    }

    public void identity() {
        values[0] = 1;
        values[1] = 0;
        values[2] = 0;
        values[3] = 0;
        values[4] = 1;
        values[5] = 0;
        values[6] = 0;
        values[7] = 0;
        values[8] = 1;
    }

    /** 
     * Rotate a geometry along the 2D plane.
     * 
     * @param angle
     *   the radian value by which the geometry should be rotated along the 2D plane.
     */
    public void rotate(float angle) {
        float m00, m01, m10, m11;
        float cos = FloatMath.cos(angle);
        float sin = FloatMath.sin(angle);

        // Multiplies on the right, so the rotation acts on the point before earlier transforms.
        // With angle pi/2 on the identity, (1, 0) maps to (0, 1).
        m00 = values[0] * cos + values[1] * sin;
        m01 = values[0] * (-sin) + values[1] * cos;
        m10 = values[3] * cos + values[4] * sin;
        m11 = values[3] * (-sin) + values[4] * cos;

        values[0] = m00;
        values[1] = m01;
        values[3] = m10;
        values[4] = m11;
    }

    /**
     * 
     * @param x
     *   the x - axis value regarding the origin location of a specific graphic.
     * @param y
     *   the y - axis value regarding the origin location of a specific graphic.
     */
    public void translate(float x, float y) {
        // Also a right multiply: the offset goes through the current rotation and scale, so
        // scale(2, 2) then translate(10, 0) moves the origin by 20.
        values[2] += values[0] * x + values[1] * y;
        values[5] += values[3] * x + values[4] * y;
    }

    /** Add a scale transformation to this Matrix.
     * @param sx the x-axis scale
     * @param sy the y-axis scale
     * */
    public void scale(float sx, float sy) {
        // Scales the first and second columns, so later translations are scaled too.
        values[0] *= sx;
        values[1] *= sy;
        values[3] *= sx;
        values[4] *= sy;
    }

    /** multiplies the point with the current matrix transform.
     * @param point the point to multiply with this Matrix2
     * */
    public void transform(Vector2 point) {
        float x = point.x;
        float y = point.y;
        point.x = values[0] * x + values[1] * y + values[2];
        point.y = values[3] * x + values[4] * y + values[5];
    }
}
