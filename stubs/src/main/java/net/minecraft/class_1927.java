// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Explosion: computes the blocks in its reach, then finalizes (sound and particles on the client, blocks broken on the server).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.launch.Transcript;
import standin.world.BlockTable;
import standin.world.ExplosionRays;
import standin.world.Scene;

public class class_1927 {
    private final class_1937 field_9187;
    private final class_1297 source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final List<class_2338> toBlow;

    public class_1927(class_1937 level, class_1297 source, double x, double y, double z, float radius, List<class_2338> toBlow) {
        this.field_9187 = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.toBlow = new ArrayList<>(toBlow);
    }

    public class_1297 method_46406() { return source; }
    public class_243 method_55109() { return new class_243(x, y, z); }
    public float method_55107() { return radius; }
    public List<class_2338> method_8346() { return toBlow; }
    public void method_8352() { toBlow.clear(); }

    /** The blocks in reach: rays from the centre over each block's (and fluid's) explosion resistance. */
    public void method_8348() {
        for (int[] p : ExplosionRays.compute(x, y, z, radius, this::resistance, field_9187.field_9229::method_43058)) {
            toBlow.add(new class_2338(p[0], p[1], p[2]));
        }
    }

    private float resistance(int bx, int by, int bz) {
        if (!Scene.insideBuildHeight(by)) return Float.NaN;
        class_2680 state = field_9187.method_8320(new class_2338(bx, by, bz));
        class_3610 fluid = state.method_26227();
        if (state.method_26215() && fluid.method_15769()) return -1;
        return fluid.method_15769() ? state.method_26204().spec.resistance() : Math.max(state.method_26204().spec.resistance(), BlockTable.get(fluid.fluid()).resistance());
    }

    /** On the client: the sound, the particles when asked, one handled explosion packet. On the server: the blocks go (fluids stay), TNT is primed. */
    public void method_8350(boolean spawnParticles) {
        if (field_9187.field_9236) {
            field_9187.method_8486(x, y, z, class_3417.field_15152.comp_349(), class_3419.field_15245, 4.0F, (1.0F + (field_9187.field_9229.method_43057() - field_9187.field_9229.method_43057()) * 0.2F) * 0.7F, false);
            Transcript.count("explosion packets", spawnParticles ? "vanilla" : "suppressed");
        }
        if (spawnParticles) field_9187.method_8406(radius < 2.0F ? class_2398.field_11236 : class_2398.field_11221, x, y, z, 1.0, 0.0, 0.0);
        if (field_9187.field_9236) return;
        for (class_2338 pos : toBlow) {
            class_2680 state = field_9187.method_8320(pos);
            if (state.method_26215() || state.method_26204().spec.kind().equals("fluid")) continue;
            field_9187.method_8652(pos, class_2246.state("minecraft:air"), 3);
            if (state.method_26204() == class_2246.field_10375) {
                class_1541 tnt = new class_1541(field_9187, pos.x() + 0.5, pos.y(), pos.z() + 0.5);
                tnt.method_6967(field_9187.field_9229.method_43048(20) + 10);
                field_9187.method_8649(tnt);
            }
        }
    }
}
