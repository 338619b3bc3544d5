// Stand-in for Minecraft 1.21.1 (Mojang names): a block state property.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
