/*
 * Holds the process-wide runtime. init wires in a platform, loads config through it, registers
 * default material and explosion profiles and the compat adapters, builds the blast engine and
 * structural collapse system, and then has the platform register networking, particles and
 * explosion hooks. The accessors return these objects and throw IllegalStateException until init
 * has run. updateConfig and reloadConfig swap the config and rebuild the blast engine under the
 * same class lock as init.
 */
package com.zenvofen.core;

import com.zenvofen.core.compat.CompatRegistry;
import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.material.MaterialProfileRegistry;
import com.zenvofen.core.physics.BlastEngine;
import com.zenvofen.core.platform.ZenvofenPlatform;
import com.zenvofen.core.structural.StructuralCollapseSystem;

import java.util.Objects;
import java.util.function.UnaryOperator;

/** Static runtime facade holding the platform, config and engines. */
public final class ZenvofenCore {
    public static final String MOD_ID = "zenvofen_core";
    public static final String MOD_NAME = "Zenvofen Core";
    private static ZenvofenPlatform platform;
    private static ZenvofenConfig config;
    /**
     * Built from a fixed config snapshot, so init, updateConfig and reloadConfig each replace it
     * whenever the config changes.
     */
    private static BlastEngine blastEngine;
    private static StructuralCollapseSystem structuralCollapseSystem;

    private ZenvofenCore() {
    }

    public static synchronized void init(ZenvofenPlatform platformInstance) {
        // A second call returns here without changing any state, even if it passes a different
        // platform.
        if (platform != null) {
            return;
        }
        platform = Objects.requireNonNull(platformInstance, "platformInstance");
        config = platform.loadConfig();
        MaterialProfileRegistry.registerDefaults();
        ExplosionProfileRegistry.registerDefaults();
        CompatRegistry.discover(platform);
        blastEngine = new BlastEngine(config, platform);
        // Receives a supplier rather than a snapshot, so it reads whatever config the facade holds
        // when it is called and needs no rebuild in updateConfig or reloadConfig.
        structuralCollapseSystem = new StructuralCollapseSystem(platform, ZenvofenCore::config);
        platform.registerNetworking();
        platform.registerParticles();
        platform.registerExplosionHooks();
        platform.logInfo("Zenvofen Core loaded: " + config.physicsMode() + " / " + config.realismMode()
            + " / " + config.performancePreset());
    }

    public static ZenvofenPlatform platform() {
        if (platform == null) {
            throw new IllegalStateException("Zenvofen Core platform has not been initialized");
        }
        return platform;
    }

    public static ZenvofenConfig config() {
        if (config == null) {
            throw new IllegalStateException("Zenvofen Core config has not been initialized");
        }
        return config;
    }

    public static BlastEngine blastEngine() {
        if (blastEngine == null) {
            throw new IllegalStateException("Zenvofen Core engine has not been initialized");
        }
        return blastEngine;
    }

    public static StructuralCollapseSystem structuralCollapseSystem() {
        if (structuralCollapseSystem == null) {
            throw new IllegalStateException("Structural system has not been initialized");
        }
        return structuralCollapseSystem;
    }

    public static synchronized ZenvofenConfig updateConfig(UnaryOperator<ZenvofenConfig> update) {
        // The operator receives the current config and must return a non-null replacement. A null
        // result throws NullPointerException before any field changes. init must have run first,
        // because platform is dereferenced below.
        config = Objects.requireNonNull(update.apply(config));
        blastEngine = new BlastEngine(config, platform);
        // Persists the new config through the platform, whereas reloadConfig only reads the config
        // back and never saves it.
        platform.saveConfig(config);
        platform.logInfo("Runtime config updated: " + config.physicsMode() + " / " + config.realismMode());
        return config;
    }

    public static synchronized ZenvofenConfig reloadConfig() {
        config = platform.loadConfig();
        blastEngine = new BlastEngine(config, platform);
        platform.logInfo("Zenvofen Core configuration reloaded: " + config.physicsMode() + " / "
            + config.realismMode());
        return config;
    }
}
