// Stand-in for Minecraft 1.21.1 (Mojang names): chat text: literal, or a translatable key resolved through the lang files when shown.
package net.minecraft.network.chat;

import standin.launch.Lang;

import java.util.Arrays;

public final class Component {
    private final String text;
    private final Object[] args;
    private final boolean translatable;

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component literal(String text) { return new Component(text, new Object[0], false); }

    public static Component translatable(String key) { return new Component(key, new Object[0], true); }

    public static Component translatable(String key, Object... args) { return new Component(key, args, true); }

    /** The text in the current language; component arguments are resolved too. */
    public String getString() {
        if (!translatable) {
            return text;
        }
        return Lang.translate(text, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
    }

    @Override
    public String toString() { return getString(); }
}
