// Stand-in for Minecraft 1.21.1 (Mojang names): an explosion: explode() computes the blocks in reach (rays from the centre) and posts NeoForge's detonate
// event; finalizeExplosion breaks the blocks left in the list (server) or shows the blast (client).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import standin.launch.Transcript;
import standin.world.ExplosionRays;
import standin.world.Scene;

import java.util.ArrayList;
import java.util.List;

public class Explosion {
    public enum BlockInteraction { KEEP, DESTROY }

    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = blockInteraction;
    }

    /** The client's copy, built from the packet with the server's block list. */
    public Explosion(Level level, Entity source, double x, double y, double z, float radius, List<BlockPos> toBlow, BlockInteraction blockInteraction) {
        this(level, source, x, y, z, radius, false, blockInteraction);
        this.toBlow.addAll(toBlow);
    }

    public Entity getDirectSourceEntity() { return source; }
    public Vec3 center() { return new Vec3(x, y, z); }
    public float radius() { return radius; }
    public List<BlockPos> getToBlow() { return toBlow; }
    public void clearToBlow() { toBlow.clear(); }
    public boolean interactsWithBlocks() { return blockInteraction != BlockInteraction.KEEP; }

    public void explode() {
        computeToBlow();
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this));
    }

    /** Fills the block list as vanilla's rays do; the level's random picks each ray's strength. */
    protected void computeToBlow() {
        for (int[] p : ExplosionRays.compute(x, y, z, radius, (bx, by, bz) -> {
            if (!Scene.insideBuildHeight(by)) {
                return Float.NaN;
            }
            BlockState state = level.getBlockState(new BlockPos(bx, by, bz));
            boolean fluid = !state.getFluidState().isEmpty();
            if (state.isAir() && !fluid) {
                return -1.0F;
            }
            return fluid ? Math.max(state.getExplosionResistance(), 100.0F) : state.getExplosionResistance();
        }, level.random::nextFloat)) {
            toBlow.add(new BlockPos(p[0], p[1], p[2]));
        }
    }

    /**
     * Server: breaks every block left in the list (TNT among them is primed with a short fuse). Client: plays the
     * explosion sound and, with particles, the explosion particle.
     */
    public void finalizeExplosion(boolean spawnParticles) {
        if (level.isClientSide()) {
            ((net.minecraft.client.multiplayer.ClientLevel) level).playLocalSound(x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F, 0.7F, false);
            if (spawnParticles) {
                ((net.minecraft.client.multiplayer.ClientLevel) level).addParticle(radius >= 2.0F && interactsWithBlocks()
                        ? ParticleTypes.EXPLOSION_EMITTER : ParticleTypes.EXPLOSION, x, y, z, 1.0D, 0.0D, 0.0D);
            }
            Transcript.count("explosion packets", spawnParticles ? "vanilla" : "suppressed");
            return;
        }
        if (!interactsWithBlocks()) {
            return;
        }
        for (BlockPos pos : toBlow) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                continue;
            }
            if (state.is(Blocks.TNT)) {
                PrimedTnt primed = new PrimedTnt(level, pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, source);
                primed.setFuse(level.random.nextInt(20) + 10);
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                level.addFreshEntity(primed);
            } else if (state.getFluidState().isEmpty() || !state.getBlock().spec().kind().equals("fluid")) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            }
        }
    }
}
