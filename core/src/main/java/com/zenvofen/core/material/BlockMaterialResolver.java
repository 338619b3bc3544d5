package com.zenvofen.core.material;

/**
 * Maps loader- or mod-specific block state objects into normalized
 * {@link MaterialType} values.
 *
 * @param <T> platform/mod block-state type
 */
public interface BlockMaterialResolver<T> {
    /**
     * Resolves a normalized material type for a block state.
     *
     * @param state platform/mod block state
     * @return normalized material
     */
    MaterialType resolve(T state);

    /**
     * Convenience lookup combining {@link #resolve(Object)} and the global
     * {@link MaterialProfileRegistry}.
     *
     * @param state platform/mod block state
     * @return material profile
     */
    default MaterialProfile profile(T state) {
        // Until MaterialProfileRegistry.registerDefaults or register has stored a GENERIC profile,
        // get can return null here for any type.
        return MaterialProfileRegistry.get(resolve(state));
    }
}
