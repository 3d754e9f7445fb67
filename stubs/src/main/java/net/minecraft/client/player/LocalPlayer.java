// Stand-in for Minecraft's LocalPlayer (the game cannot be had here).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private boolean shiftKeyDown;

    public LocalPlayer(ClientLevel level, String name, Inventory inventory) {
        super(level, name, inventory);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** Adds the message to the chat, or to the action bar line above the hotbar. */
    public void displayClientMessage(Component message, boolean overlay) {
        Minecraft.getInstance().chatLines.add((overlay ? "[action bar] " : "") + message.getString());
    }
}
