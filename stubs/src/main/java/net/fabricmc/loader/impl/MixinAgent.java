// Stand-in for Fabric Loader's Mixin bootstrap (Knot): a java agent applying the mods' mixins.
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Premain-Class: boots Mixin (client side), adds every fabric.mod.json's mixin configs and
 * transforms each net/minecraft and GeckoLib class as it loads. A mixin that fails to apply stops the JVM.
 */
public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : ModJsons.all()) {
            for (String config : ModJsons.strings(mod, "mixins", "config")) {
                Mixins.addConfiguration(config);
            }
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                // Only classes under net/minecraft/ and software/bernie/geckolib/ are transformed,
                // and redefinitions are skipped; Fabric's Knot loader runs Mixin on every class it
                // loads.
                if (className == null || !className.startsWith("net/minecraft/") && !className.startsWith("software/bernie/geckolib/") || redefined != null) {
                    return null;
                }
                try {
                    String name = className.replace('/', '.');
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable e) {
                    System.err.println("Mixin failed on " + className + ":");
                    e.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
