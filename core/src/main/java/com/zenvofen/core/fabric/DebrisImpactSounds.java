/*
 * Turns the landing of a marked falling block into one impact sound chosen by material. mark adds
 * a string tag to the entity, and playAndConsume checks for that tag and removes it, so each
 * marked entity is handled once. Two static fields, shared by every call, count sounds per world
 * time and cap them at 8. The material comes from block tags and from substrings of the block's
 * registry path, and it sets the sound, a base volume scaled by fall distance, and a random pitch
 * range.
 */
package com.zenvofen.core.fabric;

import net.minecraft.class_1540;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_7923;

/**
 * Plays one landing sound per falling block tagged by mark.
 */
public final class DebrisImpactSounds {
    /**
     * mark stores this string on the entity and playAndConsume looks it up, so both calls depend
     * on this one value.
     */
    private static final String DEBRIS_TAG = "detonation_core_debris";
    /**
     * World time at which soundsThisTick was last reset; it starts at Long.MIN_VALUE so that a
     * first call at an ordinary time differs and resets the count.
     */
    private static long soundTick = Long.MIN_VALUE;
    /**
     * Post-incremented on every check, including rejected ones, so within a tick it can rise past
     * 8.
     */
    private static int soundsThisTick;

    private DebrisImpactSounds() {
    }

    public static void mark(class_1540 debris) {
        debris.method_5780(DEBRIS_TAG);
    }

    public static void playAndConsume(class_1540 debris, float fallDistance) {
        // Returns without removing the tag when the world is not a class_3218 or when the tag is
        // absent, either because mark was never called or because it was already consumed.
        if (!(debris.method_37908() instanceof class_3218 world) || !debris.method_5752().contains(DEBRIS_TAG)) {
            return;
        }
        // The tag is removed before the cap check, so a falling block cut off by the cap never retries.
        debris.method_5738(DEBRIS_TAG);

        // At most 8 impact sounds are played per game tick.
        long tick = world.method_8510();
        if (soundTick != tick) {
            soundTick = tick;
            soundsThisTick = 0;
        }
        // The check reads the count before incrementing it: the first 8 calls in a tick see 0 to 7
        // and play, and the ninth sees 8 and returns.
        if (soundsThisTick++ >= 8) {
            return;
        }

        class_2680 state = debris.method_6962();
        String blockPath = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
        boolean glass = blockPath.contains("glass");
        boolean wood = state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15471) || blockPath.contains("wood") || blockPath.contains("plank");
        boolean metal = blockPath.contains("iron") || blockPath.contains("copper") || blockPath.contains("gold") || blockPath.contains("netherite") || blockPath.contains("metal") || blockPath.contains("anvil") || blockPath.contains("chain");
        // Stone excludes anything already matched as metal, so a metal-named block with the stone
        // tag gets metal volume and pitch; glass is tested first when the sound is chosen.
        boolean stone = state.method_26164(class_3481.field_33715) && !metal;

        class_3414 primary = glass ? class_3417.field_15081
                : wood ? state.method_26231().method_10595()
                : state.method_26231().method_10593();

        // Impact grows linearly with fall distance: 0.5 gives 0, which is clamped up to 0.18; 4.5
        // gives 0.5; 8.5 or more gives 1.0.
        float impact = class_3532.method_15363((fallDistance - 0.5F) / 8.0F, 0.18F, 1.0F);
        float volume = (metal ? 1.28F : stone ? 1.05F : wood ? 0.90F : 0.76F) * impact;
        float pitch = metal ? 0.72F + world.field_9229.method_43057() * 0.12F
                : stone ? 0.66F + world.field_9229.method_43057() * 0.13F
                : wood ? 0.78F + world.field_9229.method_43057() * 0.16F
                : 0.86F + world.field_9229.method_43057() * 0.18F;

        world.method_8396(null, debris.method_24515(), primary, class_3419.field_15245, volume, pitch);
        // This extra sound uses the same cap, so a metal landing can take two of the 8 slots;
        // impact > 0.42 needs a fall distance above 3.86.
        if (metal && impact > 0.42F && soundsThisTick++ < 8) {
            world.method_8396(null, debris.method_24515(), class_3417.field_14833, class_3419.field_15245, 0.22F + impact * 0.34F, 1.15F + world.field_9229.method_43057() * 0.18F);
        }
    }
}
