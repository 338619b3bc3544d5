/*
 * An immutable request to spawn fire fragments that may ignite.
 */
package com.zenvofen.core.vfx;

import com.zenvofen.core.util.Vec3d;

public record FireFragmentRequest(Vec3d position, Vec3d velocity, int lifetime, boolean mayIgnite, long seed) {
}
