// Stand-in for Minecraft 1.21.1 (Mojang names): the vanilla sound events the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Unregistered here; Minecraft registers each sound event.
     */
    public static final SoundEvent GLASS_BREAK = of("block.glass.break");
    public static final SoundEvent ANVIL_LAND = of("block.anvil.land");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(of("entity.generic.explode"));

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
