// Stand-in for Fabric Loader: the loaded mods, the side and the config directory of the integrated game.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import standin.world.Scene;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /** Mod ids named in -Dstandin.mods, plus those the host adds for the mods it loads. */
    private final Set<String> mods = new HashSet<>(Arrays.asList(System.getProperty("standin.mods", "").split(",")));

    private FabricLoader() {
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    /** For the host: marks a mod it loads as loaded. */
    public void addMod(String modId) { mods.add(modId); }

    public boolean isModLoaded(String modId) { return mods.contains(modId); }

    /** The integrated game runs the client. */
    public EnvType getEnvironmentType() { return EnvType.CLIENT; }

    /** config/ under the working directory. */
    public Path getConfigDir() { return Path.of(System.getProperty("user.dir"), Scene.CONFIG_DIR); }
}
