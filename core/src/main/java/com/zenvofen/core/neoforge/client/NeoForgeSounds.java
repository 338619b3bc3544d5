/*
 * Creates the mod's blast and collapse sound events as static constants that the client effects
 * play directly.
 */
package com.zenvofen.core.neoforge.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Sound events under the zenvofen_core namespace. Each path must have a matching sounds.json
 * entry to be heard.
 */
public final class NeoForgeSounds {
    public static final SoundEvent BLAST_CRACK = sound("blast_crack");
    public static final SoundEvent BLAST_BOOM = sound("blast_boom");
    public static final SoundEvent BLAST_RUMBLE = sound("blast_rumble");
    public static final SoundEvent BLAST_ECHO = sound("blast_echo");
    public static final SoundEvent BLAST_INDOOR = sound("blast_indoor");
    public static final SoundEvent EAR_RING = sound("ear_ring");
    public static final SoundEvent FIRE_CRACKLE = sound("fire_crackle");
    public static final SoundEvent HEARTBEAT = sound("heartbeat");
    /**
     * Collapse effects pick among these by collapse stage. Rumble is added for the FALL stage and
     * echo for distant impacts.
     */
    public static final SoundEvent COLLAPSE_CRACK = sound("collapse_crack");
    public static final SoundEvent COLLAPSE_GRIND = sound("collapse_grind");
    public static final SoundEvent COLLAPSE_RUMBLE = sound("collapse_rumble");
    public static final SoundEvent COLLAPSE_DEBRIS = sound("collapse_debris");
    public static final SoundEvent COLLAPSE_IMPACT = sound("collapse_impact");
    public static final SoundEvent COLLAPSE_SECONDARY = sound("collapse_secondary");
    public static final SoundEvent COLLAPSE_ECHO = sound("collapse_echo");
    private NeoForgeSounds() {}

    /**
     * A variable-range event has no fixed hearing distance; its range follows the volume given
     * when the sound is played.
     */
    private static SoundEvent sound(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("zenvofen_core", path));
    }
}
