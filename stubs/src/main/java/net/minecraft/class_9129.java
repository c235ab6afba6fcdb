// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129): only the members the mod calls.
package net.minecraft;

/** The byte buffer play payloads are written to (the registries are not needed here). */
public class class_9129 extends class_2540 {
}
