// Stand-in for Minecraft's ClientLevel (the game cannot be had here): the client's view of the same blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    public ClientLevel(ServerLevel mirrored) {
        super(mirrored);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }
}
