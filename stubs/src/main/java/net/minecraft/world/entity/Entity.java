// Stand-in for Minecraft's Entity (the game cannot be had here).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private Level level;
    private double x;
    private double y;
    private double z;
    private double motionX;
    private double motionY;
    private double motionZ;
    private Direction facing = Direction.NORTH;
    private UUID uuid = UUID.randomUUID();
    public int tickCount;

    protected Entity(Level level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    /**
     * Only stored for describe; no tick applies it here.
     */
    public void setDeltaMovement(double x, double y, double z) {
        this.motionX = x;
        this.motionY = y;
        this.motionZ = z;
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() {
        // Returns the facing set by setFacing, unlike Minecraft, which derives it from the yaw.
        return facing;
    }

    public void setFacing(Direction facing) {
        this.facing = facing;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    protected String describe() {
        return String.format("at %.2f %.2f %.2f moving %.1f %.1f %.1f", x, y, z, motionX, motionY, motionZ);
    }
}
