/*
 * Holds two public floats that callers read and write directly. project followed by subtract
 * removes a vector's component along an axis.
 */
package com.jallelor.syrino.util;

/**
 * A mutable 2-D vector. The instance methods change this vector; the static ones, except
 * project, return a new one.
 */
public class Vector2 {

    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the values, so later changes to other do not reach this vector.
     */
    public Vector2(Vector2 other) {
        this(other.x, other.y);
    }

    public void add(Vector2 other) {
        x += other.x;
        y += other.y;
    }

    public void subtract(Vector2 other) {
        x -= other.x;
        y -= other.y;
    }

    public void scale(float factor) {
        x *= factor;
        y *= factor;
    }

    public void reset() {
        x = 0;
        y = 0;
    }

    public float lengthSquared() {
        return x * x + y * y;
    }

    public static Vector2 multiply(Vector2 vector, float factor) {
        return new Vector2(vector.x * factor, vector.y * factor);
    }

    public static float dot(Vector2 a, Vector2 b) {
        return a.x * b.x + a.y * b.y;
    }

    /**
     * a - b.
     */
    public static Vector2 difference(Vector2 a, Vector2 b) {
        return new Vector2(a.x - b.x, a.y - b.y);
    }

    /**
     * Sets axis to the part of vector along axis (its projection onto axis), so that a following
     * vector.subtract(axis) removes that part from vector. A zero axis stays zero.
     */
    public static void project(Vector2 vector, Vector2 axis) {
        float lengthSquared = axis.lengthSquared();
        // For vector (3, 4) and axis (2, 0), dot is 6 and lengthSquared is 4, so factor is 1.5 and
        // axis becomes (3, 0). A following vector.subtract(axis) leaves (0, 4).
        float factor = lengthSquared == 0 ? 0 : dot(vector, axis) / lengthSquared;
        // dot is taken before scaling, so passing the same object as vector and axis leaves that
        // vector unchanged.
        axis.scale(factor);
    }

}
