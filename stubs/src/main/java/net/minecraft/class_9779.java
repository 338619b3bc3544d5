// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): DeltaTracker.
package net.minecraft;

public interface class_9779 {
    float method_60637(boolean runsNormally);
}
