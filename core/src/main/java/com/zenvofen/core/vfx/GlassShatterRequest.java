/*
 * An immutable request to shatter glass at one cell along a flow.
 */
package com.zenvofen.core.vfx;

import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;

public record GlassShatterRequest(CellPos position, Vec3d flowDirection, float impulse, int shards, long seed) {
}
