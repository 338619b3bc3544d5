// Stand-in for Minecraft 1.21.1 (Mojang names): a client particle: ages, falls by its gravity, moves, slows by its friction, stops on blocks with physics.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double x, y, z, xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float friction = 0.98F;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 1.0F;
    protected float roll, oRoll;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    /** The speeds are jittered, as the game does; subclasses that want them exact set them again. */
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd + (random.nextFloat() * 2.0F - 1.0F) * 0.4F;
        this.yd = yd + (random.nextFloat() * 2.0F - 1.0F) * 0.4F;
        this.zd = zd + (random.nextFloat() * 2.0F - 1.0F) * 0.4F;
    }

    public void tick() {
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04D * gravity;
        double ny = y + yd;
        if (hasPhysics && yd < 0.0D && level.getBlockState(BlockPos.containing(x + xd, ny, z + zd)).getBlock().spec().motionBlocking()) {
            ny = Math.floor(ny) + 1.0D;
            yd = 0.0D;
            onGround = true;
        }
        x += xd;
        y = ny;
        z += zd;
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) {
            xd *= 0.7D;
            zd *= 0.7D;
        }
    }

    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    public void setAlpha(float alpha) { this.alpha = alpha; }

    public void setColor(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    /** Full light (the stand-in has no light engine). */
    public int getLightColor(float partialTick) { return 0x00F000F0; }

    public abstract ParticleRenderType getRenderType();
}
