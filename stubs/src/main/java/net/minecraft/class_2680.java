// Stand-in for Minecraft's BlockState (intermediary class_2680).
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.contains(block);
    }

    public class_3610 method_26227() {
        return block.method_9545(this);
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
