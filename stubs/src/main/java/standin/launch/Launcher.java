// Stand-in for the loader's launcher (NeoForge's FML, Fabric Loader's Knot): Mixin, mod metadata, the game and its console.
package standin.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/** Starts one loader's game with the mod from the class path, then runs console lines from the input until it ends. */
public final class Launcher {
    private static final Pattern TOML_LINE = Pattern.compile("\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"\\s*(#.*)?");

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1 || !(args[0].equals("neoforge") || args[0].equals("fabric"))) {
            System.err.println("usage: standin.launch.Launcher neoforge|fabric  (console lines on standard input)");
            System.exit(2);
        }
        try {
            run(args[0], new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    public static void run(String loader, BufferedReader in, PrintStream out) throws Exception {
        Transcript.to(out);
        ModInfo mod = loader.equals("fabric") ? fabricMod() : neoforgeMod();
        out.println("[launch] " + loader + ": mod " + mod.id());
        GameLoader game = bootMixin(mod, out);
        Thread.currentThread().setContextClassLoader(game);
        String hostClass = loader.equals("fabric") ? "net.fabricmc.loader.impl.StandInGame"
                : "net.neoforged.fml.loading.StandInGame";
        GameHost host = (GameHost) Class.forName(hostClass, true, game).getConstructor().newInstance();
        call(out, () -> host.start(mod));
        boolean echo = System.console() == null;
        for (String line; (line = in.readLine()) != null; ) {
            String text = line.strip();
            if (text.isEmpty()) {
                continue;
            }
            if (echo) {
                out.println("> " + text);
            }
            if (text.startsWith("/")) {
                call(out, () -> host.command(text.substring(1)));
            } else if (text.startsWith("console /")) {
                call(out, () -> host.consoleCommand(text.substring("console /".length())));
            } else if (text.matches("tick \\d{1,6}")) {
                int n = Integer.parseInt(text.substring(5));
                int[] done = {0};
                call(out, () -> {
                    for (; done[0] < n; done[0]++) {
                        host.tick();
                    }
                });
                Transcript.summary(done[0]);
            } else if (text.matches("lang \\w+")) {
                String code = text.substring(5);
                Lang.select(code);
                call(out, () -> host.language(code));
            } else {
                out.println("[console] unknown console command: " + text + " (try /..., console /..., tick N, lang <code>)");
            }
        }
        out.println("[launch] end of input");
        out.flush();
    }

    private static void call(PrintStream out, Runnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            t.printStackTrace(out);
        }
        out.flush();
    }

    /** The Mixin service over a new game class loader, Mixin booted, the mod's configs added, phase DEFAULT. */
    private static GameLoader bootMixin(ModInfo mod, PrintStream out) throws Exception {
        List<URL> urls = new ArrayList<>();
        for (Path entry : classPath()) {
            urls.add(entry.toUri().toURL());
        }
        StandInMixinService.loader = new GameLoader(urls.toArray(URL[]::new), Launcher.class.getClassLoader());
        MixinBootstrap.init();
        // the integrated game is the client dist: the configs' "client" mixins apply too
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // an injector that finds no target fails the class load, so it shows (Mixin is silent for require = 0)
        MixinEnvironment.getDefaultEnvironment().setOption(MixinEnvironment.Option.DEBUG_INJECTORS, true);
        for (String config : mod.mixinConfigs()) {
            out.println("[mixin] config " + config);
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        return StandInMixinService.loader;
    }

    /** NeoForge: the first modId and each [[mixins]] config of META-INF/neoforge.mods.toml. */
    static ModInfo neoforgeMod() throws IOException {
        String id = null;
        String table = "";
        List<String> configs = new ArrayList<>();
        // Only single-line key = "string" entries count, and only the first modId, where FML reads
        // the whole TOML and every [[mods]] entry.
        for (String line : resource("META-INF/neoforge.mods.toml").split("\\R")) {
            if (line.strip().startsWith("[")) {
                table = line.strip();
                continue;
            }
            Matcher m = TOML_LINE.matcher(line);
            if (!m.matches()) {
                continue;
            }
            if (m.group(1).equals("modId") && id == null) {
                id = m.group(2);
            } else if (m.group(1).equals("config") && table.equals("[[mixins]]")) {
                configs.add(m.group(2));
            }
        }
        return new ModInfo(id, configs, Map.of());
    }

    /** Fabric: id, mixins (strings or objects with config) and entrypoints (strings or objects with value) of fabric.mod.json. */
    static ModInfo fabricMod() throws IOException {
        JsonObject json = new JsonParser().parse(resource("fabric.mod.json")).getAsJsonObject();
        List<String> configs = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement e : json.getAsJsonArray("mixins")) {
                // The environment field of an object entry is ignored, so every config is added,
                // where Fabric Loader would skip a server-only one on the client.
                configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> kind : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> values = new ArrayList<>();
                for (JsonElement e : kind.getValue().getAsJsonArray()) {
                    // The adapter field of an object entry is ignored; only its value is kept.
                    values.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
                }
                entrypoints.put(kind.getKey(), values);
            }
        }
        return new ModInfo(json.get("id").getAsString(), configs, entrypoints);
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException(name + " is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The class files of the class path (as ISO-8859-1 text), read once for every scan. */
    private static List<String> classFiles;

    /** Binary names of the classes on the class path whose class file carries the annotation (read, not loaded). */
    public static synchronized Set<String> scan(String annotationDescriptor) {
        if (classFiles == null) {
            List<String> files = new ArrayList<>();
            walk(name -> name.endsWith(".class") && !name.startsWith("META-INF/") && !name.endsWith("module-info.class"),
                    (name, bytes) -> files.add(new String(bytes, StandardCharsets.ISO_8859_1)));
            classFiles = files;
        }
        Set<String> found = new LinkedHashSet<>();
        for (String file : classFiles) {
            if (!file.contains(annotationDescriptor)) {
                continue;
            }
            ClassReader reader = new ClassReader(file.getBytes(StandardCharsets.ISO_8859_1));
            // Only annotations on the class itself are found, while FML's scan also records those
            // on fields and methods.
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (descriptor.equals(annotationDescriptor)) {
                        found.add(reader.getClassName().replace('/', '.'));
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
        return found;
    }

    /** The entries of java.class.path (directories and jars). */
    static List<Path> classPath() {
        List<Path> entries = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty() && Files.exists(Path.of(entry))) {
                entries.add(Path.of(entry).toAbsolutePath());
            }
        }
        return entries;
    }

    /** Calls {@code each} with the bytes of every class path file whose '/'-separated name {@code wanted} accepts. */
    static void walk(Predicate<String> wanted, BiConsumer<String, byte[]> each) {
        try {
            for (Path entry : classPath()) {
                if (Files.isDirectory(entry)) {
                    try (Stream<Path> files = Files.walk(entry)) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            String name = entry.relativize(file).toString().replace(File.separatorChar, '/');
                            if (wanted.test(name)) {
                                each.accept(name, Files.readAllBytes(file));
                            }
                        }
                    }
                } else {
                    try (JarFile jar = new JarFile(entry.toFile())) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry je = e.nextElement();
                            if (!je.isDirectory() && wanted.test(je.getName())) {
                                try (InputStream in = jar.getInputStream(je)) {
                                    each.accept(je.getName(), in.readAllBytes());
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
