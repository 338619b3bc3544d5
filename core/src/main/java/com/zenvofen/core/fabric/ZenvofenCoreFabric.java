package com.zenvofen.core.fabric;

import com.zenvofen.core.ZenvofenCore;

import net.fabricmc.api.ModInitializer;

/**
 * Main entry point, beside the client entry point ZenvofenCoreFabricClient.
 */
public final class ZenvofenCoreFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        ZenvofenCore.init(new FabricPlatform());
    }
}
