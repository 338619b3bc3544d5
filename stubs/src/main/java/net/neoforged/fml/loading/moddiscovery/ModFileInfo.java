// Stand-in for NeoForge 21.1 (1.21.1): a loaded mod file.
package net.neoforged.fml.loading.moddiscovery;

public class ModFileInfo {
    private final String modId;

    public ModFileInfo(String modId) {
        this.modId = modId;
    }

    public String modId() { return modId; }
}
