/*
 * Immutable record bundling one blast's identity, centre coordinates, strength figures, explosion
 * type, seed and underwater flag.
 */
package com.zenvofen.core.network;

import com.zenvofen.core.explosion.ExplosionType;

import java.util.UUID;

public record BlastEventPacket(
    UUID id,
    double x,
    double y,
    double z,
    float power,
    float radius,
    float waveSpeed,
    ExplosionType type,
    long seed,
    boolean underwater
) {}
