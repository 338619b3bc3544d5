// Stand-in for Minecraft 1.21.1 (Mojang names): a player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final String name;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public String getScoreboardName() { return name; }

    /**
     * Standing height always; Minecraft lowers it for crouching.
     */
    @Override
    public float getEyeHeight() { return 1.62F; }
}
