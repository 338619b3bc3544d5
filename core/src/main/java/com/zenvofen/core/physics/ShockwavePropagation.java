/*
 * Computes a blast's pressure field by a best-first flood fill that starts at the cell containing
 * the blast centre and expands cells in arrival-tick order. Each step to a neighbour from
 * CellPos.directions() subtracts a distance-based loss and a material loss. Solid cells that hold
 * are recorded as blocked and stop expansion, while passable or ruptured cells join the frontier.
 * Growth ends when the frontier empties or the cell cap is reached, and the collected cells become
 * a BlastWave.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.config.PhysicsMode;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.material.MaterialProfile;
import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;

import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

public final class ShockwavePropagation {
    private static final float MIN_PRESSURE = 0.65f;

    public BlastWave calculate(BlastEventData event, PropagationEnvironment environment, ZenvofenConfig config) {
        // Visual radius is power × (3 + shockwave multiplier), at least 8 and capped by config;
        // power 4 with multiplier 1 gives 16.
        float visualRadius = Math.min(
            config.visualEffectDistance(),
            Math.max(8.0f, event.vanillaPower() * (3.0f + event.profile().shockwaveMultiplier()))
        );
        // Full propagation uses 2x power and the other modes 2.8x, with a floor of 4 and the
        // config cap; power 4 gives 8 or 11.2.
        float radius = Math.min(
            config.blastSimulationDistance(),
            Math.max(4.0f, event.vanillaPower() * (config.physicsMode() == PhysicsMode.FULL_PROPAGATION ? 2.0f : 2.8f))
        );
        float physicalSpeed = BlastMath.physicalWaveSpeed(config.realismMode());
        float visualSpeed = BlastMath.visualWaveSpeed(config.realismMode());
        int maxCells = config.physicsMode() == PhysicsMode.FULL_PROPAGATION
            ? Math.min(config.maxCellsPerExplosion(), 5_000)
            : Math.min(config.maxCellsPerExplosion(), 1_800);

        // Visual-only mode skips the flood entirely: radius 0 and no cells, so the wave reports
        // finished at once.
        if (config.physicsMode() == PhysicsMode.VISUAL_ONLY) {
            return new BlastWave(event, 0.0f, visualRadius, physicalSpeed, visualSpeed, Map.of());
        }

        CellPos origin = new CellPos((int) Math.floor(event.center().x()), (int) Math.floor(event.center().y()), (int) Math.floor(event.center().z()));
        Map<CellPos, BlastCell> cells = new HashMap<>(Math.min(maxCells, 16_384));
        // Each hop adds the same 1/speed, so ordering by arrival expands cells in hop-count order,
        // like a breadth-first search.
        PriorityQueue<BlastCell> frontier = new PriorityQueue<>();
        // The origin takes the initial pressure as both pressure and impulse, with arrival 0 and
        // air material whatever block is actually there.
        BlastCell first = new BlastCell(
            origin,
            BlastMath.initialPressure(event.effectivePower()),
            BlastMath.initialPressure(event.effectivePower()),
            0.0,
            Vec3d.ZERO,
            0.0f,
            MaterialType.AIR,
            false,
            false
        );
        frontier.add(first);
        cells.put(origin, first);

        while (!frontier.isEmpty() && cells.size() < maxCells) {
            BlastCell current = frontier.poll();
            if (current.blocked() || current.pressure() < MIN_PRESSURE) {
                continue;
            }
            for (CellPos direction : CellPos.directions()) {
                CellPos nextPos = current.pos().offset(direction);
                // The first neighbour to reach a position claims it, and that neighbour has the
                // earliest arrival; out-of-world or unloaded cells are skipped here but may be
                // reached from another neighbour.
                if (cells.containsKey(nextPos) || !environment.isInsideWorld(nextPos) || !environment.isLoaded(nextPos)) {
                    continue;
                }
                double distance = nextPos.center().add(event.center().scale(-1.0)).length();
                if (distance > radius) {
                    continue;
                }
                MaterialProfile material = environment.materialAt(nextPos);
                CellPos behindPos = nextPos.offset(direction);
                // A solid cell with passable space directly behind it in the travel direction is a
                // thin shell, which loses less pressure and ruptures more easily.
                boolean exposedBoundary = !material.transparentToBlast()
                    && environment.isInsideWorld(behindPos)
                    && environment.isLoaded(behindPos)
                    && environment.materialAt(behindPos).transparentToBlast();
                // Loss per hop grows with squared distance, from 0.55 at the centre to 2.75 at the
                // radius edge, with radius squared floored at 8.
                float radialLoss = 0.55f + (float) (distance * distance / Math.max(8.0f, radius * radius)) * 2.2f;
                // Passable material costs 4% of its resistance; solid material costs 8 plus 0.75x
                // resistance, or 0.34x for a shell, so resistance 20 costs 23 as solid and 14.8 as
                // a shell.
                float materialLoss = material.transparentToBlast()
                    ? material.resistanceToPressure() * 0.04f
                    : 8.0f + material.resistanceToPressure() * (exposedBoundary ? 0.34f : 0.75f);
                float incomingPressure = current.pressure() - radialLoss;
                float transmittedPressure = incomingPressure - materialLoss;
                boolean rupturesBoundary = exposedBoundary && incomingPressure > material.resistanceToPressure() * 0.92f;
                // A shell ruptures above 92% of its resistance; any other solid holds unless
                // incoming pressure reaches 2.25x resistance, e.g. below 45 for resistance 20.
                boolean blocked = !material.transparentToBlast() && !rupturesBoundary && incomingPressure < material.resistanceToPressure() * 2.25f;
                // Passed cells too weak to continue are dropped, but a held cell is always
                // recorded so it can still receive an impact.
                if (transmittedPressure < MIN_PRESSURE && !blocked) {
                    continue;
                }
                // A held cell keeps the pressure that struck it, floored at MIN_PRESSURE; a passed
                // cell keeps what was transmitted.
                float cellPressure = blocked ? Math.max(MIN_PRESSURE, incomingPressure) : transmittedPressure;
                // Occlusion adds this material loss relative to the parent's pressure and
                // saturates at 1.
                float occlusion = Math.min(1.0f, current.occlusion() + materialLoss / Math.max(1.0f, current.pressure()));
                Vec3d flow = nextPos.center().add(event.center().scale(-1.0)).normalize();
                // In REALISTIC mode a cell 10 hops out arrives at 10 / 17.15, about 0.58 ticks.
                double arrival = current.arrivalTicks() + 1.0 / physicalSpeed;
                BlastCell next = new BlastCell(
                    nextPos,
                    cellPressure,
                    BlastMath.impulse(cellPressure, material.mass()),
                    arrival,
                    flow,
                    occlusion,
                    material.type(),
                    blocked,
                    exposedBoundary
                );
                cells.put(nextPos, next);
                if (!blocked) {
                    frontier.add(next);
                }
                // Stops scanning this cell's neighbours at the cap; the outer loop condition then
                // ends the search.
                if (cells.size() >= maxCells) {
                    break;
                }
            }
        }
        return new BlastWave(event, radius, visualRadius, physicalSpeed, visualSpeed, cells);
    }
}
