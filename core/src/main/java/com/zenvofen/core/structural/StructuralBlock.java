/*
 * Describes one block as the structural analysis sees it.
 */
package com.zenvofen.core.structural;

import com.zenvofen.core.material.MaterialType;

public record StructuralBlock(boolean occupied, boolean collapsible, boolean foundation,
                              MaterialType material, float mass, float supportStrength) {
    /**
     * Air is unoccupied, neither collapsible nor a foundation, and has zero mass and support.
     */
    public static StructuralBlock air() {
        return new StructuralBlock(false, false, false, MaterialType.AIR, 0F, 0F);
    }
}
