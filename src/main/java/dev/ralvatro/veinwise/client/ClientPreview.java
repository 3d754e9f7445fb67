package dev.ralvatro.veinwise.client;

import dev.ralvatro.veinwise.config.VeinwiseConfig;
import dev.ralvatro.veinwise.shape.OutlineBuilder;
import dev.ralvatro.veinwise.shape.SelectionContext;
import dev.ralvatro.veinwise.shape.Shape;
import dev.ralvatro.veinwise.shape.Shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Builds the wireframe preview while the veinmine key is held and a block is targeted. Nothing
 * is computed while inactive; the selection runs only when the target block or shape changes
 * (or on a slow refresh), not every tick.
 */
public final class ClientPreview {
    /** Minimum ticks between preview recomputes when the target is stationary. */
    private static final int RECOMPUTE_INTERVAL_TICKS = 10;

    private static final List<OutlineBuilder.Edge> edges = new ArrayList<>();
    private static BlockPos lastPos;
    private static String lastShapeId;
    /**
     * Only rate-limits repeats on the same target. A new position or shape always recomputes
     * because lastPos or lastShapeId differs.
     */
    private static int lastRecomputeTick = -RECOMPUTE_INTERVAL_TICKS;
    private static boolean visible;
    private static int selectedCount;

    private ClientPreview() {
    }

    public static void tick(Minecraft mc, boolean veinmineActive) {
        // Spectators never get a preview.
        visible = veinmineActive && mc.player != null && mc.level != null && !mc.player.isSpectator();
        if (!visible) {
            edges.clear();
            lastPos = null;
            lastShapeId = null;
            selectedCount = 0;
            return;
        }

        HitResult hit = mc.hitResult;
        // Clearing lastPos here means the next targeted block recomputes immediately, without
        // waiting out the interval.
        if (hit == null || hit.getType() != HitResult.Type.BLOCK || !(hit instanceof BlockHitResult bhr)) {
            edges.clear();
            lastPos = null;
            lastShapeId = null;
            selectedCount = 0;
            return;
        }

        BlockPos pos = bhr.getBlockPos();
        String shapeId = ClientShapeState.get();
        int tick = mc.player.tickCount;
        // Same block and shape: recompute at most every 10 ticks, so world changes around the
        // target show within half a second.
        if (pos.equals(lastPos) && shapeId.equals(lastShapeId) && (tick - lastRecomputeTick) < RECOMPUTE_INTERVAL_TICKS) {
            return;
        }
        lastPos = pos;
        lastShapeId = shapeId;
        lastRecomputeTick = tick;

        recompute(mc, pos, bhr.getDirection());
    }

    public static boolean isVisible() {
        return visible && !edges.isEmpty();
    }

    public static List<OutlineBuilder.Edge> edges() {
        // Read-only view of the live list; its contents change on the next recompute, so callers
        // should not keep it across ticks.
        return Collections.unmodifiableList(edges);
    }

    /** Size of the current selection, for the HUD block-count readout. */
    public static int selectedCount() {
        return selectedCount;
    }

    /** Resets everything — called on logout so a fresh connection never reuses stale state. */
    public static void clear() {
        edges.clear();
        visible = false;
        lastPos = null;
        lastShapeId = null;
        selectedCount = 0;
    }

    /**
     * Clears first so every early return leaves no edges and a count of 0, which hides the preview
     * because isVisible needs edges.
     */
    private static void recompute(Minecraft mc, BlockPos pos, Direction face) {
        edges.clear();
        selectedCount = 0;
        VeinwiseConfig config = ClientConfigCache.get();
        String shapeId = ClientShapeState.get();
        // Checks the server-synced config, so a shape disabled there shows no preview.
        if (!Shapes.isEnabled(config, shapeId)) {
            return;
        }
        Shape shape = Shapes.get(shapeId);
        if (shape == null) {
            return;
        }
        BlockState origin = mc.level.getBlockState(pos);
        if (origin.isAir()) {
            return;
        }
        ItemStack tool = mc.player.getMainHandItem();
        // Both the clicked face and the player's horizontal facing are passed along for shapes
        // that orient by either.
        SelectionContext ctx = new SelectionContext(mc.level, pos, origin, tool, config, face, mc.player.getDirection());
        List<BlockPos> selection = shape.select(ctx);
        selectedCount = selection.size();
        edges.addAll(OutlineBuilder.build(selection));
    }
}
