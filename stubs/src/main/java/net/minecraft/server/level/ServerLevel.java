// Stand-in for Minecraft's ServerLevel (the game cannot be had here).
package net.minecraft.server.level;

import java.util.HashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final String dimension;

    public ServerLevel(MinecraftServer server, String dimension) {
        super(new HashMap<>());
        this.server = server;
        this.dimension = dimension;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String dimension() {
        return dimension;
    }
}
