// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Component: translatable text, resolved through the lang files when shown.
package net.minecraft;

import standin.launch.Lang;

public final class class_2561 {
    private final String key;
    private final Object[] args;

    private class_2561(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43471(String key) { return new class_2561(key, new Object[0]); }

    public static class_2561 method_43469(String key, Object... args) { return new class_2561(key, args); }

    /** The text in the current language. */
    @Override
    public String toString() { return Lang.translate(key, args); }
}
