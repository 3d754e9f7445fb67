package dev.ralvatro.veinwise.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side knowledge of whether each player holds the veinwise key. This class timestamps
 * and evaluates the client's key-state updates so the server can gate vein-mining on
 * key-hold state.
 */
public final class ServerKeyState {
    /** Treat a held flag as stale if no packet arrived in the last 40 ticks. */
    private static final int STALE_TICKS = 40;

    /**
     * Both maps are keyed by player UUID, written together in set and removed together in clear.
     */
    private static final Map<UUID, Boolean> HELD = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> LAST_PACKET_TICK = new ConcurrentHashMap<>();

    private ServerKeyState() {
    }

    public static void set(ServerPlayer player, boolean held) {
        UUID id = player.getUUID();
        HELD.put(id, held);
        LAST_PACKET_TICK.put(id, player.serverLevel().getServer().getTickCount());
    }

    public static boolean isHeld(ServerPlayer player) {
        UUID id = player.getUUID();
        Integer lastTick = LAST_PACKET_TICK.get(id);
        if (lastTick == null) {
            // A player who never sent a packet is treated as not holding the key.
            return false;
        }
        int now = player.serverLevel().getServer().getTickCount();
        // A held flag expires after STALE_TICKS without a packet: a packet at tick 100 still
        // counts at tick 140 but not at 141.
        if (now - lastTick > STALE_TICKS) {
            return false;
        }
        return Boolean.TRUE.equals(HELD.get(id));
    }

    public static void clear(ServerPlayer player) {
        HELD.remove(player.getUUID());
        LAST_PACKET_TICK.remove(player.getUUID());
    }
}
