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
    private StandInConsole() {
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
