// Stand-in for Minecraft 1.21.1 (Mojang names): the fluid a block state holds.
package net.minecraft.world.level.material;

public class FluidState {
    private final String fluid;

    public FluidState(String fluid) {
        this.fluid = fluid;
    }

    /** The fluid's id, or null for none. */
    public String fluid() { return fluid; }
    public boolean isEmpty() { return fluid == null; }
}
