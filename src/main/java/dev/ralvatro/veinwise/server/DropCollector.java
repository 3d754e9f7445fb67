package dev.ralvatro.veinwise.server;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

/**
 * Captures item and XP drops created by a vein operation so the drop-collector option can
 * spawn them at the player's feet. While {@link #isActive()}, {@link VeinMineEvents}
 * intercepts {@link net.neoforged.neoforge.event.entity.EntityJoinLevelEvent} and cancels
 * any drop spawning inside the operation's block set, recording it here instead.
 *
 * <p>Active only while the server destroys queued blocks inside one tick, so collection is
 * sequential and single-threaded — no synchronization needed.
 */
public final class DropCollector {
    /**
     * The operation whose drops are captured; null outside a processing slice in VeinMineManager.
     */
    private static VeinOperation active;

    private DropCollector() {
    }

    public static void begin(VeinOperation operation) {
        active = operation;
    }

    public static void end() {
        active = null;
    }

    public static boolean isActive() {
        return active != null;
    }

    /**
     * Called from the event handler. Returns {@code true} when the entity was an item or XP
     * orb born for the active operation's blocks, meaning the caller should cancel the spawn.
     */
    public static boolean intercept(Level level, Entity entity) {
        // Read once so the null check and the uses below see the same operation.
        VeinOperation operation = active;
        if (operation == null || level != operation.level()) {
            return false;
        }
        // Only drops whose block position lies in the operation's set are captured; anything
        // landing elsewhere spawns normally.
        if (!operation.positions().contains(entity.blockPosition())) {
            return false;
        }
        if (entity instanceof ItemEntity item) {
            // Stored as a copy, so the cancelled entity's stack is not shared with the pile
            // spawned later.
            operation.collectedItems().add(item.getItem().copy());
            return true;
        }
        if (entity instanceof ExperienceOrb orb) {
            operation.collectedXp().add(orb.getValue());
            return true;
        }
        return false;
    }
}
