package com.zenvofen.core.config;

/**
 * ZenvofenConfig.defaults() selects FULL_PROPAGATION. The declared order fixes ordinal() and
 * compareTo.
 */
public enum PhysicsMode {
    VISUAL_ONLY,
    HYBRID,
    FULL_PROPAGATION
}
