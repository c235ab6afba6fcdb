// Stand-in for Minecraft's ValueFirstEncoder (intermediary class_9143): only the members the mod calls.
package net.minecraft;

@FunctionalInterface
public interface class_9143<O, T> {
    void encode(T value, O buf);
}
