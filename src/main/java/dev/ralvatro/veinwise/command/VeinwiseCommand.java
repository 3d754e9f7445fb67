/*
 * Builds the /veinwise command tree when the command-registration event fires, linking each branch
 * to the config and shape stores and to the network payloads. The bare command pushes the current
 * config to the caller, then asks the client to open the menu. The shape branch checks an id
 * against Shapes and the config, stores it per player and echoes it back. Reload re-reads the
 * world's config file and pushes the result to every client.
 */
package dev.ralvatro.veinwise.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.ralvatro.veinwise.config.ConfigManager;
import dev.ralvatro.veinwise.net.ConfigSyncPayload;
import dev.ralvatro.veinwise.net.OpenConfigScreenPayload;
import dev.ralvatro.veinwise.net.ShapeSyncPayload;
import dev.ralvatro.veinwise.server.PlayerShapeState;
import dev.ralvatro.veinwise.shape.Shape;
import dev.ralvatro.veinwise.shape.Shapes;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The {@code /veinwise} command tree.
 *
 * <ul>
 *   <li>{@code /veinwise} — sync the config and open the config menu</li>
 *   <li>{@code /veinwise shape <id>} — set your personal shape (tab-completes shape ids)</li>
 *   <li>{@code /veinwise reload} — re-read the config from disk (op level 2, console allowed)</li>
 * </ul>
 */
@EventBusSubscriber(modid = "veinwise")
public final class VeinwiseCommand {

    private VeinwiseCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.literal("veinwise")
                // /veinwise opens the config menu
                .executes(ctx -> {
                    // Only a player can open the menu; from the console this throws, and Brigadier
                    // reports the command as failed.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    // The edit flag is judged against the permission level in the live config at
                    // call time, so a later config change applies only on the next opening.
                    boolean admin = player.hasPermissions(ConfigManager.get().configGuiPermissionLevel);
                    // The config is sent before the open request so the client cache already holds
                    // current values when the screen builds.
                    PacketDistributor.sendToPlayer(player, new ConfigSyncPayload(ConfigManager.GSON.toJson(ConfigManager.get())));
                    PacketDistributor.sendToPlayer(player, new OpenConfigScreenPayload(admin));
                    ctx.getSource().sendSuccess(
                            () -> Component.translatable("veinwise.command.opening"), false);
                    return 1;
                })
                // /veinwise shape <id>
                .then(Commands.literal("shape")
                        .then(Commands.argument("shape", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                        Shapes.all().stream().map(Shape::id).toList(), builder))
                                .executes(ctx -> {
                                    // Also player-only, since the chosen shape is stored per
                                    // player.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    String shapeId = StringArgumentType.getString(ctx, "shape");

                                    // Unknown ids are checked before the enabled flag, so a typo
                                    // gets the unknown message rather than the disabled one;
                                    // returning 0 marks the command as failed.
                                    if (Shapes.get(shapeId) == null) {
                                        ctx.getSource().sendFailure(
                                                Component.translatable("veinwise.command.shape.unknown", shapeId));
                                        return 0;
                                    }
                                    if (!Shapes.isEnabled(ConfigManager.get(), shapeId)) {
                                        ctx.getSource().sendFailure(
                                                Component.translatable("veinwise.command.shape.disabled", shapeId));
                                        return 0;
                                    }

                                    // The server store is updated first, then the same id is
                                    // echoed so the client's shape state matches it.
                                    PlayerShapeState.set(player, shapeId);
                                    PacketDistributor.sendToPlayer(player, new ShapeSyncPayload(shapeId));
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("veinwise.command.shape.set",
                                                    Component.translatable("veinwise.shape." + shapeId)), false);
                                    return 1;
                                })))
                // /veinwise reload
                .then(Commands.literal("reload")
                        .requires(src -> src.hasPermission(2))
                        .executes(ctx -> {
                            // load resolves the file under the world root; on a read or parse
                            // failure it leaves defaults active and returns false.
                            boolean loaded = ConfigManager.load(ctx.getSource().getServer().getWorldPath(LevelResource.ROOT));
                            // resync every connected client with the fresh copy
                            PacketDistributor.sendToAllPlayers(new ConfigSyncPayload(ConfigManager.GSON.toJson(ConfigManager.get())));
                            // The broadcast above runs even when loading failed, so clients then
                            // receive the fallback defaults.
                            if (!loaded) {
                                ctx.getSource().sendFailure(Component.translatable("veinwise.command.reload.failed"));
                                return 0;
                            }
                            // Passing true also relays the success message to other operators.
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("veinwise.command.reload.done"), true);
                            return 1;
                        })));
    }
}
