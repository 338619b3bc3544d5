/*
 * Names three compatibility levels that ZenvofenConfig carries as one component.
 */
package com.zenvofen.core.config;

/**
 * ZenvofenConfig.defaults() selects FULL_OVERRIDE.
 */
public enum CompatibilityMode {
    SAFE,
    ENHANCED,
    FULL_OVERRIDE
}
