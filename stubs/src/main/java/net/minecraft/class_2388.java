// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): BlockParticleOption.
package net.minecraft;

public record class_2388(class_2396<class_2388> type, class_2680 state) implements class_2394 {
    @Override
    public class_2396<class_2388> method_10295() { return type; }
}
