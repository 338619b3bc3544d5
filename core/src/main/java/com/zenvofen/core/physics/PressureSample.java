/*
 * Record grouping one point's pressure, impulse, arrival time, flow direction and occlusion.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.util.Vec3d;

public record PressureSample(float pressure, float impulse, double arrivalTicks, Vec3d flowDirection, float occlusion) {
}
