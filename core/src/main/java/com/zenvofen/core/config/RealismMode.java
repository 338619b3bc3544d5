package com.zenvofen.core.config;

/**
 * ZenvofenConfig.defaults() selects REALISTIC. The declared order fixes ordinal() and compareTo.
 */
public enum RealismMode {
    ARCADE,
    CINEMATIC,
    REALISTIC,
    BRUTAL_REALISTIC
}
