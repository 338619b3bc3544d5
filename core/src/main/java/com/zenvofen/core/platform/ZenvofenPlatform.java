/*
 * Hides the host platform behind one interface: mod detection, side check, registration of hooks,
 * particles and networking, config load and save, blast effects, per-level structural environment
 * lookup and logging. Levels, positions and buffers pass as plain Object handles, so core code
 * needs no platform types.
 */
package com.zenvofen.core.platform;

import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.physics.BlastCell;
import com.zenvofen.core.structural.StructuralEnvironment;
import com.zenvofen.core.vfx.BlastVfxRequest;

public interface ZenvofenPlatform {
    boolean isModLoaded(String modId);

    boolean isClient();

    void registerExplosionHooks();

    void registerParticles();

    void registerNetworking();

    void sendToTrackingPlayers(Object levelHandle, Object blockPos, Object buffer);

    ZenvofenConfig loadConfig();

    void saveConfig(ZenvofenConfig config);

    void emitBlastVfx(BlastVfxRequest request);

    void applyBlastImpact(BlastEventData blast, BlastCell cell);

    StructuralEnvironment structuralEnvironment(Object levelHandle);

    void logInfo(String message);

    void logWarn(String message);

    void logError(String message, Throwable error);
}
