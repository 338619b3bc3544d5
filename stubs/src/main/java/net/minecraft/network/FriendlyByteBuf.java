// Stand-in for Minecraft 1.21.1 (Mojang names): the packet buffer (the neutral byte buffer).
package net.minecraft.network;

import standin.world.Bytes;

public class FriendlyByteBuf extends Bytes {
}
