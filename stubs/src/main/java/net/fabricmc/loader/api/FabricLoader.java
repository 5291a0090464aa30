// Stand-in for Fabric Loader's FabricLoader: the mods' fabric.mod.json files on the classpath and the config folder run/config.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Every fabric.mod.json on the classpath, parsed. */
    public List<JsonObject> modJsons() {
        List<JsonObject> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    out.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    public Optional<ModContainer> getModContainer(String id) {
        // Only the version is read here, and every call parses all fabric.mod.json files anew,
        // where Fabric Loader resolves mods once at start.
        return modJsons().stream().filter(j -> id.equals(j.get("id").getAsString())).findFirst()
                .map(j -> () -> new ModMetadata() {
                    public Version getVersion() { return () -> j.get("version").getAsString(); }
                });
    }

    public Path getConfigDir() {
        return Path.of("run", "config");
    }
}
