// Stand-in for the loader's transforming class loader: game, loader and mod classes child-first, through Mixin.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Defines the game's packages itself (each class passed through Mixin's transformer); all else goes to the parent. */
final class GameLoader extends URLClassLoader {
    private static final String[] GAME = {"net.minecraft.", "net.neoforged.neoforge.", "net.neoforged.fml.",
            "net.fabricmc.", "com.zenvofen.", "com.atsuishio."};

    static {
        registerAsParallelCapable();
    }

    final Set<String> defined = ConcurrentHashMap.newKeySet();

    GameLoader(URL[] urls, ClassLoader parent) {
        super("game", urls, parent);
    }

    static boolean isGame(String name) {
        for (String prefix : GAME) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGame(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = StandInMixinService.transform(name, bytes(name));
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                c = defineClass(name, bytes, 0, bytes.length);
                defined.add(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    /** The untransformed class file (a game class from the class path itself), or null when there is none. */
    byte[] bytes(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = isGame(name) ? findResource(path) : getResource(path);
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
