// Stand-in for the loader's game side (NeoForge or Fabric): the integrated game one loader runs.
package standin.launch;

/**
 * One implementation per loader, created inside the game class loader by {@link Launcher}; the
 * launcher itself only talks to the game through this interface, so it never loads game classes.
 */
public interface GameHost {
    /** Builds the integrated game and loads the mod: its entry points or @Mod class, its events and registrations. */
    void start(ModInfo mod);

    /** Runs a console line that started with '/', the slash stripped, as the player. */
    void command(String command);

    /** Runs a console line that started with 'console /', the prefix stripped, as the server console (no player). */
    default void consoleCommand(String command) {
        Transcript.print("[console] this game has no server console source");
    }

    /** One game tick: server level, the loader's level-tick events, client tick events, one frame, client particles. */
    void tick();

    /** Sets the client's language (options.languageCode). */
    void language(String code);
}
