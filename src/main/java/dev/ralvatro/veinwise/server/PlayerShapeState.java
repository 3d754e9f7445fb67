/*
 * Remembers each player's chosen shape id by UUID; get falls back to "shapeless" until set is
 * called, and clear forgets the choice so the next get returns that default again.
 */
package dev.ralvatro.veinwise.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerShapeState {
    private static final Map<UUID, String> SHAPES = new HashMap<>();

    private PlayerShapeState() {
    }

    public static String get(ServerPlayer player) {
        return SHAPES.getOrDefault(player.getUUID(), "shapeless");
    }

    public static void set(ServerPlayer player, String shapeId) {
        SHAPES.put(player.getUUID(), shapeId);
    }

    public static void clear(ServerPlayer player) {
        SHAPES.remove(player.getUUID());
    }
}
