/*
 * An immutable request to spawn debris of one material with set motion.
 */
package com.zenvofen.core.vfx;

import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.util.Vec3d;

public record DebrisSpawnRequest(Vec3d position, Vec3d velocity, MaterialType material, int count, long seed) {
}
