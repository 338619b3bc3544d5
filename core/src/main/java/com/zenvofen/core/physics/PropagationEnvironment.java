/*
 * Gives propagation its view of the world: per-cell material and loaded checks, with a default
 * height range of -64 up to 319.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.material.MaterialProfile;
import com.zenvofen.core.util.CellPos;

public interface PropagationEnvironment {
    MaterialProfile materialAt(CellPos pos);
    boolean isLoaded(CellPos pos);

    default boolean isInsideWorld(CellPos pos) {
        return pos.y() >= -64 && pos.y() < 320;
    }
}
