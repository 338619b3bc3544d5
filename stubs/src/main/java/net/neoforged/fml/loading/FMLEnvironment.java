// Stand-in for NeoForge 21.1 (1.21.1): the loading environment (the integrated game runs as the client).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
