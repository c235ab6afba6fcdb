// Stand-in for Fabric Loader's ClientModInitializer: only the members the mod calls.
package net.fabricmc.api;

/** A "client" entrypoint. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
