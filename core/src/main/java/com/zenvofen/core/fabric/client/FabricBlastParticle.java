/*
 * Implements one sprite particle class whose motion and look are chosen by a Kind value, for blast
 * and collapse effects. Provider binds a sprite set and a Kind, and builds one particle per call.
 * The constructor rolls per-kind random values for field_3847, size and field_3839 once. Each
 * tick, method_3070 divides field_3866 by field_3847 to get a progress fraction. From that
 * fraction it recomputes size, field_3839 and the method_3083 and method_3084 values. Every branch
 * rebuilds field_17867 from the fixed initialSize, so growth never compounds across ticks.
 */
package com.zenvofen.core.fabric.client;

import com.zenvofen.core.fabric.FabricParticles;

import net.minecraft.class_2400;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

public final class FabricBlastParticle extends class_4003 {
    /**
     * Chooses every per-kind constant in the constructor and the branch taken in method_3070. The
     * three DISTANT_ kinds share one tick branch, and SMOKE falls to the default branches
     * everywhere.
     */
    public enum Kind {
        SMOKE,
        CORE,
        WAVE,
        GLASS,
        EMBER,
        COLLAPSE_DUST,
        SAND_DUST,
        DISTANT_SMOKE,
        DISTANT_COLLAPSE_DUST,
        DISTANT_SAND_DUST
    }

    /**
     * Passed to method_18142 at construction and again at the end of every tick that reaches the
     * kind branches.
     */
    private final class_4002 sprites;
    private final Kind kind;
    /**
     * Rolled once per particle. The size formulas in method_3070 multiply this value, not the
     * current field_17867, so the size at a given progress does not depend on earlier ticks.
     */
    private final float initialSize;

    private FabricBlastParticle(class_638 level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
                                class_4002 sprites, Kind kind) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.kind = kind;
        this.field_3852 = xSpeed;
        this.field_3869 = ySpeed;
        this.field_3850 = zSpeed;
        // Only GLASS and EMBER set field_3862 to true and get a nonzero field_3844 (0.72 and
        // 0.32). Every other kind gets false and 0.
        this.field_3862 = kind == Kind.GLASS || kind == Kind.EMBER;
        this.field_3844 = kind == Kind.GLASS ? 0.72F : kind == Kind.EMBER ? 0.32F : 0.0F;
        // Per-kind field_28786 factor. The three distant kinds share 0.965, and SMOKE takes the
        // 0.93 default.
        this.field_28786 = switch (kind) {
            case CORE -> 0.80F;
            case WAVE -> 0.86F;
            case GLASS -> 0.91F;
            case EMBER -> 0.94F;
            case COLLAPSE_DUST -> 0.89F;
            case SAND_DUST -> 0.86F;
            case DISTANT_SMOKE, DISTANT_COLLAPSE_DUST, DISTANT_SAND_DUST -> 0.965F;
            default -> 0.93F;
        };
        // Each kind gets a positive base plus a random field_3840.method_43048 term. This value
        // divides progress in method_3070, so the distant kinds (bases 120 to 190) run their size
        // and fade curves far slower than CORE (base 6).
        this.field_3847 = switch (kind) {
            case CORE -> 6 + this.field_3840.method_43048(4);
            case WAVE -> 5 + this.field_3840.method_43048(4);
            case GLASS -> 18 + this.field_3840.method_43048(11);
            case EMBER -> 22 + this.field_3840.method_43048(15);
            case COLLAPSE_DUST -> 58 + this.field_3840.method_43048(38);
            case SAND_DUST -> 82 + this.field_3840.method_43048(58);
            case DISTANT_SMOKE -> 120 + this.field_3840.method_43048(80);
            case DISTANT_COLLAPSE_DUST -> 150 + this.field_3840.method_43048(90);
            case DISTANT_SAND_DUST -> 190 + this.field_3840.method_43048(110);
            default -> 34 + this.field_3840.method_43048(26);
        };
        // Each size is a per-kind base plus a random share of a spread. Distant kinds start
        // several times larger than near ones: DISTANT_SAND_DUST starts from 7.0, where SAND_DUST
        // starts from 1.55.
        this.initialSize = switch (kind) {
            case CORE -> 0.72F + this.field_3840.method_43057() * 0.48F;
            case WAVE -> 1.15F + this.field_3840.method_43057() * 0.60F;
            case GLASS -> 0.34F + this.field_3840.method_43057() * 0.26F;
            case EMBER -> 0.30F + this.field_3840.method_43057() * 0.22F;
            case COLLAPSE_DUST -> 1.25F + this.field_3840.method_43057() * 1.25F;
            case SAND_DUST -> 1.55F + this.field_3840.method_43057() * 1.55F;
            case DISTANT_SMOKE -> 5.0F + this.field_3840.method_43057() * 4.0F;
            case DISTANT_COLLAPSE_DUST -> 6.0F + this.field_3840.method_43057() * 5.0F;
            case DISTANT_SAND_DUST -> 7.0F + this.field_3840.method_43057() * 6.0F;
            default -> 0.85F + this.field_3840.method_43057() * 0.75F;
        };
        this.field_17867 = this.initialSize;
        // 6.2831855F is 2π as a float, so field_3839 starts at a random fraction of a full turn.
        // field_3857 copies it, so both hold the same value before the first tick.
        this.field_3839 = this.field_3840.method_43057() * 6.2831855F;
        this.field_3857 = this.field_3839;
        method_18142(sprites);
        // Starting method_3083 value per kind. SMOKE and DISTANT_SMOKE both fall through to 0.74.
        this.method_3083(
                kind == Kind.CORE ? 0.72F :
                        kind == Kind.WAVE ? 0.38F :
                                kind == Kind.GLASS ? 0.78F :
                                        kind == Kind.EMBER ? 0.90F :
                                                kind == Kind.COLLAPSE_DUST ? 0.72F :
                                                        kind == Kind.SAND_DUST ? 0.62F :
                                                                kind == Kind.DISTANT_SAND_DUST ? 0.62F :
                                                                        kind == Kind.DISTANT_COLLAPSE_DUST ? 0.68F : 0.74F
        );
    }

    @Override
    public void method_3070() {
        super.method_3070();
        // When field_3843 is true after the super call, the per-kind updates and the closing
        // method_18142 call are skipped.
        if (this.field_3843) {
            return;
        }
        // Casting before dividing keeps the fraction: field_3866 of 15 over field_3847 of 60 gives
        // 0.25. Integer division would give 0 until the last tick.
        float progress = (float) this.field_3866 / this.field_3847;
        // field_3857 takes field_3839's value before it advances, so it holds the value from the
        // previous tick.
        this.field_3857 = this.field_3839;
        // Base step per tick. GLASS and EMBER add 0.16 and 0.09 more below, so GLASS advances
        // 0.166 per tick.
        this.field_3839 += kind == Kind.CORE ? 0.025F : kind == Kind.WAVE ? 0.012F : 0.006F;
        if (kind == Kind.CORE) {
            // CORE grows to 1.42 times initialSize at progress 1. Its fade argument, (1 -
            // progress) * 1.35, is passed with bounds 0 and 1; at progress 0.5 it is 0.675.
            this.field_17867 = this.initialSize * (1.0F + progress * 0.42F);
            this.method_3083(0.72F * class_3532.method_15363((1.0F - progress) * 1.35F, 0.0F, 1.0F));
            this.method_3084(0.82F, 0.68F, 0.52F);
        } else if (kind == Kind.WAVE) {
            this.field_17867 = this.initialSize * (1.0F + progress * 0.55F);
            this.method_3083(0.38F * (1.0F - progress));
            this.method_3084(0.78F, 0.74F, 0.66F);
        } else if (kind == Kind.GLASS) {
            this.field_3839 += 0.16F;
            // GLASS and EMBER shrink instead, to 0.82 and 0.72 times initialSize at progress 1.
            this.field_17867 = this.initialSize * (1.0F - progress * 0.18F);
            this.method_3083(0.78F * (1.0F - progress));
        } else if (kind == Kind.EMBER) {
            this.field_3839 += 0.09F;
            this.field_17867 = this.initialSize * (1.0F - progress * 0.28F);
            this.method_3083(0.90F * class_3532.method_15363((1.0F - progress) * 1.4F, 0.0F, 1.0F));
            // On every fourth value of field_3866, an ember emits a BLAST_SMOKE particle at its
            // position. The new particle drifts against the ember's horizontal speed at 8 percent,
            // with a small upward speed.
            if (this.field_3866 % 4 == 0) {
                this.field_3851.method_8406(FabricParticles.BLAST_SMOKE, this.field_3874, this.field_3854, this.field_3871, -this.field_3852 * 0.08D, 0.006D, -this.field_3850 * 0.08D);
            }
        } else if (kind == Kind.COLLAPSE_DUST) {
            // COLLAPSE_DUST adds a small constant each tick to the speed seeded from ySpeed.
            // SAND_DUST and the distant kinds instead multiply it by 0.92 and 0.985.
            this.field_3869 += 0.00045D;
            this.field_17867 = this.initialSize * (1.0F + progress * 0.92F);
            // The fade-in and fade-out arguments are passed with bounds 0 and 1, then multiplied.
            // At progress 0.0625 the fade-in argument is 0.5; at progress 0.8 the fade-out
            // argument is 0.44.
            float fadeIn = class_3532.method_15363(progress * 8.0F, 0.0F, 1.0F);
            float fadeOut = class_3532.method_15363((1.0F - progress) * 2.2F, 0.0F, 1.0F);
            this.method_3083(0.64F * fadeIn * fadeOut);
        } else if (kind == Kind.SAND_DUST) {
            this.field_3869 *= 0.92D;
            this.field_17867 = this.initialSize * (1.0F + progress * 1.25F);
            float fadeIn = class_3532.method_15363(progress * 9.0F, 0.0F, 1.0F);
            float fadeOut = class_3532.method_15363((1.0F - progress) * 1.7F, 0.0F, 1.0F);
            this.method_3083(0.56F * fadeIn * fadeOut);
        } else if (kind == Kind.DISTANT_SMOKE || kind == Kind.DISTANT_COLLAPSE_DUST || kind == Kind.DISTANT_SAND_DUST) {
            this.field_3869 *= 0.985D;
            this.field_17867 = this.initialSize * (1.0F + progress * 0.72F);
            float fadeIn = class_3532.method_15363(progress * 7.0F, 0.0F, 1.0F);
            float fadeOut = class_3532.method_15363((1.0F - progress) * 1.8F, 0.0F, 1.0F);
            float alpha = kind == Kind.DISTANT_SAND_DUST ? 0.58F : kind == Kind.DISTANT_COLLAPSE_DUST ? 0.64F : 0.70F;
            this.method_3083(alpha * fadeIn * fadeOut);
            if (kind == Kind.DISTANT_SMOKE) {
                // Shade darkens from 0.28 at progress 0 to 0.19 at progress 1. The first two
                // channels are scaled slightly below it.
                float shade = 0.28F - progress * 0.09F;
                this.method_3084(shade * 0.90F, shade * 0.92F, shade);
            }
        } else {
            // Default branch, taken by SMOKE. It has the steadiest upward push and the largest
            // growth (2.35 times at progress 1), and its shade falls from 0.48 to 0.23.
            this.field_3869 += 0.0013D;
            this.field_17867 = this.initialSize * (1.0F + progress * 1.35F);
            float fadeIn = class_3532.method_15363(progress * 7.0F, 0.0F, 1.0F);
            float fadeOut = class_3532.method_15363((1.0F - progress) * 1.8F, 0.0F, 1.0F);
            this.method_3083(0.72F * fadeIn * fadeOut);
            float shade = 0.48F - progress * 0.25F;
            this.method_3084(shade * 0.88F, shade * 0.90F, shade);
        }
        method_18142(sprites);
    }

    @Override
    public int method_3068(float tickProgress) {
        // CORE and EMBER return fixed constants instead of the super result; every other kind
        // defers to super.method_3068.
        if (kind == Kind.CORE) return 0x00B000B0;
        if (kind == Kind.EMBER) return 0x00900090;
        return super.method_3068(tickProgress);
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    /**
     * Factory bound to one sprite set and one Kind. The client initializer creates one Provider
     * per particle type, and each builds particles of its single Kind.
     */
    public static final class Provider implements class_707<class_2400> {
        private final class_4002 sprites;
        private final Kind kind;

        public Provider(class_4002 sprites, Kind kind) {
            this.sprites = sprites;
            this.kind = kind;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The class_2400 argument is not consulted; only the Kind fixed at construction
            // decides the particle's behaviour.
            return new FabricBlastParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, kind);
        }
    }
}
