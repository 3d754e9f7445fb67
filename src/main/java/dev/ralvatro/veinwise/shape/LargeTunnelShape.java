package dev.ralvatro.veinwise.shape;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Strip mining: carves {@code largeTunnelHeight} rows tall and
 * {@code largeTunnelWidth} columns wide into the face you broke, mining forward
 * deep enough to reach {@code maxBlocks}. Dimensions are configurable.
 */
public final class LargeTunnelShape implements Shape {
    @Override public String id() { return Shapes.LARGE_TUNNEL; }

    @Override
    public List<BlockPos> select(SelectionContext ctx) {
        List<BlockPos> out = new ArrayList<>();
        int max = Shapes.maxBlocks(ctx.config());
        if (max <= 0) return out;

        Direction face = ctx.face() == null ? Direction.UP : ctx.face();
        Direction forward = face.getOpposite();

        int width = Math.max(1, ctx.config().largeTunnelWidth);
        int height = Math.max(1, ctx.config().largeTunnelHeight);
        int perCrossSection = width * height;
        // Ceiling division, so the layers hold at least max positions. With max 64 and a 3×3
        // section: (64 + 8) / 9 = 8 layers, or 72 positions. The cap then trims the last layer.
        int depth = Math.max(1, (max + perCrossSection - 1) / perCrossSection);

        // Column and row offsets in the plane perpendicular to the face, centred on the origin.
        int wStart = -((width - 1) / 2);
        // An even size reaches one further on the positive side. Width 4 gives columns -1..2.
        int wEnd = width / 2;
        int rStart = -((height - 1) / 2);
        int rEnd = height / 2;

        // The cap is checked at every loop level, so selection stops partway through a layer. Only
        // positions that pass the filters count, so a filtered tunnel can end short of max.
        for (int d = 0; d < depth && out.size() < max; d++) {
            BlockPos layer = ctx.origin().relative(forward, d);
            for (int r = rStart; r <= rEnd && out.size() < max; r++) {
                for (int c = wStart; c <= wEnd && out.size() < max; c++) {
                    BlockPos pos = inPlane(layer, face.getAxis(), r, c);
                    ShapeFilters.addIfValid(ctx, out, pos);
                }
            }
        }
        return out;
    }

    /** Offsets (vertical, horizontal) in the plane perpendicular to {@code face}. */
    private static BlockPos inPlane(BlockPos layer, Direction.Axis axis, int vertical, int horizontal) {
        // An X face maps vertical to y and horizontal to z. A Y face has no vertical in the plane,
        // so vertical maps to z.
        return switch (axis) {
            case X -> layer.offset(0, vertical, horizontal);
            case Y -> layer.offset(horizontal, 0, vertical);
            case Z -> layer.offset(horizontal, vertical, 0);
        };
    }
}
