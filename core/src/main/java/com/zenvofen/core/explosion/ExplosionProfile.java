/*
 * Holds the multipliers for one explosion type, built through a fluent Builder whose setters each
 * overwrite one field and return the same builder for chaining. build() copies the builder's
 * current fields into a new record. The builder can then keep being changed and built again
 * without touching profiles it already produced.
 */
package com.zenvofen.core.explosion;

public record ExplosionProfile(
        ExplosionType type,
        float basePower,
        float shockwaveMultiplier,
        float fireMultiplier,
        float smokeMultiplier,
        float debrisMultiplier,
        float glassShatterMultiplier,
        float soundMultiplier,
        boolean underwater,
        boolean fuelBased
) {
    public static Builder builder(ExplosionType type) {
        return new Builder(type);
    }

    /**
     * Fields start at basePower 4.0, fire 0.2, every other multiplier 1.0 and both flags false.
     * Any setter not called leaves that default in the built profile.
     */
    public static final class Builder {
        private final ExplosionType type;
        private float basePower = 4.0f;
        private float shockwave = 1.0f;
        private float fire = 0.2f;
        private float smoke = 1.0f;
        private float debris = 1.0f;
        private float glass = 1.0f;
        private float sound = 1.0f;
        private boolean underwater;
        private boolean fuelBased;

        private Builder(ExplosionType type) {
            this.type = type;
        }

        public Builder basePower(float value) {
            this.basePower = value;
            return this;
        }

        public Builder shockwave(float value) {
            this.shockwave = value;
            return this;
        }

        public Builder fire(float value) {
            this.fire = value;
            return this;
        }

        public Builder smoke(float value) {
            this.smoke = value;
            return this;
        }

        public Builder debris(float value) {
            this.debris = value;
            return this;
        }

        public Builder glass(float value) {
            this.glass = value;
            return this;
        }

        public Builder sound(float value) {
            this.sound = value;
            return this;
        }

        /**
         * Independent of the type: a profile of any type can carry underwater true, and UNDERWATER
         * has it only because the registry sets both.
         */
        public Builder underwater(boolean value) {
            this.underwater = value;
            return this;
        }

        public Builder fuelBased(boolean value) {
            this.fuelBased = value;
            return this;
        }

        public ExplosionProfile build() {
            return new ExplosionProfile(type, basePower, shockwave, fire, smoke, debris, glass, sound, underwater, fuelBased);
        }
    }
}
