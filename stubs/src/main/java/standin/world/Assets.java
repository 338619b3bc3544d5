// Stand-in for the game's resource manager (naming-neutral): which sound events and particle definitions exist.
package standin.world;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads assets/&lt;namespace&gt;/sounds.json and assets/&lt;namespace&gt;/particles/&lt;name&gt;.json from the class
 * path. The minecraft namespace is always known (its assets are the game's own).
 */
public final class Assets {
    private static final Map<String, Set<String>> SOUNDS = new HashMap<>();

    private Assets() {
    }

    private static String namespace(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? "minecraft" : id.substring(0, colon);
    }

    private static String path(String id) {
        return id.substring(id.indexOf(':') + 1);
    }

    /** Whether a sound event id ("ns:path") is listed in its namespace's sounds.json. */
    public static synchronized boolean hasSound(String id) {
        String namespace = namespace(id);
        if (namespace.equals("minecraft")) {
            return true;
        }
        return SOUNDS.computeIfAbsent(namespace, Assets::readSounds).contains(path(id));
    }

    /** Whether a particle type id ("ns:path") has its definition file under particles/. */
    public static boolean hasParticle(String id) {
        String namespace = namespace(id);
        return namespace.equals("minecraft")
                || Assets.class.getClassLoader().getResource("assets/" + namespace + "/particles/" + path(id) + ".json") != null;
    }

    private static Set<String> readSounds(String namespace) {
        Set<String> keys = new HashSet<>();
        try {
            Enumeration<URL> files = Assets.class.getClassLoader().getResources("assets/" + namespace + "/sounds.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    topLevelKeys(new String(in.readAllBytes(), StandardCharsets.UTF_8), keys);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read sounds.json of " + namespace, e);
        }
        return keys;
    }

    /** Adds the keys of the outermost JSON object. */
    static void topLevelKeys(String json, Set<String> keys) {
        int depth = 0;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (c == '"') {
                int end = i + 1;
                StringBuilder text = new StringBuilder();
                for (; json.charAt(end) != '"'; end++) {
                    if (json.charAt(end) == '\\') {
                        end++;
                    }
                    text.append(json.charAt(end));
                }
                int next = end + 1;
                while (next < json.length() && Character.isWhitespace(json.charAt(next))) {
                    next++;
                }
                if (depth == 1 && next < json.length() && json.charAt(next) == ':') {
                    keys.add(text.toString());
                }
                i = end;
            }
        }
    }
}
