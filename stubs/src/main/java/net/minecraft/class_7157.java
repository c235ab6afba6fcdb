// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157).
package net.minecraft;

public final class class_7157 {
}
