// Stand-in for Minecraft's Language (intermediary class_2477).
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class class_2477 {
    private static final Pattern LANG_FILE = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
    private static class_2477 instance;
    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = translations;
    }

    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            instance = new class_2477(load());
        }
        return instance;
    }

    public String method_4679(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }

    private static Map<String, String> load() {
        ClassLoader loader = class_2477.class.getClassLoader();
        Map<String, String> translations = new HashMap<>();
        try {
            TreeSet<String> namespaces = new TreeSet<>();
            // Collects every namespace on the class path that ships an en_us.json, while vanilla's
            // default instance reads only the minecraft namespace.
            for (URL root : Collections.list(loader.getResources("assets"))) {
                namespaces.addAll(namespacesUnder(root));
            }
            for (String namespace : namespaces) {
                for (URL file : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        // Values are stored exactly as written, without the real loader's
                        // rewriting of %d and %f tokens to %s. A key defined in several files
                        // keeps the value read last.
                        json.entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
        return translations;
    }

    private static TreeSet<String> namespacesUnder(URL root) throws IOException {
        TreeSet<String> namespaces = new TreeSet<>();
        if (root.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().forEach(entry -> {
                    Matcher matcher = LANG_FILE.matcher(entry.getName());
                    if (matcher.matches()) namespaces.add(matcher.group(1));
                });
            }
        } else if (root.getProtocol().equals("file")) {
            try (Stream<Path> dirs = Files.list(Path.of(java.net.URI.create(root.toString())))) {
                dirs.filter(dir -> Files.isRegularFile(dir.resolve("lang/en_us.json")))
                        .forEach(dir -> namespaces.add(dir.getFileName().toString()));
            }
        }
        return namespaces;
    }
}
