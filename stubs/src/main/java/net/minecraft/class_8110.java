// Stand-in for Minecraft's DamageType (intermediary class_8110): only the members the mod calls.
package net.minecraft;

/** Only the type argument of the damage type tags here. */
public record class_8110(String msgId) {
}
