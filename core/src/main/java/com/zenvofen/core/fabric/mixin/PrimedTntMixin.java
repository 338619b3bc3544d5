/*
 * At the head of method_6971 on class_1541, when the entity's level is a class_3218 and cluster
 * merging is enabled, gathers other live class_1541 entities within the configured radius and
 * adjacent class_2246.field_10375 blocks, with maxMergedTnt as the total including itself. When at
 * least two are found, it calls method_31472 on the entities, method_8650 on the block positions,
 * and method_8437 once at their mean position with power from TntClusterMath.mergedPower, then
 * cancels the original method. With nothing to merge, the original runs unchanged.
 */
package com.zenvofen.core.fabric.mixin;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.config.AdvancedEffectsConfig;
import com.zenvofen.core.physics.TntClusterMath;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;

import net.minecraft.class_1541;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1541.class)
public abstract class PrimedTntMixin {
    @Inject(method = "method_6971", at = @At("HEAD"), cancellable = true)
    private void zenvofen$mergeTntCluster(CallbackInfo ci) {
        class_1541 self = (class_1541) (Object) this;
        // Returning here lets the original method run untouched in any level that is not a
        // class_3218.
        if (!(self.method_37908() instanceof class_3218 level)) {
            return;
        }

        AdvancedEffectsConfig settings = ZenvofenCore.config().advancedEffects();
        if (!settings.enableTntClusterMerging()) {
            return;
        }

        int limit = settings.maxMergedTnt();
        double radius = settings.tntClusterRadius();
        ArrayList<class_1541> nearby = new ArrayList<>(level.method_8390(
                class_1541.class,
                new class_238(self.method_24515()).method_1014(radius),
                other -> other != self && other.method_5805()
        ));
        nearby.sort(Comparator.comparingDouble(self::method_5858));
        // The limit counts this entity, so the list keeps only the limit minus one nearest by
        // method_5858; with a limit of 8 and 12 found, the 7 nearest stay.
        if (nearby.size() > limit - 1) {
            nearby.subList(limit - 1, nearby.size()).clear();
        }

        // Blocks get only the budget left after entities; a limit of 8 with 7 entities leaves 0,
        // so connectedTnt returns an empty set.
        LinkedHashSet<class_2338> blocks = connectedTnt(level, self.method_24515(), limit - 1 - nearby.size());
        int count = 1 + nearby.size() + blocks.size();
        // A count of 1 means nothing else was found, so the original method runs as usual.
        if (count < 2) {
            return;
        }

        double x = self.method_23317();
        // Entities are sampled at method_23323(0.0625) while blocks add their centre (+0.5). The
        // sums are divided by count for a mean: self at x 0 plus a block at x 1 gives (0 + 1.5) /
        // 2 = 0.75.
        double y = self.method_23323(0.0625D);
        double z = self.method_23321();
        for (class_1541 entity : nearby) {
            x += entity.method_23317();
            y += entity.method_23323(0.0625D);
            z += entity.method_23321();
            entity.method_31472();
        }
        for (class_2338 pos : blocks) {
            x += pos.method_10263() + 0.5D;
            y += pos.method_10264() + 0.5D;
            z += pos.method_10260() + 0.5D;
            level.method_8650(pos, false);
        }

        x /= count;
        y /= count;
        z /= count;
        float power = TntClusterMath.mergedPower(count, settings.tntClusterPowerScale(), settings.maxMergedTntPower());
        self.method_31472();
        level.method_8437(self, x, y, z, power, class_1937.class_7867.field_40891);

        if (ZenvofenCore.config().debugMode()) {
            ZenvofenCore.platform().logInfo("Merged " + count + " TNT into one blast (power=" + power + ")");
        }
        // Cancelling skips the original method_6971 body for this entity, since the merged call
        // has replaced it.
        ci.cancel();
    }

    /**
     * Breadth-first search that starts from the six neighbours of origin without testing origin
     * itself, returning at most limit positions in the order they were found.
     */
    private static LinkedHashSet<class_2338> connectedTnt(class_3218 level, class_2338 origin, int limit) {
        LinkedHashSet<class_2338> result = new LinkedHashSet<>();
        if (limit <= 0) {
            return result;
        }
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        for (class_2350 direction : class_2350.values()) {
            queue.add(origin.method_10093(direction));
        }
        HashSet<class_2338> visited = new HashSet<>();
        while (!queue.isEmpty() && result.size() < limit) {
            class_2338 pos = queue.removeFirst();
            // visited stops repeat visits; the method_22340 check runs before the state is read,
            // and positions that do not match are not expanded.
            if (!visited.add(pos) || !level.method_22340(pos)
                    || !level.method_8320(pos).method_27852(class_2246.field_10375)) {
                continue;
            }
            result.add(pos.method_10062());
            for (class_2350 direction : class_2350.values()) {
                queue.addLast(pos.method_10093(direction));
            }
        }
        return result;
    }
}
