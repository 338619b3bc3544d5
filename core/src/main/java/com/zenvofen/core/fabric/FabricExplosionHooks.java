package com.zenvofen.core.fabric;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.compat.CompatRegistry;
import com.zenvofen.core.config.CompatibilityMode;
import com.zenvofen.core.config.PhysicsMode;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.material.MaterialProfile;
import com.zenvofen.core.material.MaterialProfileRegistry;
import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.physics.PropagationEnvironment;
import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_7923;

/**
 * Bridges vanilla explosions into the blast engine and structural collapse system; every path
 * returns early for non-server levels. The level tick is registered by FabricPlatform.
 */
public final class FabricExplosionHooks {
    /**
     * Explosions already processed, so one explosion is never handled twice. Weak keys let an
     * explosion be dropped from this set once nothing else holds it. The set is guarded by the
     * class lock, which markHandled takes.
     */
    private static final Set<class_1927> HANDLED = Collections.newSetFromMap(new WeakHashMap<>());

    private FabricExplosionHooks() {
    }

    /**
     * Called by ExplosionMixin at the tail of method_8348, once the explosion's blocks are known.
     */
    public static void onExplosionCalculated(class_1927 explosion, class_1937 world) {
        if (!(world instanceof class_3218 level)) {
            return;
        }
        if (!markHandled(explosion)) {
            return;
        }
        BlastEventData data = handleExplosion(level, explosion);
        // Without full override, vanilla's own block list seeds structural collapse. With full
        // override, the list is emptied so only the blast engine breaks blocks.
        if (!fullOverride() && ZenvofenCore.config().enableStructuralCollapse()) {
            List<CellPos> affected = explosion.method_8346().stream()
                    .map(pos -> new CellPos(pos.method_10263(), pos.method_10264(), pos.method_10260()))
                    .toList();
            ZenvofenCore.structuralCollapseSystem().scheduleExplosionDamage(data, affected, level.method_8510());
        }
        if (fullOverride()) {
            explosion.method_8352();
        }
    }

    /**
     * Synchronized because the weak set is not thread-safe. Returns false for an explosion already
     * seen, so the caller stops.
     */
    private static synchronized boolean markHandled(class_1927 explosion) {
        return HANDLED.add(explosion);
    }

    /**
     * Both settings must match; full propagation under any other compatibility mode leaves vanilla
     * block breaking in place.
     */
    private static boolean fullOverride() {
        return ZenvofenCore.config().physicsMode() == PhysicsMode.FULL_PROPAGATION
                && ZenvofenCore.config().compatibilityMode() == CompatibilityMode.FULL_OVERRIDE;
    }

    private static BlastEventData handleExplosion(class_3218 level, class_1927 explosion) {
        class_1297 source = explosion.method_46406();
        // Id format is "<entity type key>|<class name>", or "minecraft:unknown" when there is no
        // direct source. CompatRegistry resolves the profile from this string.
        String sourceId = source == null ? "minecraft:unknown"
                : class_7923.field_41177.method_10221(source.method_5864()) + "|" + source.getClass().getName();
        class_243 center = explosion.method_55109();
        // Any fluid at the centre block counts, lava included.
        boolean underwater = !level.method_8316(class_2338.method_49638(center)).method_15769();
        ExplosionProfile profile = CompatRegistry.resolve(sourceId, explosion.method_55107(), underwater);
        // Each blast gets a fresh UUID and a seed drawn from the level's random, so repeated
        // explosions at one spot can differ.
        BlastEventData data = new BlastEventData(
                UUID.randomUUID(),
                level,
                level.method_27983().method_29177().toString(),
                new Vec3d(center.field_1352, center.field_1351, center.field_1350),
                explosion.method_55107(),
                sourceId,
                level.field_9229.method_43055(),
                level.method_8510(),
                underwater,
                profile
        );
        ZenvofenCore.blastEngine().detonate(data, environment(level));
        return data;
    }

    private static PropagationEnvironment environment(class_3218 level) {
        // Every query reads the level as it is at call time.
        return new PropagationEnvironment() {
            @Override
            public MaterialProfile materialAt(CellPos pos) {
                return MaterialProfileRegistry.get(resolveMaterial(level.method_8320(new class_2338(pos.x(), pos.y(), pos.z()))));
            }

            @Override
            public boolean isLoaded(CellPos pos) {
                return level.method_22340(new class_2338(pos.x(), pos.y(), pos.z()));
            }

            @Override
            public boolean isInsideWorld(CellPos pos) {
                // The minimum build height is inclusive and the maximum is exclusive.
                return pos.y() >= level.method_31607() && pos.y() < level.method_31600();
            }
        };
    }

    /**
     * The first match wins, so order decides ties. A waterlogged block is WATER. An iron or copper
     * door is METAL through the door rule. "nether_brick_fence" is WOOD because the fence check
     * comes before the brick check. Only the id path is tested, so any namespace matches by name.
     */
    public static MaterialType resolveMaterial(class_2680 state) {
        if (state.method_26215()) {
            return MaterialType.AIR;
        }
        // Any fluid-holding state, including waterlogged blocks and lava, counts as WATER before
        // its id is examined.
        if (!state.method_26227().method_15769()) {
            return MaterialType.WATER;
        }
        String id = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
        if (id.contains("glass")) {
            return MaterialType.GLASS;
        }
        if (state.method_26164(class_3481.field_15503)) {
            return MaterialType.LEAVES;
        }
        // Torches are matched by id suffix, so "torch", "redstone_torch" and "soul_torch" all count
        // as PLANT.
        if (state.method_26164(class_3481.field_20339) || id.equals("short_grass") || id.equals("tall_grass") || id.endsWith("_bush") || id.endsWith("torch")) {
            return MaterialType.PLANT;
        }
        if (state.method_26164(class_3481.field_15466)) {
            return MaterialType.SAND;
        }
        if (id.contains("gravel")) {
            return MaterialType.GRAVEL;
        }
        if (state.method_26164(class_3481.field_29822)) {
            return MaterialType.DIRT;
        }
        if (state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15471)) {
            return MaterialType.WOOD;
        }
        if (id.contains("obsidian")) {
            return MaterialType.OBSIDIAN;
        }
        if (id.contains("netherite")) {
            return MaterialType.NETHERITE;
        }
        if (id.contains("diamond")) {
            return MaterialType.DIAMOND;
        }
        if (state.method_26204() instanceof class_2323 || id.contains("trapdoor")) {
            return id.contains("iron") || id.contains("copper") ? MaterialType.METAL : MaterialType.WOOD;
        }
        if (id.contains("fence") || id.contains("sign") || id.contains("carpet")) {
            return MaterialType.WOOD;
        }
        if (id.contains("iron") || id.contains("copper") || id.contains("steel") || id.contains("metal")) {
            return MaterialType.METAL;
        }
        if (id.contains("concrete") || id.contains("brick")) {
            return MaterialType.CONCRETE;
        }
        // Any remaining pickaxe-mineable block falls back to STONE; everything unmatched ends as
        // GENERIC.
        if (state.method_26164(class_3481.field_25806) || state.method_26164(class_3481.field_33715)) {
            return MaterialType.STONE;
        }
        return MaterialType.GENERIC;
    }
}
