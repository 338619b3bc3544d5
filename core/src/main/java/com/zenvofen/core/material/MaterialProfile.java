package com.zenvofen.core.material;

/**
 * Physical response profile for a normalized material.
 *
 * @param type material type
 * @param resistanceToPressure static pressure damage threshold
 * @param resistanceToImpulse impulse damage threshold
 * @param mass abstract mass factor
 * @param brittleness 0..1 fast-failure tendency
 * @param fragmentation 0..1 debris fragmentation tendency
 * @param dustAmount relative dust production
 * @param sparkChance chance weight for sparks when impacted
 * @param fireChance chance weight for initial fire damage when impacted
 * @param transparentToBlast whether the material rarely occludes blasts
 * @param canBecomeDebris whether the material can be converted into
 *                        physical debris
 * @param canShatter whether the material can shatter instead of becoming a
 *                   single full-block fragment
 */
public record MaterialProfile(
    MaterialType type,
    float resistanceToPressure,
    float resistanceToImpulse,
    float mass,
    float brittleness,
    float fragmentation,
    float dustAmount,
    float sparkChance,
    float fireChance,
    boolean transparentToBlast,
    boolean canBecomeDebris,
    boolean canShatter
) {
    /**
     * Starts a builder for callers that want to configure only meaningful
     * profile fields.
     *
     * @param type material type
     * @return profile builder
     */
    public static Builder builder(MaterialType type) {
        return new Builder(type);
    }

    /**
     * Builder with default values for every field.
     */
    public static final class Builder {
        private final MaterialType type;
        /**
         * Unset fields keep these defaults. A profile built from its type alone, as GENERIC is,
         * gets resistance 12 against both pressure and impulse, mass 1, and brittleness,
         * fragmentation and dust of 0.5.
         */
        private float resistanceToPressure = 12.0f;
        private float resistanceToImpulse = 12.0f;
        private float mass = 1.0f;
        private float brittleness = 0.5f;
        private float fragmentation = 0.5f;
        private float dustAmount = 0.5f;
        /**
         * Spark and fire chance default to 0, and transparency and shatter default to false. Only
         * debris eligibility defaults to true, so a material that must never become debris has to
         * call debris(false).
         */
        private float sparkChance;
        private float fireChance;
        private boolean transparentToBlast;
        private boolean canBecomeDebris = true;
        private boolean canShatter;

        /**
         * The type is fixed here and not checked. A null type only fails later, when
         * MaterialProfileRegistry.register puts the profile into its EnumMap, which rejects null
         * keys.
         */
        private Builder(MaterialType type) {
            this.type = type;
        }

        /** Sets pressure resistance. @param value threshold @return this */
        public Builder pressureResistance(float value) {
            this.resistanceToPressure = value;
            return this;
        }

        /** Sets impulse resistance. @param value threshold @return this */
        public Builder impulseResistance(float value) {
            this.resistanceToImpulse = value;
            return this;
        }

        /** Sets mass. @param value mass @return this */
        public Builder mass(float value) {
            this.mass = value;
            return this;
        }

        /** Sets brittleness. @param value 0..1 @return this */
        public Builder brittleness(float value) {
            // None of the setters clamp or validate, so values outside the documented 0..1 ranges
            // reach the profile unchanged.
            this.brittleness = value;
            return this;
        }

        /** Sets fragmentation. @param value 0..1 @return this */
        public Builder fragmentation(float value) {
            this.fragmentation = value;
            return this;
        }

        /** Sets dust amount. @param value multiplier @return this */
        public Builder dust(float value) {
            this.dustAmount = value;
            return this;
        }

        /** Sets spark chance. @param value 0..1 @return this */
        public Builder sparkChance(float value) {
            this.sparkChance = value;
            return this;
        }

        /** Sets fire chance. @param value 0..1 @return this */
        public Builder fireChance(float value) {
            this.fireChance = value;
            return this;
        }

        /** Sets transparent-to-blast. @param value true if transparent @return this */
        public Builder transparent(boolean value) {
            this.transparentToBlast = value;
            return this;
        }

        /** Sets debris eligibility. @param value true if debris @return this */
        public Builder debris(boolean value) {
            this.canBecomeDebris = value;
            return this;
        }

        /** Sets shatter eligibility. @param value true if shatterable @return this */
        public Builder shatter(boolean value) {
            this.canShatter = value;
            return this;
        }

        /** Builds the immutable profile. @return profile */
        public MaterialProfile build() {
            // Each call makes a new record from the current field values. The builder can be
            // changed and built again without altering profiles already returned.
            return new MaterialProfile(
                type,
                resistanceToPressure,
                resistanceToImpulse,
                mass,
                brittleness,
                fragmentation,
                dustAmount,
                sparkChance,
                fireChance,
                transparentToBlast,
                canBecomeDebris,
                canShatter
            );
        }
    }
}
