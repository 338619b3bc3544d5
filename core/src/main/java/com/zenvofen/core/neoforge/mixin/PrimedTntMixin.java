/*
 * Replaces a primed TNT's own explosion with one combined server-side blast when other TNT is near
 * it. At the head of explode it gathers the nearest live primed TNT within the configured radius,
 * then TNT blocks joined face-to-face to its block. Both are capped so the total, including
 * itself, is at most maxMergedTnt. It removes them all and explodes once at the average of their
 * positions, with power from TntClusterMath. On a client level, with the setting disabled, or for
 * a lone TNT, the vanilla explosion runs unchanged.
 */
package com.zenvofen.core.neoforge.mixin;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.config.AdvancedEffectsConfig;
import com.zenvofen.core.physics.TntClusterMath;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * TNT cluster merging.
 *
 * Nearby PrimedTnt entities and TNT blocks connected to the exploding one are
 * consumed and resolved as one blast with combined power at their average
 * position, instead of many independent explosions.
 */
@Mixin(PrimedTnt.class)
public abstract class PrimedTntMixin {

    @Inject(
        method = "explode",
        at = @At("HEAD"),
        cancellable = true
    )
    private void zenvofen$mergeTntCluster(CallbackInfo ci) {
        // Mixin cast: at runtime this is the PrimedTnt being exploded.
        PrimedTnt self = (PrimedTnt) (Object) this;
        if (!(self.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        AdvancedEffectsConfig config = ZenvofenCore.config().advancedEffects();
        if (!config.enableTntClusterMerging()) {
            return;
        }

        int maxTnt = config.maxMergedTnt();
        double mergeRadius = config.tntClusterRadius();

        ArrayList<PrimedTnt> mergedEntities = new ArrayList<>(serverLevel.getEntitiesOfClass(PrimedTnt.class,
            new AABB(self.blockPosition()).inflate(mergeRadius),
            entity -> entity != self && entity.isAlive()));
        // Sorting nearest first makes the trim below keep the closest entities.
        mergedEntities.sort(Comparator.comparingDouble(self::distanceToSqr));
        // Leaves one slot for self: with maxTnt 8 and 12 neighbours, 7 are kept.
        if (mergedEntities.size() > maxTnt - 1) {
            mergedEntities.subList(maxTnt - 1, mergedEntities.size()).clear();
        }

        // Blocks fill whatever budget the entities left. With maxTnt 8 and 7 entities kept, the
        // budget is 0 and no blocks are searched.
        LinkedHashSet<BlockPos> mergedBlocks = connectedTnt(serverLevel, self.blockPosition(), maxTnt - 1 - mergedEntities.size());
        int totalTnt = 1 + mergedEntities.size() + mergedBlocks.size();
        // Nothing else was found, so the vanilla explosion proceeds.
        if (totalTnt < 2) {
            return;
        }

        double centerX = self.getX();
        // Entities count at a sixteenth of their height above their feet, while blocks count at
        // their centre.
        double centerY = self.getY(0.0625D);
        double centerZ = self.getZ();
        for (PrimedTnt entity : mergedEntities) {
            centerX += entity.getX();
            centerY += entity.getY(0.0625D);
            centerZ += entity.getZ();
            entity.discard();
        }
        for (BlockPos pos : mergedBlocks) {
            centerX += pos.getX() + 0.5D;
            centerY += pos.getY() + 0.5D;
            centerZ += pos.getZ() + 0.5D;
            // Removing the block keeps it from going off later as a separate blast; its TNT counts
            // toward the merged power instead.
            serverLevel.removeBlock(pos, false);
        }

        centerX /= totalTnt;
        centerY /= totalTnt;
        centerZ /= totalTnt;

        float mergedPower = TntClusterMath.mergedPower(
            totalTnt,
            config.tntClusterPowerScale(),
            config.maxMergedTntPower()
        );

        // Self is discarded here but is still passed below as the explosion's source entity.
        self.discard();

        serverLevel.explode(
            self,
            centerX,
            centerY,
            centerZ,
            mergedPower,
            Level.ExplosionInteraction.TNT
        );

        if (ZenvofenCore.config().debugMode()) {
            ZenvofenCore.platform().logInfo(
                "Merged " + totalTnt + " TNT into one blast (power=" + mergedPower + ")"
            );
        }

        // Cancelling skips vanilla explode, so the original TNT does not blast a second time.
        ci.cancel();
    }

    /**
     * Breadth-first search over face neighbours of origin, returning up to maxBlocks TNT positions
     * in discovery order. Only TNT blocks are expanded further, so the search follows connected
     * TNT. A budget of zero or less returns an empty set at once.
     */
    private static LinkedHashSet<BlockPos> connectedTnt(ServerLevel level, BlockPos origin, int maxBlocks) {
        LinkedHashSet<BlockPos> found = new LinkedHashSet<>();
        if (maxBlocks <= 0) {
            return found;
        }

        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        for (Direction direction : Direction.values()) {
            frontier.add(origin.relative(direction));
        }

        HashSet<BlockPos> visited = new HashSet<>();
        while (!frontier.isEmpty() && found.size() < maxBlocks) {
            BlockPos next = frontier.removeFirst();
            // visited stops a position reached by several paths from being handled twice.
            // hasChunkAt keeps the search out of unloaded chunks.
            if (!visited.add(next) || !level.hasChunkAt(next)) {
                continue;
            }
            if (!level.getBlockState(next).is(Blocks.TNT)) {
                continue;
            }

            found.add(next.immutable());
            for (Direction direction : Direction.values()) {
                frontier.addLast(next.relative(direction));
            }
        }

        return found;
    }
}
