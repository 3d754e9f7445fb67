// Stand-in host: the integrated game (client and server in one JVM, as in single player), driven by calls
// as a player gives input. Minecraft itself cannot be had here.
package standin;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class Game {
    private static final String PLAYER_NAME = "Dev";

    public final Minecraft minecraft = new Minecraft();
    public final MinecraftServer server;
    /** The server's player while logged in. */
    public ServerPlayer player;
    private final Inventory inventory = new Inventory();
    private int permissionLevel = 4;
    private GameType gameType = GameType.SURVIVAL;
    private double mouseX;
    private double mouseY;

    private Game(Path gameDir) throws Exception {
        ModLoader.load(Dist.CLIENT, gameDir);
        server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
    }

    /** Loads the mods, starts the server on {@code <game dir>/saves/world} and logs the player in. */
    public static Game start(Path gameDir) throws Exception {
        Game game = new Game(gameDir);
        game.server.start();
        game.login();
        return game;
    }

    public void login() {
        ServerLevel level = server.overworld();
        player = new ServerPlayer(server, level, PLAYER_NAME, inventory);
        player.setUUID(UUID.nameUUIDFromBytes(PLAYER_NAME.getBytes()));
        player.setPermissionLevel(permissionLevel);
        player.setGameMode(gameType);
        LocalPlayer local = new LocalPlayer(new ClientLevel(level), PLAYER_NAME, inventory);
        local.setGameMode(gameType);
        minecraft.player = local;
        minecraft.level = (ClientLevel) local.level();
        minecraft.setConnection(new ClientPacketListener(local, player.connection));
        server.getPlayerList().placeNewPlayer(player);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(local));
    }

    public void logout() {
        server.getPlayerList().remove(player);
        disconnectClient();
    }

    /** Announces the stop to the mods, disconnects the player and closes the client's connection. */
    public void stop() {
        server.stop();
        disconnectClient();
    }

    private void disconnectClient() {
        if (minecraft.player != null) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(minecraft.player));
        }
        if (minecraft.getConnection() != null) {
            minecraft.getConnection().disconnect();
        }
        minecraft.setConnection(null);
        minecraft.setScreen(null);
        minecraft.player = null;
        minecraft.level = null;
        minecraft.hitResult = null;
    }

    /** Moves the player between the overworld and the second, empty level. */
    public void changeDimension() {
        ServerLevel from = player.serverLevel();
        ServerLevel to = from == server.overworld() ? server.nether() : server.overworld();
        player.setLevel(to);
        minecraft.level = new ClientLevel(to);
        minecraft.player.setLevel(minecraft.level);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** One game tick: the client's, then the server's. */
    public void tick() {
        if (minecraft.getConnection() != null) {
            minecraft.getConnection().handleReceived();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (minecraft.player != null) {
            KeyMapping[] hotbar = minecraft.options.keyHotbarSlots;
            for (int slot = 0; slot < hotbar.length; slot++) {
                while (hotbar[slot].consumeClick()) {
                    inventory.selected = slot;
                }
            }
            minecraft.player.tickCount++;
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        server.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** One frame: the level stages, then the open screen or the HUD. Returns what was drawn. */
    public List<String> render() {
        List<String> drawn = new ArrayList<>();
        LocalPlayer local = minecraft.player;
        if (minecraft.level != null && local != null) {
            Camera camera = new Camera(new Vec3(local.getX(), local.getY() + 1.62, local.getZ()));
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, camera));
            }
            drawn.addAll(minecraft.renderBuffers().bufferSource().takeDrawn());
        }
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        if (minecraft.screen != null) {
            minecraft.screen.render(graphics, (int) mouseX, (int) mouseY, 0.0f);
        } else {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        drawn.addAll(graphics.recorded());
        return drawn;
    }

    /**
     * A key pressed: with a screen open it goes to the screen; otherwise it sets and clicks the key mappings
     * bound to it, and Escape opens the pause screen.
     */
    public void keyDown(int key) {
        if (minecraft.screen != null) {
            minecraft.screen.keyPressed(key, 0, 0);
            return;
        }
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.getKeyCode() == key) {
                mapping.setDown(true);
                mapping.click();
            }
        }
        if (key == InputConstants.KEY_ESCAPE) {
            minecraft.setScreen(new PauseScreen(true));
        }
    }

    public void keyUp(int key) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.getKeyCode() == key) {
                mapping.setDown(false);
            }
        }
    }

    public void press(int key) {
        keyDown(key);
        keyUp(key);
    }

    public void sneak(boolean sneaking) {
        minecraft.player.setShiftKeyDown(sneaking);
    }

    /** The mouse wheel: to the open screen, or to the mods and then the hotbar. */
    public void scroll(double delta) {
        if (minecraft.screen != null) {
            minecraft.screen.mouseScrolled(mouseX, mouseY, 0.0, delta);
        } else if (!NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled()) {
            inventory.selected = Math.floorMod(inventory.selected - (int) Math.signum(delta), inventory.items.length);
        }
    }

    /** Looks at a face of a block, facing the given horizontal direction. */
    public void lookAt(BlockPos pos, Direction face, Direction facing) {
        minecraft.hitResult = new BlockHitResult(face, pos, false);
        minecraft.player.setFacing(facing);
        player.setFacing(facing);
    }

    /** Looks at the sky: no block targeted. */
    public void lookAway() {
        minecraft.hitResult = new BlockHitResult(Direction.UP, BlockPos.ZERO, true);
    }

    /** Starts breaking the looked-at block; the server hears of it on its tick. */
    public void leftClick() {
        if (minecraft.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            minecraft.getConnection().send(sender -> NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(
                    sender, hit.getBlockPos(), hit.getDirection(), PlayerInteractEvent.LeftClickBlock.Action.START)));
        }
    }

    /** A command typed in chat, run on the server's tick with the player's source. */
    public void chat(String command) {
        minecraft.getConnection().send(sender -> server.getCommands().performPrefixedCommand(
                sender.createCommandSourceStack(), command));
    }

    /** A command typed at the server console. */
    public void console(String command) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    /** The completions chat offers for a partly typed command (without the slash). */
    public List<String> complete(String partial) {
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        return dispatcher.getCompletionSuggestions(dispatcher.parse(partial, player.createCommandSourceStack()))
                .join().getList().stream().map(Suggestion::getText).toList();
    }

    /** A left mouse click on the open screen. */
    public void click(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (minecraft.screen != null) {
            minecraft.screen.mouseClicked(x, y, 0);
        }
    }

    /** Characters typed on the open screen. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (minecraft.screen != null) {
                minecraft.screen.charTyped(c, 0);
            }
        }
    }

    public void setPermissionLevel(int level) {
        permissionLevel = level;
        if (player != null) {
            player.setPermissionLevel(level);
        }
    }

    public void setGameMode(GameType type) {
        gameType = type;
        player.setGameMode(type);
        minecraft.player.setGameMode(type);
    }

    /** Puts the stack in the selected hotbar slot. */
    public void hold(ItemStack stack) {
        inventory.items[inventory.selected] = stack;
    }

    public Inventory inventory() {
        return inventory;
    }
}
