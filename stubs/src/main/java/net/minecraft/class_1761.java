// Stand-in for Minecraft's ItemGroup (intermediary class_1761): only the members the mod calls.
package net.minecraft;

/** Only a type here: the host lists a tab's entries through class_7704. */
public final class class_1761 {
    private class_1761() {
    }

    public interface class_7704 {
        void method_45421(class_1935 item);
    }
}
