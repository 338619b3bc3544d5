// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): PostChain (the blur effect): records its radius; nothing is drawn.
package net.minecraft;

import standin.launch.Transcript;

public class class_279 {
    public void method_57799(String name, float value) {
        if (name.equals("Radius")) Transcript.most("blur radius", value);
    }

    public void method_1258(float partialTick) {
    }
}
