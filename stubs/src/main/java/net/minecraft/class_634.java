// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): only the members the mod calls.
package net.minecraft;

public class class_634 {
}
