/*
 * Client particle for blast and collapse effects, whose whole behaviour is chosen by a Kind fixed
 * at construction. The constructor picks collision, gravity, friction, a randomized lifetime, a
 * starting size, roll and alpha for that kind. tick then recomputes size, alpha, colour and spin
 * from progress (the fraction of lifetime elapsed) and advances the sprite frame. Provider is the
 * factory the particle engine calls, holding one sprite set and one kind, so a registered particle
 * type always yields the same kind. Embers spawn blast smoke particles along their path.
 */
package com.zenvofen.core.neoforge.client;

import com.zenvofen.core.neoforge.NeoForgeParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public final class NeoForgeBlastParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final Kind kind;
    /**
     * Size rolled at spawn. tick sets quadSize as this base times a factor of progress, rather
     * than compounding each tick, so growth stays proportional to elapsed life.
     */
    private final float initialSize;

    private NeoForgeBlastParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites, Kind kind) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.kind = kind;
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        // Only glass shards and embers collide with blocks and fall. Every other kind gets zero
        // gravity and drifts.
        this.hasPhysics = kind == Kind.GLASS || kind == Kind.EMBER;
        this.gravity = kind == Kind.GLASS ? 0.72F : kind == Kind.EMBER ? 0.32F : 0.0F;
        // Per-tick velocity multiplier. The three distant kinds keep 0.965, so their slow drift
        // lasts through their much longer lifetimes.
        this.friction = switch (kind) {
            case CORE -> 0.80F;
            case WAVE -> 0.86F;
            case GLASS -> 0.91F;
            case EMBER -> 0.94F;
            case COLLAPSE_DUST -> 0.89F;
            case SAND_DUST -> 0.86F;
            case DISTANT_SMOKE, DISTANT_COLLAPSE_DUST, DISTANT_SAND_DUST -> 0.965F;
            default -> 0.93F;
        };
        // Lifetime in ticks is a base plus a random extra. For example, collapse dust lives 58 to
        // 95 ticks (58 + 0..37). tick divides age by this to get progress.
        this.lifetime = switch (kind) {
            case CORE -> 6 + this.random.nextInt(4);
            case WAVE -> 5 + this.random.nextInt(4);
            case GLASS -> 18 + this.random.nextInt(11);
            case EMBER -> 22 + this.random.nextInt(15);
            case COLLAPSE_DUST -> 58 + this.random.nextInt(38);
            case SAND_DUST -> 82 + this.random.nextInt(58);
            case DISTANT_SMOKE -> 120 + this.random.nextInt(80);
            case DISTANT_COLLAPSE_DUST -> 150 + this.random.nextInt(90);
            case DISTANT_SAND_DUST -> 190 + this.random.nextInt(110);
            default -> 34 + this.random.nextInt(26);
        };
        // Starting size is a base plus up to the same amount again. For example, distant sand dust
        // starts between 7.0 and 13.0, which is far larger than the near kinds so it still reads
        // at range.
        this.initialSize = switch (kind) {
            case CORE -> 0.72F + this.random.nextFloat() * 0.48F;
            case WAVE -> 1.15F + this.random.nextFloat() * 0.6F;
            case GLASS -> 0.34F + this.random.nextFloat() * 0.26F;
            case EMBER -> 0.30F + this.random.nextFloat() * 0.22F;
            case COLLAPSE_DUST -> 1.25F + this.random.nextFloat() * 1.25F;
            case SAND_DUST -> 1.55F + this.random.nextFloat() * 1.55F;
            case DISTANT_SMOKE -> 5.0F + this.random.nextFloat() * 4.0F;
            case DISTANT_COLLAPSE_DUST -> 6.0F + this.random.nextFloat() * 5.0F;
            case DISTANT_SAND_DUST -> 7.0F + this.random.nextFloat() * 6.0F;
            default -> 0.85F + this.random.nextFloat() * 0.75F;
        };
        this.quadSize = this.initialSize;
        // Random starting roll. oRoll is matched to it so the first rendered frame does not
        // interpolate from zero.
        this.roll = this.random.nextFloat() * ((float) Math.PI * 2.0F);
        this.oRoll = this.roll;
        // The frame is picked from age against lifetime, so lifetime must already be set above.
        this.setSpriteFromAge(sprites);
        // Starting alpha. Smoke and distant smoke fall through to 0.74. tick overwrites it on the
        // first update, and the dust and smoke kinds fade in from near zero there.
        this.setAlpha(kind == Kind.CORE ? 0.72F : kind == Kind.WAVE ? 0.38F : kind == Kind.GLASS ? 0.78F : kind == Kind.EMBER ? 0.9F : kind == Kind.COLLAPSE_DUST ? 0.72F : kind == Kind.SAND_DUST ? 0.62F : kind == Kind.DISTANT_SAND_DUST ? 0.62F : kind == Kind.DISTANT_COLLAPSE_DUST ? 0.68F : 0.74F);
    }

    @Override public void tick() {
        super.tick();
        // super.tick removes the particle once its age passes lifetime. Updating after that would
        // be wasted work.
        if (this.removed) return;
        float progress = (float) this.age / this.lifetime;
        this.oRoll = this.roll;
        // Base spin per tick. Glass and embers add more below, so shards visibly tumble.
        this.roll += this.kind == Kind.CORE ? 0.025F : this.kind == Kind.WAVE ? 0.012F : 0.006F;
        if (this.kind == Kind.CORE) {
            this.quadSize = this.initialSize * (1.0F + progress * 0.42F);
            // Core stays at full alpha while 1.35 × (1 − p) ≥ 1, that is up to p ≈ 0.26, then
            // fades. At p = 0.5 alpha is 0.72 × 0.675 ≈ 0.49.
            this.setAlpha(0.72F * Mth.clamp((1.0F - progress) * 1.35F, 0.0F, 1.0F));
            this.setColor(0.82F, 0.68F, 0.52F);
        } else if (this.kind == Kind.WAVE) {
            this.quadSize = this.initialSize * (1.0F + progress * 0.55F);
            this.setAlpha(0.38F * (1.0F - progress));
            this.setColor(0.78F, 0.74F, 0.66F);
        } else if (this.kind == Kind.GLASS) {
            this.roll += 0.16F;
            this.quadSize = this.initialSize * (1.0F - progress * 0.18F);
            this.setAlpha(0.78F * (1.0F - progress));
        } else if (this.kind == Kind.EMBER) {
            this.roll += 0.09F;
            this.quadSize = this.initialSize * (1.0F - progress * 0.28F);
            this.setAlpha(0.90F * Mth.clamp((1.0F - progress) * 1.4F, 0.0F, 1.0F));
            // Every fourth tick an ember leaves a smoke puff at its position. The puff drifts back
            // against the ember's horizontal motion with a slight rise.
            if (this.age % 4 == 0) this.level.addParticle(NeoForgeParticles.BLAST_SMOKE.get(), this.x, this.y, this.z, -this.xd * 0.08D, 0.006D, -this.zd * 0.08D);
        } else if (this.kind == Kind.COLLAPSE_DUST) {
            this.yd += 0.00045D;
            this.quadSize = this.initialSize * (1.0F + progress * 0.92F);
            // Fade-in is full by p = 0.125 and fade-out starts past p ≈ 0.55, so the cloud
            // thickens quickly, holds, then thins.
            float fadeIn = Mth.clamp(progress * 8.0F, 0.0F, 1.0F);
            float fadeOut = Mth.clamp((1.0F - progress) * 2.2F, 0.0F, 1.0F);
            this.setAlpha(0.64F * fadeIn * fadeOut);
        } else if (this.kind == Kind.SAND_DUST) {
            // On top of friction, sand dust loses a further 8% of vertical speed each tick, so it
            // hugs the ground while spreading wider than collapse dust.
            this.yd *= 0.92D;
            this.quadSize = this.initialSize * (1.0F + progress * 1.25F);
            float fadeIn = Mth.clamp(progress * 9.0F, 0.0F, 1.0F);
            float fadeOut = Mth.clamp((1.0F - progress) * 1.7F, 0.0F, 1.0F);
            this.setAlpha(0.56F * fadeIn * fadeOut);
        } else if (this.kind == Kind.DISTANT_SMOKE || this.kind == Kind.DISTANT_COLLAPSE_DUST || this.kind == Kind.DISTANT_SAND_DUST) {
            this.yd *= 0.985D;
            this.quadSize = this.initialSize * (1.0F + progress * 0.72F);
            float fadeIn = Mth.clamp(progress * 7.0F, 0.0F, 1.0F);
            float fadeOut = Mth.clamp((1.0F - progress) * 1.8F, 0.0F, 1.0F);
            float alpha = this.kind == Kind.DISTANT_SAND_DUST ? 0.58F : this.kind == Kind.DISTANT_COLLAPSE_DUST ? 0.64F : 0.70F;
            this.setAlpha(alpha * fadeIn * fadeOut);
            if (this.kind == Kind.DISTANT_SMOKE) {
                // Distant smoke darkens from 0.28 to 0.19 grey over its life, with a faint blue
                // tint.
                float shade = 0.28F - progress * 0.09F;
                this.setColor(shade * 0.90F, shade * 0.92F, shade);
            }
        } else {
            // Plain smoke gains upward speed every tick and greys from 0.48 to 0.23 as it grows to
            // 2.35 times its size.
            this.yd += 0.0013D;
            this.quadSize = this.initialSize * (1.0F + progress * 1.35F);
            float fadeIn = Mth.clamp(progress * 7.0F, 0.0F, 1.0F);
            float fadeOut = Mth.clamp((1.0F - progress) * 1.8F, 0.0F, 1.0F);
            this.setAlpha(0.72F * fadeIn * fadeOut);
            float shade = 0.48F - progress * 0.25F;
            this.setColor(shade * 0.88F, shade * 0.90F, shade);
        }
        this.setSpriteFromAge(this.sprites);
    }

    @Override public int getLightColor(float partialTicks) {
        // Core and ember return fixed packed light values in place of the light at their position,
        // so they stay bright in darkness. Every other kind uses normal lighting.
        return this.kind == Kind.CORE ? 0x00B000B0 : this.kind == Kind.EMBER ? 0x00900090 : super.getLightColor(partialTicks);
    }

    /**
     * Translucent rendering is what lets the setAlpha fades above show.
     */
    @Override public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites; private final Kind kind;
        public Provider(SpriteSet sprites, Kind kind) { this.sprites = sprites; this.kind = kind; }
        /**
         * Each call builds a fresh particle with the provider's sprite set and kind. The particle
         * type argument is ignored.
         */
        @Override public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { return new NeoForgeBlastParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, kind); }
    }

    /**
     * SMOKE is the kind reached by every default branch above.
     */
    public enum Kind { SMOKE, CORE, WAVE, GLASS, EMBER, COLLAPSE_DUST, SAND_DUST, DISTANT_SMOKE, DISTANT_COLLAPSE_DUST, DISTANT_SAND_DUST }
}
