// Stand-in for Minecraft's PauseScreen (the game cannot be had here).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** The menu Escape opens in a world; of the game's buttons it has only "Back to Game". */
public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.translatable(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void init() {
        if (showPauseMenu) {
            Button back = addRenderableWidget(Button.builder(
                    Component.translatable("menu.returnToGame"), button -> onClose()).width(204).build());
            back.setX(width / 2 - 102);
            back.setY(height / 4 + 8);
        }
    }
}
