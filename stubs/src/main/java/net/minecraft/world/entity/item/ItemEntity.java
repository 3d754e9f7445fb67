// Stand-in for Minecraft's ItemEntity (the game cannot be had here).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    /**
     * The pickup delay never counts down here, unlike Minecraft's ticking item.
     */
    private int pickupDelay = 10;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setNoPickUpDelay() {
        pickupDelay = 0;
    }

    @Override
    public String toString() {
        return "item " + item + " " + describe() + " pickup delay " + pickupDelay;
    }
}
