/*
 * Turns collapse payloads from the network into client-side sound and lingering dust. receive maps
 * the payload's stage to a sound played at the player's own position, scaled by mass and distance.
 * For SAG, FALL and IMPACT it also queues a DustCloud in the shared static CLOUDS list, and IMPACT
 * passes a trauma value to FabricClientBlastEffects. tick runs once per client tick: it drives
 * each queued cloud through spawnCloudTick and drops the cloud once its age passes its lifetime.
 * It empties the list whenever the world or player is missing.
 */
package com.zenvofen.core.fabric.client;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.fabric.FabricParticles;
import com.zenvofen.core.fabric.network.FabricCollapsePayload;
import com.zenvofen.core.structural.CollapseStage;
import com.zenvofen.core.structural.SandBlastDustProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

public final class FabricClientCollapseEffects {
    /**
     * Shared between receive, which appends clouds, and tick, which iterates and removes them. It
     * holds every cloud still emitting dust.
     */
    private static final List<DustCloud> CLOUDS = new ArrayList<>();

    private FabricClientCollapseEffects() {
    }

    public static void receive(FabricCollapsePayload payload) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null || minecraft.field_1724 == null) {
            return;
        }
        // The stage number is bounded with method_15340 to 0 and the last ordinal before it
        // indexes values().
        CollapseStage stage = CollapseStage.values()[class_3532.method_15340(payload.stage(), 0, CollapseStage.values().length - 1)];
        double distance = minecraft.field_1724.method_19538().method_1022(new class_243(payload.x(), payload.y(), payload.z()));
        // Distance falloff, bounded to 0.08..1. With radius 4 the divisor is max(32, 24) = 32, so
        // a player 16 blocks away gets 0.5.
        float falloff = class_3532.method_15363(1.0F - (float) (distance / Math.max(32.0F, payload.radius() * 6.0F)), 0.08F, 1.0F);
        // Loudness grows with the square root of mass. Mass 400 gives 0.55 + 20 * 0.035 = 1.25,
        // inside the 0.55..3.20 bounds; times a falloff of 0.5 that gives 0.625.
        float volume = class_3532.method_15363(0.55F + (float) Math.sqrt(payload.mass()) * 0.035F, 0.55F, 3.20F) * falloff;
        class_3414 sound = switch (stage) {
            case CRACK -> FabricSounds.COLLAPSE_CRACK;
            case SAG -> FabricSounds.COLLAPSE_GRIND;
            case FALL -> FabricSounds.COLLAPSE_DEBRIS;
            case IMPACT -> FabricSounds.COLLAPSE_IMPACT;
            case SECONDARY -> FabricSounds.COLLAPSE_SECONDARY;
        };
        // The sound plays at the player's coordinates, not the collapse point, so only falloff
        // carries the distance. Pitch rises 0.025 per stage ordinal, from 0.78 to 0.88 at ordinal
        // 4.
        minecraft.field_1687.method_8486(minecraft.field_1724.method_23317(), minecraft.field_1724.method_23318(), minecraft.field_1724.method_23321(), sound, class_3419.field_15245, volume, 0.78F + stage.ordinal() * 0.025F, false);
        if (stage == CollapseStage.FALL) {
            // FALL queues a cloud at 0.42 density for at most 110 ticks, plus a rumble at 85
            // percent volume. SAG queues a faint 0.16 cloud for at most 65 ticks. IMPACT uses full
            // density and the payload's uncapped dustLifetime.
            CLOUDS.add(new DustCloud(payload, 0, 0.42F, Math.min(payload.dustLifetime(), 110)));
            minecraft.field_1687.method_8486(minecraft.field_1724.method_23317(), minecraft.field_1724.method_23318(), minecraft.field_1724.method_23321(), FabricSounds.COLLAPSE_RUMBLE, class_3419.field_15245, volume * 0.85F, 0.70F, false);
        }
        if (stage == CollapseStage.SAG) {
            CLOUDS.add(new DustCloud(payload, 0, 0.16F, Math.min(payload.dustLifetime(), 65)));
        }
        if (stage == CollapseStage.IMPACT) {
            CLOUDS.add(new DustCloud(payload, 0, 1.0F, payload.dustLifetime()));
            // Trauma is sqrt(mass) / 18 times falloff, bounded to 0.15..1.25. Mass 400 at falloff
            // 0.5 gives about 0.56.
            float trauma = class_3532.method_15363((float) Math.sqrt(payload.mass()) / 18.0F * falloff, 0.15F, 1.25F);
            FabricClientBlastEffects.applyCollapseTrauma(trauma, payload.seed());
            // Only impacts farther than 28 blocks add an echo, at 55 percent of the main volume.
            if (distance > 28.0D) {
                minecraft.field_1687.method_8486(minecraft.field_1724.method_23317(), minecraft.field_1724.method_23318(), minecraft.field_1724.method_23321(), FabricSounds.COLLAPSE_ECHO, class_3419.field_15245, volume * 0.55F, 0.68F, false);
            }
        }
    }

    public static void tick(class_310 minecraft) {
        if (minecraft.field_1687 == null || minecraft.field_1724 == null) {
            // Dropping queued clouds when the world or player is missing keeps spawnCloudTick from
            // running without them.
            CLOUDS.clear();
            return;
        }
        Iterator<DustCloud> iterator = CLOUDS.iterator();
        while (iterator.hasNext()) {
            DustCloud cloud = iterator.next();
            // age++ passes the value before the increment, so the calls see ages 0 to lifetime. A
            // cloud with lifetime 110 emits on 111 calls before it is removed.
            spawnCloudTick(minecraft, cloud.payload, cloud.age++, cloud.densityScale);
            if (cloud.age > cloud.lifetime) {
                iterator.remove();
            }
        }
    }

    private static void spawnCloudTick(class_310 minecraft, FabricCollapsePayload payload, int age, float densityScale) {
        double distanceSq = minecraft.field_1724.method_5649(payload.x(), payload.y(), payload.z());
        // Clouds beyond the configured distance, which is never less than 360 blocks, spawn
        // nothing. They still age and expire in tick.
        double visibleDistance = Math.max(360, ZenvofenCore.config().visualEffectDistance());
        if (distanceSq > visibleDistance * visibleDistance) {
            return;
        }
        // Past 96 blocks, a cloud emits only on every fifth age and uses the distant particle
        // types. Past 32 blocks, near particles go through method_8494 instead of method_8406.
        boolean distant = distanceSq > 96.0D * 96.0D;
        boolean forceVisible = distanceSq > 32.0D * 32.0D;
        if (age % (distant ? 5 : 2) != 0) {
            return;
        }
        // Seeding from the payload seed and the age, with a fixed multiplier, makes the layout
        // repeat for the same payload and age.
        class_5819 random = class_5819.method_43049(payload.seed() + age * -7046029254386353131L);
        boolean sandy = payload.sandFraction() > 0.18F;
        // Near-count example: dustDensity 20, scale 1 and not sandy gives (int) 29.0 = 29, inside
        // the 2..42 bounds. Far counts stay within 2..6.
        int count = distant
                ? class_3532.method_15340((int) (1 + payload.dustDensity() * densityScale * 0.32F), 2, 6)
                : class_3532.method_15340((int) (payload.dustDensity() * densityScale * (sandy ? 2.10F : 1.45F)), 2, 42);
        // The spread grows with age up to a radius-based cap. With radius 10 and not sandy the cap
        // is 12, while age 40 gives 1.5 + 1.8 = 3.3.
        double expansion = Math.min(payload.radius() * (sandy ? 1.70D : 1.20D), 1.5D + age * (sandy ? 0.075D : 0.045D));
        SandBlastDustProfile sandProfile = SandBlastDustProfile.DEFAULT;
        for (int i = 0; i < count; i++) {
            double angle = random.method_43058() * Math.PI * 2.0D;
            double radius = Math.sqrt(random.method_43058()) * expansion;
            // The height range grows 0.04 per age from 0.80. It is capped lower for sand (2.8
            // near, 6.0 far) than for plain dust (5.5 near, 9.0 far).
            double y = payload.y() + 0.12D + random.method_43058() * Math.min(sandy ? (distant ? 6.0D : 2.8D) : (distant ? 9.0D : 5.5D), 0.80D + age * 0.04D);
            double vx = Math.cos(angle) * (sandy ? sandProfile.groundSpread() : 0.045D) + random.method_43059() * 0.018D;
            double vz = Math.sin(angle) * (sandy ? sandProfile.groundSpread() : 0.045D) + random.method_43059() * 0.018D;
            double x = payload.x() + Math.cos(angle) * radius;
            double z = payload.z() + Math.sin(angle) * radius;
            if (distant) {
                minecraft.field_1687.method_8494(
                        sandy ? FabricParticles.DISTANT_SAND_DUST : FabricParticles.DISTANT_COLLAPSE_DUST,
                        x,
                        y,
                        z,
                        vx * 0.42D,
                        sandy ? sandProfile.rise() : 0.026D,
                        vz * 0.42D
                );
            } else if (forceVisible) {
                minecraft.field_1687.method_8494(sandy ? FabricParticles.SAND_DUST : FabricParticles.COLLAPSE_DUST, x, y, z, vx, sandy ? sandProfile.rise() : 0.026D, vz);
            } else {
                minecraft.field_1687.method_8406(sandy ? FabricParticles.SAND_DUST : FabricParticles.COLLAPSE_DUST, x, y, z, vx, sandy ? sandProfile.rise() : 0.026D, vz);
            }
            // Non-sandy near clouds add one class_2398.field_11237 particle on every fifth
            // iteration, 0.30 higher, so 29 iterations add 6.
            if (!distant && !sandy && i % 5 == 0) {
                minecraft.field_1687.method_8406(class_2398.field_11237, payload.x() + Math.cos(angle) * radius, y + 0.30D, payload.z() + Math.sin(angle) * radius, vx * 0.35D, 0.035D, vz * 0.35D);
            }
        }
    }

    /**
     * Only age changes after creation; tick advances it once per call.
     */
    private static final class DustCloud {
        private final FabricCollapsePayload payload;
        private final float densityScale;
        private final int lifetime;
        private int age;

        private DustCloud(FabricCollapsePayload payload, int age, float densityScale, int lifetime) {
            this.payload = payload;
            this.age = age;
            this.densityScale = densityScale;
            this.lifetime = lifetime;
        }
    }
}
