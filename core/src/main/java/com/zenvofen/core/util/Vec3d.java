/*
 * An immutable 3D vector of doubles with addition, scaling, Euclidean length and normalization,
 * where a vector shorter than 1.0E-4 normalizes to ZERO.
 */
package com.zenvofen.core.util;

public record Vec3d(double x, double y, double z) {
    public static final Vec3d ZERO = new Vec3d(0.0, 0.0, 0.0);

    public Vec3d add(Vec3d other) {
        return new Vec3d(x + other.x, y + other.y, z + other.z);
    }

    public Vec3d scale(double factor) {
        return new Vec3d(x * factor, y * factor, z * factor);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public Vec3d normalize() {
        double length = length();
        // The cut-off avoids dividing by a tiny length, so (0.00005, 0, 0) gives ZERO rather than
        // (1, 0, 0).
        return length < 1.0E-4 ? ZERO : new Vec3d(x / length, y / length, z / length);
    }
}
