// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): TextureSheetParticle (with SingleQuadParticle's quad size).
package net.minecraft;

public abstract class class_4003 extends class_703 {
    protected float field_17867;

    protected class_4003(class_638 level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        this.field_17867 = 0.1F * (field_3840.method_43057() * 0.5F + 0.5F) * 2.0F;
    }

    /** Would pick the sprite for the particle's age; nothing is drawn here. */
    protected void method_18142(class_4002 sprites) {
    }
}
