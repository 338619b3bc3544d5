/*
 * An integer grid cell with helpers to step to a neighbour, get the cell's centre point, and find
 * the cell containing a continuous point.
 */
package com.zenvofen.core.util;

import java.util.List;

public record CellPos(int x, int y, int z) {
    /**
     * The six unit face offsets, held in an immutable List.of.
     */
    private static final List<CellPos> DIRECTIONS = List.of(
            new CellPos(1, 0, 0),
            new CellPos(-1, 0, 0),
            new CellPos(0, 1, 0),
            new CellPos(0, -1, 0),
            new CellPos(0, 0, 1),
            new CellPos(0, 0, -1)
    );

    public CellPos offset(CellPos direction) {
        return new CellPos(x + direction.x, y + direction.y, z + direction.z);
    }

    public Vec3d center() {
        return new Vec3d(x + 0.5, y + 0.5, z + 0.5);
    }

    public static List<CellPos> directions() {
        return DIRECTIONS;
    }

    /**
     * Floors rather than truncates, so a coordinate of -0.5 maps to cell -1, not 0.
     */
    public static CellPos floor(Vec3d value) {
        return new CellPos(
                (int) Math.floor(value.x()),
                (int) Math.floor(value.y()),
                (int) Math.floor(value.z())
        );
    }
}
