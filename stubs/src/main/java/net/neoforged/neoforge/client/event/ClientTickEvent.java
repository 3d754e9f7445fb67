// Stand-in for NeoForge's ClientTickEvent (the loader cannot be had here).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {

    /** Posted before the client's tick. */
    public static class Pre extends ClientTickEvent {
    }

    /** Posted after the client's tick. */
    public static class Post extends ClientTickEvent {
    }
}
