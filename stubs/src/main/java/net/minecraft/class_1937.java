// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Level: blocks (a neutral grid the client level shares), entities, game time, explosions.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.launch.Transcript;
import standin.world.BlockGrid;
import standin.world.Scene;

public abstract class class_1937 implements class_1922 {
    private static final class_5321<class_1937> OVERWORLD = new class_5321<>(class_2960.parse("overworld"));
    /** The block states, shared by the server level and the client level of the integrated game. */
    public final BlockGrid<class_2680> blocks;
    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43049(0L);
    protected final List<class_1297> entities = new ArrayList<>();
    protected long gameTime;

    protected class_1937(BlockGrid<class_2680> blocks, boolean client) {
        this.blocks = blocks;
        this.field_9236 = client;
    }

    public abstract List<? extends class_1297> method_18456();

    @Override
    public class_2680 method_8320(class_2338 pos) { return blocks.get(pos.x(), pos.y(), pos.z()); }
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }
    public long method_8510() { return gameTime; }
    public class_5321<class_1937> method_27983() { return OVERWORLD; }
    public boolean method_22340(class_2338 pos) { return Scene.chunkLoaded(pos.x(), pos.z()); }
    public int method_31607() { return Scene.MIN_Y; }
    public int method_31600() { return Scene.MAX_Y; }

    /** Sets a state inside the build height of a loaded chunk; each change is counted under "blocks". */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!Scene.insideBuildHeight(pos.y()) || !method_22340(pos) || method_8320(pos).equals(state)) return false;
        class_2680 old = blocks.set(pos.x(), pos.y(), pos.z(), state);
        Transcript.count("blocks", old.id() + " -> " + state.id());
        return true;
    }

    public boolean method_8650(class_2338 pos, boolean isMoving) { return method_8652(pos, legacy(method_8316(pos)), 3); }

    public boolean method_22352(class_2338 pos, boolean dropBlock) { return !method_8320(pos).method_26215() && method_8650(pos, false); }

    /** The block a fluid stands as once the block holding it is gone: air, water or lava. */
    static class_2680 legacy(class_3610 fluid) { return class_2246.state(fluid.method_15769() ? "minecraft:air" : fluid.fluid()); }

    /** Air, fluids and plants give way: a falling block lands there. */
    static boolean replaceable(class_2680 state) { return state.method_26215() || !state.method_26227().method_15769() || state.method_26204().spec.hardness() == 0 && !state.method_26204().spec.fullCube(); }

    /** Whether the block at a point stops entities and rays: full cubes, and every other block that takes time to break. */
    boolean collides(double x, double y, double z) {
        class_2680 state = method_8320(class_2338.method_49638(new class_243(x, y, z)));
        return state.method_26204().spec.fullCube() || state.method_26204().spec.hardness() > 0 && state.method_26227().method_15769();
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        Transcript.count("spawned", String.valueOf(class_7923.field_41177.method_10221(entity.method_5864())));
        return true;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        return entities.stream().filter(e -> e != except && e.box().intersects(box) && filter.test(e)).toList();
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> e.box().intersects(box) && filter.test(e)).toList();
    }

    /** Builds the explosion, computes its blocks, then finalizes it. */
    public class_1927 method_8437(class_1297 source, double x, double y, double z, float radius, class_7867 interaction) {
        class_1927 explosion = new class_1927(this, source, x, y, z, radius, List.of());
        explosion.method_8348();
        explosion.method_8350(true);
        return explosion;
    }

    public int method_8624(class_2902.class_2903 type, int x, int z) { return blocks.height(x, z, state -> state.method_26204().spec.motionBlocking()); }

    public boolean method_8311(class_2338 pos) { return pos.y() >= method_8624(class_2902.class_2903.field_13197, pos.x(), pos.z()); }

    /** Walks the segment in 0.05-block steps to the first block that stops it. */
    public class_239 method_17742(class_3959 context) {
        class_243 step = context.to.method_1023(context.from.field_1352, context.from.field_1351, context.from.field_1350);
        int steps = (int) Math.ceil(Math.sqrt(step.method_1027()) / 0.05);
        for (int i = 0; i <= steps; i++) {
            class_243 at = context.from.method_1019(step.method_1021((double) i / Math.max(1, steps)));
            if (collides(at.field_1352, at.field_1351, at.field_1350)) return new class_239(class_239.class_240.field_1332, at);
        }
        return new class_239(class_239.class_240.field_1333, context.to);
    }

    /** Particles and local sounds exist on the client only. */
    public void method_8406(class_2394 options, double x, double y, double z, double xd, double yd, double zd) {
    }

    public void method_8494(class_2394 options, double x, double y, double z, double xd, double yd, double zd) {
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 source, float volume, float pitch, boolean distanceDelay) {
    }

    public enum class_7867 {
        field_40891
    }
}
