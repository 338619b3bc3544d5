// Stand-in for NeoForge 21.1 (1.21.1): explosion events.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

import java.util.List;

public abstract class ExplosionEvent extends Event {
    private final Level level;
    private final Explosion explosion;

    protected ExplosionEvent(Level level, Explosion explosion) {
        this.level = level;
        this.explosion = explosion;
    }

    public Level getLevel() { return level; }
    public Explosion getExplosion() { return explosion; }

    /** Posted once the explosion knows its blocks, before they break; the list may be changed. */
    public static class Detonate extends ExplosionEvent {
        public Detonate(Level level, Explosion explosion) {
            super(level, explosion);
        }

        public List<BlockPos> getAffectedBlocks() { return getExplosion().getToBlow(); }
    }
}
