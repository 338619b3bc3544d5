// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): RandomSource.
package net.minecraft;

import java.util.Random;

/**
 * Wraps java.util.Random; Minecraft's create(seed) returns its own LegacyRandomSource instead.
 */
public class class_5819 {
    private final Random random;

    class_5819(long seed) { this.random = new Random(seed); }

    public static class_5819 method_43049(long seed) { return new class_5819(seed); }

    public int method_43048(int bound) { return random.nextInt(bound); }
    public long method_43055() { return random.nextLong(); }
    public float method_43057() { return random.nextFloat(); }
    public double method_43058() { return random.nextDouble(); }
    public double method_43059() { return random.nextGaussian(); }
}
