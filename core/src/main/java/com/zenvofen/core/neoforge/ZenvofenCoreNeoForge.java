/*
 * Mod entry point: when the superbwarfare mod is in the loading list, it adds the
 * zenvofen_core.superbwarfare mixin configuration, then initializes ZenvofenCore with a
 * NeoForgePlatform wrapping the mod event bus.
 */
package com.zenvofen.core.neoforge;

import com.zenvofen.core.ZenvofenCore;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.LoadingModList;

import org.spongepowered.asm.mixin.Mixins;

@Mod("zenvofen_core")
public final class ZenvofenCoreNeoForge {
    public ZenvofenCoreNeoForge(IEventBus modBus) {
        if (LoadingModList.get().getModFileById("superbwarfare") != null) {
            Mixins.addConfiguration("zenvofen_core.superbwarfare.mixins.json");
        }
        ZenvofenCore.init(new NeoForgePlatform(modBus));
    }
}
