/*
 * Holds one player's running vein operation: the player, the level captured at creation, the
 * config it started with, and the selected targets, both as a FIFO queue that process drains and
 * as a set that DropCollector checks drop positions against. The set never shrinks as blocks
 * break, so drops from any selected position are caught for the whole operation. Captured stacks
 * and XP values build up in the two lists until finish spawns them.
 */
package dev.ralvatro.veinwise.server;

import dev.ralvatro.veinwise.config.VeinwiseConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class VeinOperation {
    private final ServerPlayer player;
    private final ServerLevel level;
    private final VeinwiseConfig config;
    private final String shapeId;
    private final Direction face;
    private final Deque<BlockPos> queue;
    private final Set<BlockPos> positions;
    private final List<ItemStack> collectedItems = new ArrayList<>();
    private final List<Integer> collectedXp = new ArrayList<>();

    public VeinOperation(ServerPlayer player, String shapeId, Direction face, List<BlockPos> targets,
            VeinwiseConfig config) {
        this.player = player;
        this.level = player.serverLevel();
        this.shapeId = shapeId;
        this.face = face;
        this.config = config;
        // Blocks break in the order the shape returned them; duplicate targets stay in the queue
        // but collapse to one entry in the set.
        this.queue = new ArrayDeque<>(targets);
        this.positions = new HashSet<>(targets);
    }

    public ServerPlayer player() {
        return player;
    }

    public ServerLevel level() {
        return level;
    }

    public VeinwiseConfig config() {
        return config;
    }

    public String shapeId() {
        return shapeId;
    }

    public Direction face() {
        return face;
    }

    public Set<BlockPos> positions() {
        return positions;
    }

    public List<ItemStack> collectedItems() {
        return collectedItems;
    }

    public List<Integer> collectedXp() {
        return collectedXp;
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public BlockPos poll() {
        return queue.poll();
    }

    /**
     * Only the queue is cleared; positions and caught drops stay, so finish can still deliver what
     * was collected.
     */
    public void dropQueue() {
        queue.clear();
    }
}
