/*
 * Holds one cell's result from a shockwave calculation: pressure, impulse, arrival time, flow
 * direction, occlusion, material and two boundary flags. All of these are fixed at construction
 * except a one-way destroyed flag. Cells sort by arrival time, which lets the propagation queue
 * expand the earliest cells first and lets a wave release impacts in time order.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;

public final class BlastCell implements Comparable<BlastCell> {
    private final CellPos pos;
    private final float pressure;
    private final float impulse;
    private final double arrivalTicks;
    private final Vec3d flowDirection;
    private final float occlusion;
    private final MaterialType material;
    private final boolean blocked;
    private final boolean exposedBoundary;
    /**
     * Only mutable state; starts false, and markDestroyed can set it true but nothing resets it.
     */
    private boolean destroyed;

    public BlastCell(
        CellPos pos,
        float pressure,
        float impulse,
        double arrivalTicks,
        Vec3d flowDirection,
        float occlusion,
        MaterialType material,
        boolean blocked,
        boolean exposedBoundary
    ) {
        this.pos = pos;
        this.pressure = pressure;
        this.impulse = impulse;
        this.arrivalTicks = arrivalTicks;
        this.flowDirection = flowDirection;
        this.occlusion = occlusion;
        this.material = material;
        this.blocked = blocked;
        this.exposedBoundary = exposedBoundary;
    }

    public CellPos pos() { return pos; }
    public float pressure() { return pressure; }
    public float impulse() { return impulse; }
    public double arrivalTicks() { return arrivalTicks; }
    public Vec3d flowDirection() { return flowDirection; }
    public float occlusion() { return occlusion; }
    public MaterialType material() { return material; }
    public boolean blocked() { return blocked; }
    public boolean exposedBoundary() { return exposedBoundary; }
    public boolean destroyed() { return destroyed; }
    public void markDestroyed() { destroyed = true; }

    /**
     * Compares arrivalTicks alone, so two different cells reached at the same tick compare as 0,
     * and their relative order is left to whichever queue or sort holds them.
     */
    @Override
    public int compareTo(BlastCell other) {
        return Double.compare(this.arrivalTicks, other.arrivalTicks);
    }
}
