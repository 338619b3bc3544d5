// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): FallingBlockEntity: falls, and on landing takes its fall damage and places its block.
package net.minecraft;

public class class_1540 extends class_1297 {
    private final class_2680 blockState;
    private int time;

    private class_1540(class_1937 level, double x, double y, double z, class_2680 state) {
        super(class_1299.field_6089, level);
        method_5814(x, y, z);
        this.blockState = state;
    }

    /** Takes the block out of the level (its fluid stays) and spawns it as a falling block. */
    public static class_1540 method_40005(class_1937 level, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(level, pos.x() + 0.5, pos.y(), pos.z() + 0.5,
                state.method_28498(class_2741.field_12508) ? state.method_11657(class_2741.field_12508, false) : state);
        level.method_8652(pos, class_1937.legacy(state.method_26227()), 3);
        level.method_8649(entity);
        return entity;
    }

    public class_2680 method_6962() { return blockState; }

    /** No entity here has health, so the damage it would deal has no one to take it. */
    public void method_6965(float damagePerDistance, int maxDamage) {
    }

    /** No item entities exist here: a block that cannot be placed is gone either way. */
    public void method_49181() {
    }

    @Override
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        return false;
    }

    @Override
    public void method_5773() {
        time++;
        method_18800(method_18798().field_1352, method_18798().field_1351 - 0.04, method_18798().field_1350);
        move();
        if (!level.field_9236) {
            if (onGround) {
                method_31472();
                class_2338 pos = method_24515();
                if (class_1937.replaceable(level.method_8320(pos))) level.method_8652(pos, blockState, 3);
            } else if (time > 600) {
                method_31472();
            }
        }
        method_18800(method_18798().field_1352 * 0.98, method_18798().field_1351 * 0.98, method_18798().field_1350 * 0.98);
    }
}
