// Stand-in for NeoForge 21.1 (1.21.1): client tick events.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted after the client has ticked. */
    public static class Post extends ClientTickEvent {
    }
}
