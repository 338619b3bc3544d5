/*
 * Claims lower-cased ids that contain "createbigcannons", "big_cannons" or "bigcannons". It
 * returns UNDERWATER when submerged and CREATE_BIG_CANNONS_SHELL otherwise. For example,
 * "createbigcannons:he_shell" above water yields CREATE_BIG_CANNONS_SHELL.
 */
package com.zenvofen.core.compat;

import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.explosion.ExplosionType;

import java.util.Locale;
import java.util.Optional;

public final class CreateBigCannonsCompat implements CompatAdapter {
    public String modId() { return "createbigcannons"; }
    public Optional<ExplosionProfile> resolve(String sourceId, float power, boolean underwater) {
        String id = sourceId.toLowerCase(Locale.ROOT);
        if (!id.contains("createbigcannons") && !id.contains("big_cannons") && !id.contains("bigcannons")) return Optional.empty();
        return Optional.of(ExplosionProfileRegistry.get(underwater ? ExplosionType.UNDERWATER : ExplosionType.CREATE_BIG_CANNONS_SHELL));
    }
}
