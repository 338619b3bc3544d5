// Stand-in console driver for the launcher tests: the stand-in launcher in a JVM of its own, fed console lines.
package com.zenvofen.core;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Runs {@code standin.launch.Launcher <loader>} on the test class path and returns what it printed (stdout and stderr). */
public final class StandInConsole {
    /** A weak blast, a medium one, a strong one, then the weak and the medium one again once all has ended: a summary each. */
    public static final String[] BLASTS_AROUND_A_STRONG_ONE = {"/summon cgm:grenade 6 1 6 1", "tick 40", "/summon cgm:grenade -6 1 6 6",
        "tick 100", "/summon cgm:grenade 0 1 5 16", "tick 600", "/summon cgm:grenade 6 1 6 1", "tick 40", "/summon cgm:grenade -6 1 6 6", "tick 100"};

    /** A light collapse, a heavy one, then a light one again once the heavy one has ended: a summary each. */
    public static final String[] COLLAPSES_AROUND_A_HEAVY_ONE = {"/zenvofen collapse on", "/fill 24 1 24 25 12 25 minecraft:stone_bricks",
        "/summon cgm:grenade 24 6 23 2", "tick 200", "/fill 0 1 8 1 20 9 minecraft:stone_bricks", "/summon cgm:grenade 0 10 7 2", "tick 300",
        "/fill -24 1 24 -25 12 25 minecraft:stone_bricks", "/summon cgm:grenade -24 6 23 2", "tick 200"};

    private StandInConsole() {
    }

    /** A fresh working directory whose config turns concussion off, so the camera shows the shakes alone. */
    public static Path withoutConcussion() throws IOException {
        Path dir = Files.createTempDirectory("standin");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/zenvofen-core.properties"), "enableConcussionEffects=false\n");
        return dir;
    }

    /** In a fresh working directory, so config/ starts empty. */
    public static String run(String loader, String... lines) throws IOException, InterruptedException {
        return run(Files.createTempDirectory("standin"), loader, lines);
    }

    /** In {@code dir}, so a test can start again over the config/ an earlier run left. */
    public static String run(Path dir, String loader, String... lines) throws IOException, InterruptedException {
        return run(dir, List.of(), loader, lines);
    }

    /** With JVM options, e.g. {@code -Dstandin.mods=superbwarfare}. */
    public static String run(Path dir, List<String> jvmOptions, String loader, String... lines)
            throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
        // a short run starts faster with the quick compiler only
        command.add("-XX:TieredStopAtLevel=1");
        command.addAll(jvmOptions);
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "standin.launch.Launcher", loader));
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        CompletableFuture<String> output = CompletableFuture.supplyAsync(() -> {
            try {
                return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return e.toString();
            }
        });
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                in.write(line + "\n");
            }
        }
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new IllegalStateException("the stand-in launcher did not end within 120 s:\n" + output.getNow(""));
        }
        return output.join();
    }
}
