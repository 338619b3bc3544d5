// Stand-in for the game's language manager: minimal local version of the contract, replaced by the launch branch's.
package standin.launch;

public final class Lang {
    private static String language = "en_us";

    private Lang() {
    }

    /** This minimal version knows no lang file: every key resolves to itself. */
    public static String translate(String key, Object... args) { return key; }

    public static void select(String code) { language = code; }

    public static String language() { return language; }
}
