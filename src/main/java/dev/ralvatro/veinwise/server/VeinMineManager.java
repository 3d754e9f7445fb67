/*
 * Runs vein-mining per player: tryStart passes a chain of gates, asks the chosen shape for target
 * positions, and stores a VeinOperation keyed by UUID along with a cooldown deadline. Every server
 * tick, tick calls process on each operation, which breaks a budget of blocks and, when collection
 * is on, routes their drops through DropCollector into the operation. When the queue empties or
 * cancel is called, finish spawns the collected items and XP at the player's feet.
 */
package dev.ralvatro.veinwise.server;

import dev.ralvatro.veinwise.config.ConfigManager;
import dev.ralvatro.veinwise.config.VeinwiseConfig;
import dev.ralvatro.veinwise.shape.SelectionContext;
import dev.ralvatro.veinwise.shape.ShapeTags;
import dev.ralvatro.veinwise.shape.Shapes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Owns queue-per-player vein-mining.
 * Selection is instant; block destruction is spread across ticks in a time-sliced queue.
 */
public final class VeinMineManager {
    /**
     * At most one operation per player: tryStart refuses while an entry exists, and tick removes
     * the entry once its queue is empty.
     */
    private static final Map<UUID, VeinOperation> ACTIVE = new HashMap<>();
    /**
     * Server tick count before which the player may not start again; a missing entry reads as 0,
     * so a first click is never blocked.
     */
    private static final Map<UUID, Integer> COOLDOWN_UNTIL = new HashMap<>();

    private VeinMineManager() {
    }

    /**
     * Attempts to start a vein-mine for {@code player} on the left-clicked block.
     * Silently ignores the click when any gate fails, so vanilla mining continues unaffected.
     */
    public static void tryStart(ServerPlayer player, BlockPos pos, Direction face) {
        UUID uuid = player.getUUID();
        VeinwiseConfig config = ConfigManager.get();

        // Every gate returns before any state is written, so a rejected click costs no cooldown
        // and vanilla mining goes on.
        if (ACTIVE.containsKey(uuid)) {
            return;
        }
        if (!ServerKeyState.isHeld(player)) {
            return;
        }
        if (player.isSpectator() || player.isDeadOrDying()) {
            return;
        }
        if (player.getFoodData().getFoodLevel() <= 0) {
            return;
        }
        MinecraftServer server = player.serverLevel().getServer();
        int now = server.getTickCount();
        // Example: cooldownTicks 20 starting at tick 100 stores 120, so clicks at ticks 100 to 119
        // are rejected and tick 120 passes.
        if (COOLDOWN_UNTIL.getOrDefault(uuid, 0) > now) {
            return;
        }

        String shapeId = PlayerShapeState.get(player);
        if (!Shapes.isEnabled(config, shapeId)) {
            return;
        }

        ItemStack tool = player.getMainHandItem();
        if (ShapeTags.isToolBlacklisted(tool, config)) {
            return;
        }
        // Remaining durability is max damage minus damage taken; max 250 with damage 245 leaves 5,
        // which refuses a start when the stop threshold is 5. process repeats this check before
        // every block.
        if (tool.isDamageableItem() && (tool.getMaxDamage() - tool.getDamageValue()) <= config.toolBreakStopDurability) {
            return;
        }

        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        // Air and blocks with negative destroy speed, which are unbreakable, are never vein
        // targets.
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0.0f) {
            return;
        }
        if (config.requireCorrectTool && !tool.isCorrectToolForDrops(state)) {
            return;
        }

        SelectionContext context = new SelectionContext(level, pos, state, tool, config, face,
                player.getDirection());
        List<BlockPos> targets = Shapes.get(shapeId).select(context);
        if (targets.isEmpty()) {
            return;
        }

        VeinOperation operation = new VeinOperation(player, shapeId, face, targets, config);
        ACTIVE.put(uuid, operation);
        // The cooldown counts from when the operation is queued, not from when it finishes;
        // negative config values are clamped to zero.
        COOLDOWN_UNTIL.put(uuid, now + Math.max(0, config.cooldownTicks));
    }

    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) {
            return;
        }
        // Removing through the iterator lets finished operations leave ACTIVE during the loop
        // without a ConcurrentModificationException.
        Iterator<VeinOperation> iterator = ACTIVE.values().iterator();
        while (iterator.hasNext()) {
            VeinOperation operation = iterator.next();
            process(operation);
            if (operation.isEmpty()) {
                finish(operation);
                iterator.remove();
            }
        }
    }

    /** Cancels any operation for the player, e.g. on logout or dimension change. */
    public static void cancel(ServerPlayer player) {
        // Removing first and then finishing still delivers the drops caught so far, unless the
        // player is dead or disconnected; the emptied queue stops any further breaking.
        VeinOperation operation = ACTIVE.remove(player.getUUID());
        if (operation != null) {
            operation.dropQueue();
            finish(operation);
        }
    }

    public static void clearAll() {
        // Clears without calling finish, so drops that were caught but not yet spawned are lost.
        ACTIVE.clear();
        COOLDOWN_UNTIL.clear();
    }

    /** Destroys up to {@code blocksPerTick} blocks, re-validating each against live tool state. */
    private static void process(VeinOperation operation) {
        VeinwiseConfig config = operation.config();
        ServerPlayer player = operation.player();
        boolean collecting = config.collectDropsAtFeet;

        if (collecting) {
            DropCollector.begin(operation);
        }
        try {
            // A configured value of zero or less still consumes one entry per tick, so every queue
            // eventually empties.
            int budget = Math.max(1, config.blocksPerTick);
            while (budget > 0 && !operation.isEmpty()) {
                BlockPos pos = operation.poll();
                // Every polled entry counts against this tick's budget, skipped or not.
                budget--;

                // Positions in unloaded chunks are skipped rather than loaded, and they still cost
                // budget.
                if (!operation.level().hasChunkAt(pos)) {
                    continue;
                }

                ItemStack tool = player.getMainHandItem();
                if (tool.isDamageableItem()
                        && (tool.getMaxDamage() - tool.getDamageValue()) <= config.toolBreakStopDurability) {
                    // Once the tool reaches the stop threshold, the rest of the vein is abandoned;
                    // the empty queue makes tick finish the operation this same tick, and the
                    // finally block still ends collection.
                    operation.dropQueue();
                    return;
                }
                if (operation.level().getBlockState(pos).isAir()) {
                    continue;
                }

                // Breaking goes through the player's game mode, so normal drop and tool-damage
                // rules apply, and the drops spawn inside the broken block, where DropCollector
                // catches them. Exhaustion is only added for blocks that actually broke.
                boolean destroyed = player.gameMode.destroyBlock(pos);
                if (destroyed) {
                    player.causeFoodExhaustion((float) config.exhaustionPerBlock);
                }
            }
        } finally {
            // Collection must end even if breaking throws, or DropCollector would keep swallowing
            // drops after this operation.
            if (collecting) {
                DropCollector.end();
            }
        }
    }

    /** Spawns the collected drops/XP at the player's feet as the operation ends. */
    private static void finish(VeinOperation operation) {
        ServerPlayer player = operation.player();
        VeinwiseConfig config = operation.config();
        List<ItemStack> items = operation.collectedItems();
        List<Integer> xp = operation.collectedXp();

        // Don't materialize loot the player can no longer collect.
        boolean playerGone = player.isDeadOrDying() || player.hasDisconnected();

        if (!items.isEmpty()) {
            if (playerGone) {
                items.clear();
            } else {
                ServerLevel level = player.serverLevel();
                // Without merging, each captured stack spawns as its own entity, just as it
                // dropped.
                List<ItemStack> piles = config.mergeDropPiles ? merge(items) : items;
                for (ItemStack stack : piles) {
                    // Spawned a quarter block above the feet with no velocity and no pickup delay,
                    // so the items stay where the player stands and can be picked up at once.
                    ItemEntity entity = new ItemEntity(level, player.getX(), player.getY() + 0.25,
                            player.getZ(), stack);
                    entity.setNoPickUpDelay();
                    entity.setDeltaMovement(0.0, 0.0, 0.0);
                    level.addFreshEntity(entity);
                }
            }
        }

        if (!xp.isEmpty()) {
            if (playerGone) {
                xp.clear();
            } else {
                ServerLevel level = player.serverLevel();
                // Merging sums all captured orb values into one orb; values 3, 1 and 7 give one
                // orb worth 11.
                if (config.mergeXpOrb) {
                    int total = 0;
                    for (int value : xp) {
                        total += value;
                    }
                    spawnOrb(level, player, total);
                } else {
                    for (int value : xp) {
                        spawnOrb(level, player, value);
                    }
                }
            }
        }
    }

    private static void spawnOrb(ServerLevel level, ServerPlayer player, int value) {
        // Zero or negative values spawn nothing, which also covers a merged total of zero.
        if (value <= 0) {
            return;
        }
        ExperienceOrb orb = new ExperienceOrb(level, player.getX(), player.getY() + 0.25,
                player.getZ(), value);
        orb.setDeltaMovement(0.0, 0.0, 0.0);
        level.addFreshEntity(orb);
    }

    /** Coalesces same-item stacks up to their max stack size; other items pass through. */
    public static List<ItemStack> merge(List<ItemStack> input) {
        // Each input stack first tops up earlier piles with the same item and components, then the
        // rest is split into new piles no larger than the max stack size. With max 64, inputs 40,
        // 40 and 40 give piles 64 and 56. Input stacks are never modified, because the piles are
        // copies.
        List<ItemStack> merged = new ArrayList<>();
        for (ItemStack stack : input) {
            int remaining = stack.getCount();
            for (ItemStack target : merged) {
                if (remaining <= 0) {
                    break;
                }
                if (ItemStack.isSameItemSameComponents(target, stack)) {
                    int room = target.getMaxStackSize() - target.getCount();
                    int moved = Math.min(room, remaining);
                    if (moved > 0) {
                        target.grow(moved);
                        remaining -= moved;
                    }
                }
            }
            // A remainder larger than one stack is split, so 150 of a 64-stack item becomes 64, 64
            // and 22.
            while (remaining > 0) {
                int chunk = Math.min(remaining, stack.getMaxStackSize());
                merged.add(stack.copyWithCount(chunk));
                remaining -= chunk;
            }
        }
        return merged;
    }
}
