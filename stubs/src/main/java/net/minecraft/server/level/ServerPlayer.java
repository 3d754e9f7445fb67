// Stand-in for Minecraft's ServerPlayer (the game cannot be had here).
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private final FoodData foodData = new FoodData();
    private int permissionLevel;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, Inventory inventory) {
        super(level, name, inventory);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void causeFoodExhaustion(float amount) {
        foodData.addExhaustion(amount);
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /**
     * Compares a stored level, unlike Minecraft, which reads the player's level from the server's
     * operator list.
     */
    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public boolean hasDisconnected() {
        return disconnected;
    }

    /**
     * Only sets a flag, unlike Minecraft, which also closes the network connection.
     */
    public void disconnect() {
        disconnected = true;
    }

    /** Goes to the player's chat on the client's next tick. */
    public void sendSystemMessage(Component message) {
        connection.send(client -> client.displayClientMessage(message, false));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }
}
