// Stand-in for Fabric Loader's class loader (the loader is not served here). It is the JVM's system
// class loader in every run of the stand-in game (-Djava.system.class.loader): it defines the game's,
// the mods' and the tests' classes itself, after the Mixin library has applied the mixin configs that
// each fabric.mod.json names. Libraries and this package come from the parent loader.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class GameClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.", "com.google.", "org.slf4j.", "org.junit.",
            "org.opentest4j.", "org.apiguardian.", "org.apache.", "org.jetbrains.", "org.jspecify.",
            "org.joml.", "net.fabricmc.loader.impl.launch."};

    static {
        registerAsParallelCapable();
    }

    private IMixinTransformer transformer;
    private boolean booting;

    public GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = readClass(name);
                bytes = bytes != null ? transform(name, bytes) : generate(name);
                if (bytes == null) return super.loadClass(name, resolve);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private byte[] readClass(String name) throws ClassNotFoundException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    private synchronized byte[] transform(String name, byte[] bytes) {
        if (booting) return bytes;
        if (transformer == null) bootMixin();
        return transformer.transformClassBytes(name, name, bytes);
    }

    /** A class that Mixin makes, such as a mixin's inner class copied into its target. */
    private synchronized byte[] generate(String name) {
        if (booting || transformer == null) return null;
        return transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
    }

    /**
     * Once per JVM: the mixin configs of every fabric.mod.json, on the client side, moved through
     * the INIT and DEFAULT phases as the real loader does.
     */
    private void bootMixin() {
        booting = true;
        try {
            MixinBootstrap.init();
            Enumeration<URL> mods = getParent().getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                try (InputStream in = mods.nextElement().openStream()) {
                    JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (!mod.has("mixins")) continue;
                    for (JsonElement config : mod.getAsJsonArray("mixins")) {
                        Mixins.addConfiguration(config.getAsString());
                    }
                }
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = (IMixinTransformer) MixinServiceStandIn.transformerFactory().createTransformer();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Mixin could not be started", e);
        } finally {
            booting = false;
        }
    }
}
