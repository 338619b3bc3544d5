// Stand-in for Minecraft 1.21.1 (Mojang names): a block's sounds.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import standin.world.BlockSpec;

public class SoundType {
    /**
     * Only break, hit and fall; Minecraft's SoundType adds step, place, volume and pitch.
     */
    private final SoundEvent breakSound, hitSound, fallSound;

    SoundType(BlockSpec spec) {
        this.breakSound = SoundEvent.createVariableRangeEvent(ResourceLocation.parse(spec.soundId("break")));
        this.hitSound = SoundEvent.createVariableRangeEvent(ResourceLocation.parse(spec.soundId("hit")));
        this.fallSound = SoundEvent.createVariableRangeEvent(ResourceLocation.parse(spec.soundId("fall")));
    }

    public SoundEvent getBreakSound() { return breakSound; }
    public SoundEvent getHitSound() { return hitSound; }
    public SoundEvent getFallSound() { return fallSound; }
}
