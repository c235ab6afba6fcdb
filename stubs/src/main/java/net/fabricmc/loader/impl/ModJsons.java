// Stand-in for Fabric Loader's mod discovery: reads every fabric.mod.json on the class path.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ModJsons {
    private ModJsons() {
    }

    static List<JsonObject> all() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            // The stubs jar may be on the class path twice (as the agent too): each mod id once.
            Set<String> ids = new HashSet<>();
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    if (ids.add(mod.get("id").getAsString())) {
                        mods.add(mod);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mods.sort((a, b) -> Boolean.compare(!isApi(a), !isApi(b)));
        return mods;
    }

    static List<String> strings(JsonObject object, String field, String key) {
        List<String> result = new ArrayList<>();
        if (object == null || !object.has(field)) {
            return result;
        }
        JsonArray array = object.getAsJsonArray(field);
        for (JsonElement element : array) {
            // An object entry contributes only its key's value; other fields such as a mixin
            // config's environment are ignored, while Fabric Loader skips configs meant for the
            // other side.
            result.add(element.isJsonObject() ? element.getAsJsonObject().get(key).getAsString() : element.getAsString());
        }
        return result;
    }

    private static boolean isApi(JsonObject mod) {
        return mod.has("id") && mod.get("id").getAsString().equals("galdelix_api");
    }
}
