// Stand-in for Minecraft 1.21.1 (Mojang names): a true/false block state property.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name);
    }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
