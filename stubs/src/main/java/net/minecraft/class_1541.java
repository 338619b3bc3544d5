// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): PrimedTnt: falls while its fuse burns down, then explodes.
package net.minecraft;

public class class_1541 extends class_1297 {
    private int fuse = 80;

    public class_1541(class_1937 level, double x, double y, double z) {
        super(class_1299.field_6063, level);
        method_5814(x, y, z);
        double angle = level.field_9229.method_43058() * Math.PI * 2.0;
        method_18800(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
    }

    public void method_6967(int fuse) { this.fuse = fuse; }

    @Override
    public void method_5773() {
        method_18800(method_18798().field_1352, method_18798().field_1351 - 0.04, method_18798().field_1350);
        move();
        class_243 m = method_18798().method_1021(0.98);
        method_18800(onGround ? m.field_1352 * 0.7 : m.field_1352, onGround ? m.field_1351 * -0.5 : m.field_1351, onGround ? m.field_1350 * 0.7 : m.field_1350);
        // Unlike Minecraft, a burning fuse here spawns no smoke particle on the client and gets no
        // fluid pushing.
        if (--fuse <= 0) {
            method_31472();
            if (!level.field_9236) method_6971();
        }
    }

    private void method_6971() {
        level.method_8437(this, method_23317(), method_23323(0.0625), method_23321(), 4.0F, class_1937.class_7867.field_40891);
    }
}
