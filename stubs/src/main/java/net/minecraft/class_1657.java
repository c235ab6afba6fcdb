// Stand-in for Minecraft's PlayerEntity (intermediary class_1657).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1702 hungerManager = new class_1702();
    private final List<String> messages = new ArrayList<>();
    private final List<class_1799> droppedStacks = new ArrayList<>();
    private String gameMode = "survival";
    private int permissionLevel;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    public boolean method_7337() {
        return gameMode.equals("creative");
    }

    public boolean method_7325() {
        return gameMode.equals("spectator");
    }

    public void setGameMode(String gameMode) {
        if (!List.of("survival", "creative", "spectator").contains(gameMode)) {
            throw new IllegalArgumentException("Unknown game mode " + gameMode);
        }
        this.gameMode = gameMode;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if ((method_7337() || method_7325()) && !source.method_48789(class_8103.field_42242)) {
            return false;
        }
        return super.method_5643(source, amount);
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // Records the text only and ignores overlay, unlike Minecraft, which shows it in chat or
        // the action bar.
        messages.add(message.getString());
    }

    public List<String> messages() {
        return messages;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    @Override
    protected int method_5691() {
        return permissionLevel;
    }

    public class_1799 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        // Keeps the stack in a list and returns it, where Minecraft spawns and returns an item
        // entity.
        droppedStacks.add(stack);
        return stack;
    }

    public List<class_1799> droppedStacks() {
        return droppedStacks;
    }

    public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        // Only nutrition is added here; Minecraft's eating also adds saturation.
        hungerManager.method_7580(hungerManager.method_7586() + food.nutrition());
        if (!method_7337()) {
            stack.method_7934(1);
        }
        return stack;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("foodLevel", hungerManager.method_7586());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10573("foodLevel", 99)) hungerManager.method_7580(nbt.method_10550("foodLevel"));
    }
}
