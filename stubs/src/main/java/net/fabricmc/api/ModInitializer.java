// Stand-in for Fabric Loader's ModInitializer: only the members the mod calls.
package net.fabricmc.api;

/** A "main" entrypoint. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
