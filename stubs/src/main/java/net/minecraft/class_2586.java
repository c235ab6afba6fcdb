// Stand-in for Minecraft's BlockEntity (intermediary class_2586): only the members the mod calls.
package net.minecraft;

/** Only a type here (block break events pass null: no block has one). */
public abstract class class_2586 {
}
