// Stand-in for FML's mod loader (the loader cannot be had here).
package net.neoforged.fml;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.slf4j.Logger;

/**
 * Finds every {@code META-INF/neoforge.mods.toml} on the classpath, builds the {@code @Mod} classes of the
 * running dist, registers the {@code @EventBusSubscriber} classes and posts the mod-bus registration events.
 */
public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);

    private static List<Class<?>> modClasses = List.of();
    private static final List<Object> modInstances = new ArrayList<>();

    private ModLoader() {
    }

    /** Loads the mods for the dist with a new game bus and returns the mods' bus. */
    public static IEventBus load(Dist dist, Path gameDir) throws IOException, ReflectiveOperationException {
        FMLPaths.loadAbsolutePaths(gameDir);
        // The game bus is replaced on every load here, while NeoForge's own game bus is one final
        // field that is never swapped.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        NetworkRegistry.reset();

        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> ids = new ArrayList<>();
        List<Class<?>> classes = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = toml.openStream()) {
                // Only the [[mods]] tables name mods; the dependency tables name what they need.
                for (String table : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("(?m)^(?=\\s*\\[)")) {
                    Matcher matcher = MOD_ID.matcher(table);
                    if (table.strip().startsWith("[[mods]]") && matcher.find()) {
                        ids.add(matcher.group(1));
                    }
                }
            }
            // Classes are scanned only beside tomls in directories, so a mod packed in a jar is
            // listed but its classes are not found, unlike FML, which loads mods from jars.
            if ("file".equals(toml.getProtocol())) {
                classes.addAll(scan(Path.of(URI.create(toml.toString())).getParent().getParent(), loader));
            }
        }
        LOGGER.info("Loading {} mods: {}", ids.size(), ids);
        ModList.set(ids);
        Language.reload();
        modClasses = List.copyOf(classes);
        modInstances.clear();

        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && List.of(mod.dist()).contains(dist)) {
                // Only a public constructor that takes just the mod bus is used here, while
                // NeoForge also accepts constructors that take the mod container or the dist.
                modInstances.add(type.getConstructor(IEventBus.class).newInstance(modBus));
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        return modBus;
    }

    /** The classes found beside the mods' tomls by the last load. */
    public static List<Class<?>> modClasses() {
        return modClasses;
    }

    /** The {@code @Mod} objects the last load built. */
    public static List<Object> modInstances() {
        return modInstances;
    }

    private static List<Class<?>> scan(Path root, ClassLoader loader) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return found;
    }
}
