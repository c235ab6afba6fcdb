// Stand-in for Minecraft's FoodComponent (intermediary class_4174): only the members the mod calls.
package net.minecraft;

public record class_4174(int nutrition, float saturation) {
}
