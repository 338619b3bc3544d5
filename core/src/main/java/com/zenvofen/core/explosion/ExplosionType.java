/*
 * Eighteen explosion kinds, used as EnumMap keys in ExplosionProfileRegistry, which gives each one
 * a default profile.
 */
package com.zenvofen.core.explosion;

public enum ExplosionType {
    TNT,
    CREEPER,
    GRENADE,
    ROCKET,
    RPG,
    ARTILLERY_SHELL,
    MISSILE,
    BOMB,
    THERMOBARIC,
    FUEL_EXPLOSION,
    UNDERWATER,
    GENERIC_MODDED,
    SUPERB_WARFARE_GENERIC,
    SUPERB_WARFARE_ROCKET,
    SUPERB_WARFARE_ARTILLERY,
    SUPERB_WARFARE_BOMB,
    TACZ_GRENADE,
    CREATE_BIG_CANNONS_SHELL
}
