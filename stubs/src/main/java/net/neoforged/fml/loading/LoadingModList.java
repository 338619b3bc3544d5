// Stand-in for NeoForge 21.1 (1.21.1): the list of loading mods: the mods the host found, plus the ids in -Dstandin.mods=a,b.
package net.neoforged.fml.loading;

import net.neoforged.fml.loading.moddiscovery.ModFileInfo;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoadingModList {
    private static final LoadingModList INSTANCE = new LoadingModList();
    private final Set<String> ids = new LinkedHashSet<>();

    private LoadingModList() {
        ids.add("minecraft");
        ids.add("neoforge");
        for (String id : System.getProperty("standin.mods", "").split(",")) {
            if (!id.isBlank()) {
                ids.add(id.trim());
            }
        }
    }

    public static LoadingModList get() { return INSTANCE; }

    /** Adds a mod the host found on the class path. */
    public void addMod(String modId) { ids.add(modId); }

    public ModFileInfo getModFileById(String modId) { return ids.contains(modId) ? new ModFileInfo(modId) : null; }
}
