/*
 * Plays one impact sound for falling-block debris that was tagged earlier, choosing sound, volume
 * and pitch from the block's material. mark adds a scoreboard tag, and playAndConsume removes it
 * so each tagged entity sounds once; untagged or client-side entities are ignored. A static
 * per-game-tick counter, shared by all calls, caps sounds at eight per tick.
 */
package com.zenvofen.core.neoforge;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class DebrisImpactSounds {
    private static final String DEBRIS_TAG = "detonation_core_debris";
    /**
     * Long.MIN_VALUE ensures the first call resets the counter.
     */
    private static long soundTick = Long.MIN_VALUE;
    private static int soundsThisTick;

    private DebrisImpactSounds() {
    }

    public static void mark(FallingBlockEntity debris) {
        debris.addTag(DEBRIS_TAG);
    }

    public static void playAndConsume(FallingBlockEntity debris, float fallDistance) {
        if (!(debris.level() instanceof ServerLevel level) || !debris.getTags().contains(DEBRIS_TAG)) {
            return;
        }
        // The tag is removed before the cap check, so debris turned away by the cap stays silent
        // and does not retry.
        debris.removeTag(DEBRIS_TAG);
        long tick = level.getGameTime();
        if (soundTick != tick) {
            soundTick = tick;
            soundsThisTick = 0;
        }
        // Post-increment counts rejected attempts too, so from the ninth call in a tick on, every
        // call returns here.
        if (soundsThisTick++ >= 8) {
            return;
        }

        BlockState state = debris.getBlockState();
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        boolean glass = path.contains("glass");
        boolean wood = state.is(BlockTags.LOGS) || state.is(BlockTags.PLANKS) || path.contains("wood") || path.contains("plank");
        boolean metal = path.contains("iron") || path.contains("copper") || path.contains("gold")
                || path.contains("netherite") || path.contains("metal") || path.contains("anvil") || path.contains("chain");
        // Volume and pitch test metal, then stone, then wood, so a glass or wood block that is
        // pickaxe-mineable is tuned as stone.
        boolean stone = state.is(BlockTags.MINEABLE_WITH_PICKAXE) && !metal;
        SoundEvent primary = glass
                ? SoundEvents.GLASS_BREAK
                : wood
                ? state.getSoundType().getBreakSound()
                : state.getSoundType().getFallSound();
        // A 4.5-block fall gives (4.5-0.5)/8 = 0.5. Falls under 1.94 stay at 0.18, and 8.5 or more
        // reach 1.0.
        float impact = Mth.clamp((fallDistance - 0.5F) / 8.0F, 0.18F, 1.0F);
        float volume = (metal ? 1.28F : stone ? 1.05F : wood ? 0.90F : 0.76F) * impact;
        float pitch = metal
                ? 0.72F + level.random.nextFloat() * 0.12F
                : stone
                ? 0.66F + level.random.nextFloat() * 0.13F
                : wood
                ? 0.78F + level.random.nextFloat() * 0.16F
                : 0.86F + level.random.nextFloat() * 0.18F;
        level.playSound(null, debris.blockPosition(), primary, SoundSource.BLOCKS, volume, pitch);
        // The extra anvil clank takes a slot from the same per-tick budget. At impact 0.5 its
        // volume is 0.22+0.17 = 0.39.
        if (metal && impact > 0.42F && soundsThisTick++ < 8) {
            level.playSound(null, debris.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 0.22F + impact * 0.34F, 1.15F + level.random.nextFloat() * 0.18F);
        }
    }
}
