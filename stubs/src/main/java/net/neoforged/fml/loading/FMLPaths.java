// Stand-in for NeoForge 21.1 (1.21.1): the game's paths: the game directory (the working directory unless loadAbsolutePaths moves it) and config/.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import standin.world.Scene;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR(Scene.CONFIG_DIR);

    private static Path gameDir = Path.of("").toAbsolutePath();
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path rootPath) {
        gameDir = rootPath.toAbsolutePath();
    }

    /** The path, created as a directory when missing. */
    public Path get() {
        Path path = relative.isEmpty() ? gameDir : gameDir.resolve(relative);
        try {
            return Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
