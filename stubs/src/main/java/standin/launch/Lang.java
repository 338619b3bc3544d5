// Stand-in for the game's language manager: assets/<namespace>/lang/<code>.json from the class path.
package standin.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Translates keys in the selected language, falling back to en_us and then to the key itself. */
public final class Lang {
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static final Map<String, Map<String, String>> TABLES = new HashMap<>();
    private static String language = "en_us";

    private Lang() {
    }

    public static synchronized void select(String code) {
        language = code;
    }

    public static synchronized String language() {
        return language;
    }

    public static synchronized String translate(String key, Object... args) {
        String format = table(language).get(key);
        if (format == null) {
            format = table("en_us").getOrDefault(key, key);
        }
        Matcher m = PLACEHOLDER.matcher(format);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String value;
            if (m.group(2).equals("%")) {
                value = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                value = index >= 0 && index < args.length ? String.valueOf(args[index]) : m.group();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        return m.appendTail(sb).toString();
    }

    private static Map<String, String> table(String code) {
        return TABLES.computeIfAbsent(code, c -> {
            Map<String, String> table = new HashMap<>();
            Launcher.walk(name -> name.startsWith("assets/") && name.endsWith("/lang/" + c + ".json")
                    && name.split("/").length == 4, (name, bytes) -> {
                for (Map.Entry<String, JsonElement> e : new JsonParser()
                        .parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    // The first file found on the class path keeps a key, whereas in the game
                    // later resource packs override earlier ones.
                    table.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            });
            return table;
        });
    }
}
