/*
 * An immutable request describing one expanding shockwave visual effect.
 */
package com.zenvofen.core.vfx;

import com.zenvofen.core.util.Vec3d;

public record ShockwaveVisualRequest(Vec3d center, float radius, float speed, float intensity, long seed) {
}
