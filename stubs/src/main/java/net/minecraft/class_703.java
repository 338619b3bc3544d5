// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Particle: ages, falls by its gravity, moves and slows by its friction.
package net.minecraft;

public abstract class class_703 {
    protected final class_638 field_3851;
    protected final class_5819 field_3840 = class_5819.method_43049(System.nanoTime());
    protected double field_3874;
    protected double field_3854;
    protected double field_3871;
    protected double field_3852;
    protected double field_3869;
    protected double field_3850;
    protected boolean field_3843;
    protected int field_3866;
    protected int field_3847;
    protected float field_3844;
    protected boolean field_3862 = true;
    protected float field_28786 = 0.98F;
    protected float field_3839;
    protected float field_3857;
    protected float alpha = 1.0F;
    private boolean onGround;

    protected class_703(class_638 level, double x, double y, double z, double xd, double yd, double zd) {
        this.field_3851 = level;
        this.field_3874 = x;
        this.field_3854 = y;
        this.field_3871 = z;
        this.field_3852 = xd;
        this.field_3869 = yd;
        // Velocity is kept as given; Minecraft's constructor adds random jitter and rescales it.
        this.field_3850 = zd;
        this.field_3847 = (int) (4.0F / (field_3840.method_43057() * 0.9F + 0.1F));
    }

    public void method_3070() {
        if (field_3866++ >= field_3847) {
            field_3843 = true;
            return;
        }
        field_3869 -= 0.04 * field_3844;
        onGround = field_3862 && field_3869 < 0 && field_3851.collides(field_3874, field_3854 + field_3869, field_3871);
        if (onGround) field_3869 = 0;
        field_3874 += field_3852;
        field_3854 += field_3869;
        field_3871 += field_3850;
        field_3852 *= field_28786 * (onGround ? 0.7 : 1.0);
        field_3869 *= field_28786;
        field_3850 *= field_28786 * (onGround ? 0.7 : 1.0);
    }

    /**
     * Always full brightness here; Minecraft reads the light level at the particle's position.
     */
    public int method_3068(float partialTick) { return 0x00F000F0; }

    public abstract class_3999 method_18122();

    protected void method_3083(float alpha) { this.alpha = alpha; }

    public void method_3084(float r, float g, float b) {
    }
}
