// Stand-in for Minecraft's ServerLevel (the game cannot be had here).
package net.minecraft.server.level;

import java.util.HashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        // Each level gets its own empty block map.
        super(new HashMap<>());
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
