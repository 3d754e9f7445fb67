// Stand-in for Minecraft's CommandSourceStack (the game cannot be had here).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

/** Who runs a command: a player, or the console when the player is null. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }
    public ServerPlayer getPlayer() { return player; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public String getTextName() { return player != null ? player.getScoreboardName() : "Server"; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** Tells the source; with allowLogging a player's message also goes to the server log as "[name: message]". */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component component = message.get();
        tell(component);
        if (allowLogging && player != null) {
            server.sendSystemMessage(Component.literal("[" + getTextName() + ": " + component.getString() + "]"));
        }
    }

    public void sendFailure(Component message) {
        tell(message);
    }

    /** To the player's chat, or for the console to the server log. */
    private void tell(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            server.sendSystemMessage(message);
        }
    }
}
