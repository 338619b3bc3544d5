// Stand-in for Minecraft 1.21.1 (Mojang names): the sound categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, BLOCKS, PLAYERS, AMBIENT }
