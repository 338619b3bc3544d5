package com.zenvofen.core.material;

/**
 * Normalized material categories used by the explosion physics kernel.
 *
 * <p>The core depends only on these normalized types; platform or mod block
 * states are mapped to these values by a {@link BlockMaterialResolver}.</p>
 */
public enum MaterialType {
    /** Open air, vacuum, unknown empty cells. */
    AIR,

    /** Glass-like transparent, brittle materials. */
    GLASS,

    /** Wood, planks, logs, wooden structures. */
    WOOD,

    /** Stone and cobblestone. */
    STONE,

    /** Concrete, polished rock, fortified stone surfaces. */
    CONCRETE,

    /** Dirt-like soft ground. */
    DIRT,

    /** Loose sand. */
    SAND,

    /** Loose gravel. */
    GRAVEL,

    /** Metal blocks and metal fixtures. */
    METAL,

    /** High hardness mineral. */
    DIAMOND,

    /** Very high resistance reinforced material. */
    NETHERITE,

    /** Leaves and dense foliage. */
    LEAVES,

    /** Low-density plants, vines, flowers, saplings. */
    PLANT,

    /** Water or liquid placeholder. */
    WATER,

    /** High hardness volcanic glass. */
    OBSIDIAN,

    /** Fallback material profile for unmapped solids. */
    GENERIC
}
