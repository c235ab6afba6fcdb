// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157): only the members the mod calls.
package net.minecraft;

/** Only a type here: command registration callbacks receive one. */
public final class class_7157 {
}
