/*
 * Computes each collapsing block's starting velocity and the damage it deals on impact. Velocity
 * pushes outward from the region centre with a small sideways swirl. Heavier blocks move less and
 * loose materials move more. Noise is derived from the event seed, block position and ordinal, so
 * the same inputs always give the same motion.
 */
package com.zenvofen.core.structural;

import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.util.CellPos;

public final class CollapseMotion {
    private CollapseMotion() {
    }

    public static Motion initialVelocity(CollapseEvent event, StructuralBlock block, CellPos pos, int ordinal) {
        double dx = pos.x() + 0.5D - event.region().center().x();
        double dz = pos.z() + 0.5D - event.region().center().z();
        double horizontalLength = Math.sqrt(dx * dx + dz * dz);
        // A block straight above the centre has no outward direction, so the radial parts are zero
        // and only noise moves it sideways.
        double radialX = horizontalLength < 1.0e-5D ? 0D : dx / horizontalLength;
        double radialZ = horizontalLength < 1.0e-5D ? 0D : dz / horizontalLength;
        double tangentX = -radialZ;
        double tangentZ = radialX;

        long packed = (pos.x() * 0x9E3779B1L) ^ (pos.y() * 0x85EBCA77L) ^ (pos.z() * 0xC2B2AE3DL);
        // Seed, position hash and ordinal are combined so that each block gets two independent
        // noise values in [-1, 1) without shared random state.
        long mixed = event.seed() ^ packed ^ (0x9E3779B97F4A7C15L * (ordinal + 1L));
        double noiseA = signedUnit(mix(mixed));
        double noiseB = signedUnit(mix(mixed + 7146057691288625177L));

        double mass = Math.max(0.1D, block.mass());
        double inverseSqrtMass = 1D / Math.sqrt(mass);
        boolean loose = block.material() == MaterialType.SAND || block.material() == MaterialType.GRAVEL
                || block.material() == MaterialType.DIRT;
        // Lateral speed falls with 1/sqrt(mass): mass 1 gives 0.028 + 0.075 = 0.103, or about
        // 0.132 for loose material, clamped to 0.018..0.230.
        double lateral = clamp((0.028D + inverseSqrtMass * 0.075D) * (loose ? 1.28D : 1D), 0.018D, 0.230D);
        // Blocks farther out fly wider: the factor is 0.35 at the centre and 0.9 at the full span,
        // and the span is floored at 2.
        double radial = clamp(0.35D + (horizontalLength / Math.max(2D, event.region().horizontalSpan())) * 0.55D,
                0.25D, 0.95D);
        double tangent = lateral * 0.24D * noiseA;
        double vx = radialX * lateral * radial + tangentX * tangent + noiseB * 0.012D;
        double vz = radialZ * lateral * radial + tangentZ * tangent + noiseA * 0.012D;

        double lift = clamp((0.025D + inverseSqrtMass * 0.055D) * (loose ? 1.12D : 1D), 0.018D, 0.105D);
        lift += noiseB * 0.012D;
        // Lift never drops below 0.012, so a block still starts upward when the noise is negative.
        return new Motion(vx, Math.max(0.012D, lift), vz);
    }

    public static float impactDamage(StructuralBlock block, Motion motion) {
        double speed = Math.sqrt(motion.x() * motion.x() + motion.y() * motion.y() + motion.z() * motion.z());
        // Mass 1 at rest gives 1.15 damage, and speed adds 8 per unit; the result is clamped to
        // 0.8..14.
        return (float) clamp(block.mass() * (1.15D + speed * 8D), 0.8D, 14D);
    }

    private static long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB1D3321EDL;
        return value ^ (value >>> 31);
    }

    /**
     * The top 53 bits are scaled to [0, 1), then mapped to [-1, 1).
     */
    private static double signedUnit(long value) {
        return ((value >>> 11) * 0x1.0p-53D) * 2D - 1D;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public record Motion(double x, double y, double z) {
    }
}
