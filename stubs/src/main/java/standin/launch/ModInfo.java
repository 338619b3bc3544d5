// Stand-in for the loader's mod metadata, read from META-INF/neoforge.mods.toml or fabric.mod.json.
package standin.launch;

import java.util.List;
import java.util.Map;

/** The mod id, the mixin configs the metadata lists and, for Fabric, the entry points by kind (main, client). */
public record ModInfo(String id, List<String> mixinConfigs, Map<String, List<String>> entrypoints) {
}
