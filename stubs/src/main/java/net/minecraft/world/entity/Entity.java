// Stand-in for Minecraft 1.21.1 (Mojang names): an entity: position, motion, tags, and a plain tick that moves it and lands it on blocks.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import standin.launch.Transcript;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = IDS.incrementAndGet();
    private final Set<String> tags = new HashSet<>();
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    protected boolean onGround;
    public float fallDistance;
    public boolean hurtMarked;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public boolean isSpectator() { return false; }
    public boolean onGround() { return onGround; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getY(double scale) { return y + type.getHeight() * scale; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    /** Adds to the motion; a push on the server is counted under "pushed". */
    public void push(double dx, double dy, double dz) {
        deltaMovement = deltaMovement.add(dx, dy, dz);
        if (!level.isClientSide()) {
            Transcript.count("pushed", type.toString());
        }
    }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getEyeHeight() { return type.getHeight() * 0.85F; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    /** The unit vector of the view: yaw 0 looks along +z, pitch 90 straight down. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    /** Removes the entity from its level. */
    public void discard() {
        if (!removed) {
            removed = true;
            level.entityRemoved(this);
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }

    /**
     * Does nothing here, unlike Minecraft's Entity.tick, which runs baseTick for fire, fluids and
     * portals.
     */
    public void tick() {
    }

    /**
     * Moves by the motion: a block that stops motion below the new feet lands the entity on top of it (landing calls
     * causeFallDamage with the distance fallen); one in the way sideways stops the horizontal motion.
     */
    protected void move(Vec3 motion) {
        // Collision here tests only single blocks at the new centre point, ignoring the box's
        // width and real block shapes, which Minecraft collides the whole bounding box against.
        double nx = x + motion.x, ny = y + motion.y, nz = z + motion.z;
        if (solid(BlockPos.containing(nx, y + 0.01D, nz))) {
            nx = x;
            nz = z;
            deltaMovement = new Vec3(0.0D, deltaMovement.y, 0.0D);
        }
        BlockPos feet = BlockPos.containing(nx, ny, nz);
        if (motion.y < 0.0D && solid(feet)) {
            ny = feet.getY() + 1.0D;
            deltaMovement = new Vec3(deltaMovement.x, 0.0D, deltaMovement.z);
            fallDistance += (float) (y - ny);
            onGround = true;
            if (fallDistance > 0.0F) {
                causeFallDamage(fallDistance, 1.0F, new DamageSource("fall"));
            }
            fallDistance = 0.0F;
        } else {
            onGround = motion.y <= 0.0D && solid(BlockPos.containing(nx, ny - 0.01D, nz));
            if (motion.y < 0.0D) {
                fallDistance -= (float) motion.y;
            }
        }
        setPos(nx, ny, nz);
    }

    private boolean solid(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock().spec().motionBlocking() && state.getFluidState().isEmpty();
    }

    /**
     * Prints only the type id and entity id; Minecraft's version also names the class, level and
     * position.
     */
    @Override
    public String toString() { return BuiltInRegistries.ENTITY_TYPE.getKey(type) + "#" + id; }
}
