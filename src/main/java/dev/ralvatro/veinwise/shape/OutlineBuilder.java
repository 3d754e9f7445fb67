package dev.ralvatro.veinwise.shape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;

/**
 * Builds the wireframe for a highlighted shape: it renders only the
 * <em>outer surface</em> of the block region as edges, not every block's
 * twelve edges.
 *
 * <p>An edge is drawn if exactly 1 or 3 of its 4 adjacent cell slots are part
 * of the region (it lies on the outer shell). With 2 of 4, the edge is drawn only
 * when the two cells are a diagonal pair, touching along this edge alone; two
 * side-by-side cells share a flat face there, so the edge is interior to it.</p>
 */
public final class OutlineBuilder {

    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    public static final int AXIS_Z = 2;

    /**
     * A unit segment from start, one block along axis. Record equality on start and axis lets the
     * candidate set collapse an edge shared by neighbouring blocks.
     */
    public record Edge(BlockPos start, int axis) {
        public float x1() { return start.getX(); }
        public float y1() { return start.getY(); }
        public float z1() { return start.getZ(); }
        public float x2() { return start.getX() + (axis == AXIS_X ? 1 : 0); }
        public float y2() { return start.getY() + (axis == AXIS_Y ? 1 : 0); }
        public float z2() { return start.getZ() + (axis == AXIS_Z ? 1 : 0); }
    }

    private OutlineBuilder() {}

    /**
     * Duplicate positions collapse into the set, and an empty input gives an empty list. Output
     * order follows HashSet iteration, so it is not stable.
     */
    public static List<Edge> build(Collection<BlockPos> blocks) {
        Set<BlockPos> set = new HashSet<>(blocks);
        Set<Edge> candidates = new HashSet<>();
        for (BlockPos b : set) {
            int x = b.getX();
            int y = b.getY();
            int z = b.getZ();
            // The twelve edges of each block; the set dedupes edges shared between blocks.
            for (int dy = 0; dy <= 1; dy++) {
                for (int dz = 0; dz <= 1; dz++) candidates.add(new Edge(new BlockPos(x, y + dy, z + dz), AXIS_X));
            }
            for (int dx = 0; dx <= 1; dx++) {
                for (int dz = 0; dz <= 1; dz++) candidates.add(new Edge(new BlockPos(x + dx, y, z + dz), AXIS_Y));
            }
            for (int dx = 0; dx <= 1; dx++) {
                for (int dy = 0; dy <= 1; dy++) candidates.add(new Edge(new BlockPos(x + dx, y + dy, z), AXIS_Z));
            }
        }

        List<Edge> outline = new ArrayList<>();
        for (Edge edge : candidates) {
            if (isOutline(set, edge)) outline.add(edge);
        }
        return outline;
    }

    /** Whether {@code edge} lies on the shape's outer shell, per the scoring rule. */
    private static boolean isOutline(Set<BlockPos> set, Edge edge) {
        BlockPos p = edge.start();
        int x = p.getX();
        int y = p.getY();
        int z = p.getZ();
        // For an X edge at (x, y, z), the cells span y-1..y and z-1..z. q0/q3 and q1/q2 are the
        // diagonal pairs on every axis.
        boolean q0, q1, q2, q3; // the four cells adjacent to this edge, perpendicular to its axis

        switch (edge.axis()) {
            case AXIS_X -> {
                q0 = set.contains(new BlockPos(x, y - 1, z - 1));
                q1 = set.contains(new BlockPos(x, y, z - 1));
                q2 = set.contains(new BlockPos(x, y - 1, z));
                q3 = set.contains(new BlockPos(x, y, z));
            }
            case AXIS_Y -> {
                q0 = set.contains(new BlockPos(x - 1, y, z - 1));
                q1 = set.contains(new BlockPos(x, y, z - 1));
                q2 = set.contains(new BlockPos(x - 1, y, z));
                q3 = set.contains(new BlockPos(x, y, z));
            }
            default -> {
                q0 = set.contains(new BlockPos(x - 1, y - 1, z));
                q1 = set.contains(new BlockPos(x, y - 1, z));
                q2 = set.contains(new BlockPos(x - 1, y, z));
                q3 = set.contains(new BlockPos(x, y, z));
            }
        }

        // Every candidate comes from some block, so the score is at least 1. A score of 4 means
        // all four cells are filled and the edge is buried.
        int score = (q0 ? 1 : 0) + (q1 ? 1 : 0) + (q2 ? 1 : 0) + (q3 ? 1 : 0);
        // One cell is an outward corner, and three cells are an inward corner. Both are creases in
        // the surface.
        if (score == 1 || score == 3) return true;
        if (score == 2) {
            // Keep only a diagonal pair, which meets along this edge alone; a
            // side-by-side pair shares a flat face here.
            return (q0 && q3) || (q1 && q2);
        }
        return false;
    }
}
