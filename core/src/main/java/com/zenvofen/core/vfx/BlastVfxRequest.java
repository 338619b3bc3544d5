/*
 * Combines one blast's event data, wave and config into an immutable bundle of visual settings,
 * deciding along the way whether the blast reads as sandy and whether fire fragments are allowed.
 */
package com.zenvofen.core.vfx;

import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.explosion.ExplosionType;
import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.physics.BlastWave;
import com.zenvofen.core.util.Vec3d;

import java.util.UUID;

public record BlastVfxRequest(
        UUID id,
        Object levelHandle,
        Vec3d center,
        float power,
        float radius,
        float visualWaveSpeed,
        ExplosionType type,
        long seed,
        boolean underwater,
        boolean sandy,
        int particleBudget,
        int debrisBudget,
        boolean smoke,
        boolean fireFragments,
        boolean cameraShake,
        boolean earRinging,
        boolean delayedSound
) {
    public static BlastVfxRequest from(BlastEventData data, BlastWave wave, ZenvofenConfig config) {
        // Sand cells are also counted among the solid cells on the next line.
        long sandCells = wave.cells().values().stream().filter(cell -> cell.material() == MaterialType.SAND).count();
        long solidCells = wave.cells().values().stream().filter(cell -> cell.material() != MaterialType.AIR && cell.material() != MaterialType.WATER).count();
        // Needs at least three sand cells making up a sixth or more of the non-air, non-water
        // cells: 4 of 20 gives 24 ≥ 20 and is sandy, 3 of 30 gives 18 < 30 and is not.
        boolean sandy = sandCells >= 3 && sandCells * 6 >= Math.max(1L, solidCells);
        return new BlastVfxRequest(
                data.id(),
                data.levelHandle(),
                data.center(),
                data.effectivePower(),
                wave.visualRadius(),
                wave.visualWaveSpeed(),
                data.profile().type(),
                data.seed(),
                data.underwater(),
                sandy,
                config.maxParticlesPerExplosion(),
                config.maxDebrisPerExplosion(),
                config.enableSmoke(),
                config.enableFireFragments() && !data.underwater(),
                config.enableCameraShake(),
                config.enableEarRinging(),
                config.enableSoundDelay()
        );
    }
}
