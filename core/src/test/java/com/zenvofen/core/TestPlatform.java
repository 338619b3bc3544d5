/*
 * A ZenvofenPlatform for tests that reports no mods loaded and not the client, and drops all
 * registration, networking, effects, impacts and logging. Only config loading and saving do real
 * work, and both use the file given to the constructor.
 */
package com.zenvofen.core;

import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.config.ZenvofenConfigIO;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.physics.BlastCell;
import com.zenvofen.core.platform.ZenvofenPlatform;
import com.zenvofen.core.structural.StructuralEnvironment;
import com.zenvofen.core.vfx.BlastVfxRequest;
import java.nio.file.Path;

/** A platform with no game behind it: the config lives in the given file, everything else is ignored. */
public final class TestPlatform implements ZenvofenPlatform {
    private final Path configFile;

    public TestPlatform(Path configFile) {
        this.configFile = configFile;
    }

    public boolean isModLoaded(String modId) { return false; }
    public boolean isClient() { return false; }
    public void registerExplosionHooks() {}
    public void registerParticles() {}
    public void registerNetworking() {}
    public void sendToTrackingPlayers(Object levelHandle, Object blockPos, Object buffer) {}
    /**
     * Load warnings go to logWarn, which discards them, so with this platform bad values are
     * mended without any visible message.
     */
    public ZenvofenConfig loadConfig() { return ZenvofenConfigIO.loadOrCreate(configFile, this::logWarn); }
    public void saveConfig(ZenvofenConfig config) { ZenvofenConfigIO.save(configFile, config, this::logWarn); }
    public void emitBlastVfx(BlastVfxRequest request) {}
    public void applyBlastImpact(BlastEventData blast, BlastCell cell) {}
    /**
     * Returns null, so code asking for a structural environment gets none from this platform.
     */
    public StructuralEnvironment structuralEnvironment(Object levelHandle) { return null; }
    public void logInfo(String message) {}
    public void logWarn(String message) {}
    public void logError(String message, Throwable error) {}
}
