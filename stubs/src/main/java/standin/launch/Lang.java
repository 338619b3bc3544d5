// Stand-in for the game's language files: minimal local version of the contract, replaced by branch launch.
package standin.launch;

public final class Lang {
    private static String language = "en_us";

    private Lang() {
    }

    public static String translate(String key, Object... args) { return args.length == 0 ? key : key + " " + java.util.Arrays.toString(args); }

    public static void select(String code) { language = code; }

    public static String language() { return language; }
}
