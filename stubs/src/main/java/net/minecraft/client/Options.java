// Stand-in for Minecraft 1.21.1 (Mojang names): the client options.
package net.minecraft.client;

public class Options {
    public String languageCode = "en_us";
}
