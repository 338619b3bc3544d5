// Stand-in for the launcher's transcript: minimal local version of the contract, replaced by the launch branch's.
package standin.launch;

import java.util.Map;
import java.util.TreeMap;

public final class Transcript {
    private static final Map<String, Map<String, Integer>> COUNTS = new TreeMap<>();
    private static final Map<String, Double> EXTREMES = new TreeMap<>();

    private Transcript() {
    }

    public static void chat(String text) { System.out.println("[chat] " + text); }

    public static void print(String line) { System.out.println(line); }

    public static synchronized void count(String category, String key) {
        COUNTS.computeIfAbsent(category, c -> new TreeMap<>()).merge(key, 1, Integer::sum);
    }

    public static synchronized void most(String name, double value) { EXTREMES.merge(name, value, Math::max); }

    public static synchronized void least(String name, double value) { EXTREMES.merge(name, value, Math::min); }

    public static synchronized void summary(int ticks) {
        print("[summary] " + ticks + " ticks");
        COUNTS.forEach((category, keys) -> keys.forEach((key, n) -> print("  " + category + ": " + key + " x" + n)));
        EXTREMES.forEach((name, value) -> print("  " + name + ": " + value));
        COUNTS.clear();
        EXTREMES.clear();
    }
}
