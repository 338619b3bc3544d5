package com.zenvofen.core.neoforge.mixin.compat;

import com.zenvofen.core.neoforge.NeoForgeExplosionHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Bridges Superb Warfare's modded CustomExplosion path into the common core.
 *
 * Pseudo-mixin tolerates the target class being absent, while require=0 keeps
 * the injection non-fatal if the target method is not found.
 */
@Pseudo
@Mixin(targets = "com.atsuishio.superbwarfare.tools.CustomExplosion", remap = false)
public abstract class SuperbWarfareExplosionMixin {

    /**
     * Runs after the mod's explode completes. remap = false because the target is not a vanilla
     * class.
     */
    @Inject(method = "explode", at = @At("TAIL"), remap = false, require = 0)
    private void zenvofen$captureCustomExplosion(CallbackInfo callback) {
        Explosion explosion = (Explosion) (Object) this;
        Entity sourceEntity = explosion.getDirectSourceEntity();
        // Only explosions with a direct source entity in a server level are forwarded; sourceless
        // ones are ignored.
        if (sourceEntity == null || !(sourceEntity.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        NeoForgeExplosionHooks.onExternalExplosion(explosion, serverLevel);
    }
}
