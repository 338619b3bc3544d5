// Stand-in for the game's log and chat output: minimal local version of the contract, replaced by branch launch.
package standin.launch;

import java.util.Map;
import java.util.TreeMap;

public final class Transcript {
    private static final Map<String, Map<String, Integer>> COUNTS = new TreeMap<>();
    private static final Map<String, Double> MOST = new TreeMap<>();
    private static final Map<String, Double> LEAST = new TreeMap<>();

    private Transcript() {
    }

    public static synchronized void chat(String text) { print("[chat] " + text); }

    public static synchronized void print(String line) { System.out.println(line); }

    public static synchronized void count(String category, String key) { COUNTS.computeIfAbsent(category, c -> new TreeMap<>()).merge(key, 1, Integer::sum); }

    public static synchronized void most(String name, double value) { MOST.merge(name, value, Math::max); }

    public static synchronized void least(String name, double value) { LEAST.merge(name, value, Math::min); }

    public static synchronized void summary(int ticks) {
        print("[" + ticks + " ticks] " + COUNTS + " most " + MOST + " least " + LEAST);
        COUNTS.clear();
        MOST.clear();
        LEAST.clear();
    }
}
