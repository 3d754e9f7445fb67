// Stand-in for Minecraft's Player (the game cannot be had here).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends Entity {
    private final Inventory inventory;
    private final String name;
    private GameType gameType = GameType.SURVIVAL;
    /** Nothing hurts a player here. */
    private final float health = 20.0f;

    protected Player(Level level, String name, Inventory inventory) {
        super(level, 0.5, 0, 0.5);
        this.name = name;
        this.inventory = inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public String getScoreboardName() {
        return name;
    }

    public GameType gameType() {
        return gameType;
    }

    public void setGameMode(GameType gameType) {
        this.gameType = gameType;
    }

    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    /** Drops come from a block that needs no tool, or from the right tool. */
    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }
}
