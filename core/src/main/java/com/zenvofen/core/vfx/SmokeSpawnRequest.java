/*
 * An immutable request to spawn smoke of a material with density.
 */
package com.zenvofen.core.vfx;

import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.util.Vec3d;

public record SmokeSpawnRequest(Vec3d position, MaterialType material, float density, int lifetime, long seed) {
}
