// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): SoundType, the sounds of one block.
package net.minecraft;

import standin.world.BlockSpec;

public record class_2498(BlockSpec spec) {
    public class_3414 method_10595() { return sound("break"); }
    public class_3414 method_10596() { return sound("hit"); }
    public class_3414 method_10593() { return sound("fall"); }

    private class_3414 sound(String action) { return new class_3414(class_2960.parse(spec.soundId(action))); }
}
