/*
 * Holds the sound event constants that the client effect code plays, in one group named for blasts
 * and one named for collapses.
 */
package com.zenvofen.core.fabric.client;

import net.minecraft.class_2960;
import net.minecraft.class_3414;

/**
 * Each sound is built once, at class load, from a path in the zenvofen_core namespace.
 */
public final class FabricSounds {
    public static final class_3414 BLAST_CRACK = sound("blast_crack");
    public static final class_3414 BLAST_BOOM = sound("blast_boom");
    public static final class_3414 BLAST_RUMBLE = sound("blast_rumble");
    public static final class_3414 BLAST_ECHO = sound("blast_echo");
    public static final class_3414 BLAST_INDOOR = sound("blast_indoor");
    public static final class_3414 EAR_RING = sound("ear_ring");
    public static final class_3414 FIRE_CRACKLE = sound("fire_crackle");
    public static final class_3414 HEARTBEAT = sound("heartbeat");

    /**
     * FabricClientCollapseEffects plays all seven of these: one per CollapseStage, plus the rumble
     * on FALL and the echo on a distant IMPACT.
     */
    public static final class_3414 COLLAPSE_CRACK = sound("collapse_crack");
    public static final class_3414 COLLAPSE_GRIND = sound("collapse_grind");
    public static final class_3414 COLLAPSE_RUMBLE = sound("collapse_rumble");
    public static final class_3414 COLLAPSE_DEBRIS = sound("collapse_debris");
    public static final class_3414 COLLAPSE_IMPACT = sound("collapse_impact");
    public static final class_3414 COLLAPSE_SECONDARY = sound("collapse_secondary");
    public static final class_3414 COLLAPSE_ECHO = sound("collapse_echo");

    /**
     * Only static constants live here, so no instance is ever made.
     */
    private FabricSounds() {
    }

    /**
     * Each identifier joins the zenvofen_core namespace with the given path, which is passed as-is
     * to class_3414.method_47908. Two constants with the same path would get equal identifiers.
     */
    private static class_3414 sound(String path) {
        return class_3414.method_47908(class_2960.method_60655("zenvofen_core", path));
    }
}
