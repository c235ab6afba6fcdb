// Stand-in for Minecraft's FoodComponent (intermediary class_4174).
package net.minecraft;

public record class_4174(int nutrition, float saturation) {
}
