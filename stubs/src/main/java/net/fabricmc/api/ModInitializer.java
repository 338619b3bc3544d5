// Stand-in for Fabric Loader: the main entry point.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
