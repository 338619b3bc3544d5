// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ServerLevel: ticks its entities, plays sounds and sends particles and explosion packets to its players' clients.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.world.BlockGrid;
import standin.world.Scene;

public class class_3218 extends class_1937 {
    private final List<class_3222> players = new ArrayList<>();

    /** The scene's blocks: a stone floor, air elsewhere. */
    public class_3218() {
        super(new BlockGrid<>(class_2246::state), false);
    }

    @Override
    public List<class_3222> method_18456() { return players; }

    public void method_18207(class_3222 player) {
        players.add(player);
        entities.add(player);
    }

    /** One tick: game time, then every entity; the ones removed on the way are dropped after it. */
    public void method_18765(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (class_1297 entity : List.copyOf(entities)) {
            if (entity.method_5805()) entity.method_5773();
        }
        entities.removeIf(entity -> !entity.method_5805());
    }

    public void method_8396(class_1297 except, class_2338 pos, class_3414 sound, class_3419 source, float volume, float pitch) {
        class_3414.played("server sounds", sound);
    }

    /** Count 0 sends one particle moving at (dx, dy, dz) x speed; otherwise count particles spread by (dx, dy, dz). */
    public <T extends class_2394> int method_14199(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (class_3222 player : players) {
            class_638 level = player.client == null ? null : player.client.minecraft.field_1687;
            if (level == null || player.method_5649(x, y, z) > 32 * 32) continue;
            sent++;
            if (count == 0) level.method_8406(options, x, y, z, dx * speed, dy * speed, dz * speed);
            for (int i = 0; i < count; i++) {
                class_5819 r = level.field_9229;
                level.method_8406(options, x + r.method_43059() * dx, y + r.method_43059() * dy, z + r.method_43059() * dz, r.method_43059() * speed, r.method_43059() * speed, r.method_43059() * speed);
            }
        }
        return sent;
    }

    /** Computes the blocks, finalizes without particles, then sends the explosion packet to players within 64 blocks. */
    @Override
    public class_1927 method_8437(class_1297 source, double x, double y, double z, float radius, class_7867 interaction) {
        class_1927 explosion = new class_1927(this, source, x, y, z, radius, List.of());
        explosion.method_8348();
        explosion.method_8350(false);
        for (class_3222 player : players) {
            if (player.client != null && player.method_5649(x, y, z) < Scene.EXPLOSION_PACKET_RANGE * Scene.EXPLOSION_PACKET_RANGE) {
                player.client.method_11124(new class_2664(x, y, z, radius, List.copyOf(explosion.method_8346())));
            }
        }
        return explosion;
    }
}
