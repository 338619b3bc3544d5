// Stand-in for Fabric API: an event holds its listeners; whoever fires it calls invoker().
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invoker;

    /** The function builds one listener that calls every given listener in registration order. */
    public Event(Function<List<T>, T> invoker) { this.invoker = invoker; }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker.apply(List.copyOf(listeners)); }
}
