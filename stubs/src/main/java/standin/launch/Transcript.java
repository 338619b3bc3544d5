// Stand-in for what a player sees and hears of the game: chat, log lines and a summary of each `tick N`.
package standin.launch;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

/** The console transcript: lines printed at once, counts and extremes printed by {@link #summary(int)}. */
public final class Transcript {
    private static final Map<String, Map<String, Integer>> COUNTS = new LinkedHashMap<>();
    private static final Map<String, Double> MOST = new LinkedHashMap<>();
    private static final Map<String, Double> LEAST = new LinkedHashMap<>();
    private static PrintStream out = System.out;

    private Transcript() {
    }

    static synchronized void to(PrintStream stream) {
        out = stream;
    }

    public static void chat(String text) {
        print("[chat] " + text);
    }

    public static synchronized void print(String line) {
        out.println(line);
        out.flush();
    }

    public static synchronized void count(String category, String key) {
        COUNTS.computeIfAbsent(category, c -> new LinkedHashMap<>()).merge(key, 1, Integer::sum);
    }

    public static synchronized void most(String name, double value) {
        MOST.merge(name, value, Math::max);
    }

    public static synchronized void least(String name, double value) {
        LEAST.merge(name, value, Math::min);
    }

    /** Prints `[tick] N ticks`, then one line per category and extreme counted since the last summary, and clears them. */
    public static synchronized void summary(int ticks) {
        out.println("[tick] " + ticks + " ticks");
        COUNTS.forEach((category, keys) -> {
            StringJoiner line = new StringJoiner(", ", "  " + category + ": ", "");
            keys.forEach((key, n) -> line.add(key + " x" + n));
            out.println(line);
        });
        MOST.forEach((name, v) -> out.println("  " + name + ": most " + String.format(Locale.ROOT, "%.3f", v)));
        LEAST.forEach((name, v) -> out.println("  " + name + ": least " + String.format(Locale.ROOT, "%.3f", v)));
        if (COUNTS.isEmpty() && MOST.isEmpty() && LEAST.isEmpty()) {
            out.println("  nothing happened");
        }
        out.flush();
        COUNTS.clear();
        MOST.clear();
        LEAST.clear();
    }
}
