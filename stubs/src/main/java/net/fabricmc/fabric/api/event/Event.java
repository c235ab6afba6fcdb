// Stand-in for Fabric API's Event: only the members the mod calls.
package net.fabricmc.fabric.api.event;

/** Holds listeners; invoker() calls them all (how results combine is the event's own). */
public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
