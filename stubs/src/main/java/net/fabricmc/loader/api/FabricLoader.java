// Stand-in for Fabric Loader (not served here): the game folder, and the entrypoints that each
// fabric.mod.json on the class path names. Its mixins are applied by GameClassLoader.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of(".").toAbsolutePath();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Fabric Loader also creates this folder when it is missing; here the path is only resolved.
     */
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /**
     * Sets the game folder, then runs every mod's "main" entrypoints and then its "client" ones.
     */
    public void launch(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath();
        try {
            for (String kind : new String[] {"main", "client"}) {
                for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                    JsonObject mod;
                    try (InputStream in = url.openStream()) {
                        mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    }
                    JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has(kind)) continue;
                    for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                        // Each entry must be a plain class name with a public no-argument
                        // constructor, while Fabric Loader also accepts adapter objects and
                        // Class::member references.
                        Object init = Class.forName(entry.getAsString()).getConstructor().newInstance();
                        if (kind.equals("main")) ((ModInitializer) init).onInitialize();
                        else ((ClientModInitializer) init).onInitializeClient();
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A mod's entrypoint could not be created", e);
        }
    }
}
