package dev.ralvatro.veinwise.shape;

import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * A strategy that turns a seed block break into a list of blocks to break.
 */
public interface Shape {
    /**
     * This is the registry key in Shapes. It must be unique, or the later registration replaces
     * the earlier one.
     */
    String id();

    /** Returns the selected blocks. */
    List<BlockPos> select(SelectionContext ctx);
}
