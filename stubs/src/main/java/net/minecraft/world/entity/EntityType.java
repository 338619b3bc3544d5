// Stand-in for Minecraft 1.21.1 (Mojang names): an entity type.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = new EntityType<>("minecraft:player", 0.6F, 1.8F);
    public static final EntityType<Entity> TNT = new EntityType<>("minecraft:tnt", 0.98F, 0.98F);
    public static final EntityType<Entity> FALLING_BLOCK = new EntityType<>("minecraft:falling_block", 0.98F, 0.98F);

    private final float width;
    private final float height;

    /** Registers a type under its id with its box size. */
    public EntityType(String id, float width, float height) {
        this.width = width;
        this.height = height;
        // Registration happens in the constructor here; Minecraft registers its types through the
        // builder-based register calls instead.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(id), this);
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this)); }
}
