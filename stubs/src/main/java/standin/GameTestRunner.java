// Stand-in host part: runs the mods' game tests as a dedicated server would (the game cannot be had here).
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Loads the mods in the server dist and runs every {@code @GameTest} of the holders of one namespace, each on a
 * fresh empty area. The only template is "empty": an empty area (there are no structure files).
 */
public final class GameTestRunner {
    private static final BlockPos AREA_ORIGIN = new BlockPos(0, 64, 0);

    private GameTestRunner() {
    }

    /** How many tests passed and failed. */
    public record Result(int passed, int failed) {
    }

    /** Prints a line a test and the totals. */
    public static Result run(String namespace, Path gameDir) throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER, gameDir);
        MinecraftServer server = new MinecraftServer(gameDir.resolve("world"));
        server.start();
        int passed = 0;
        int failed = 0;
        for (Class<?> holder : ModLoader.modClasses()) {
            GameTestHolder annotation = holder.getAnnotation(GameTestHolder.class);
            if (annotation == null || !annotation.value().equals(namespace)) {
                continue;
            }
            PrefixGameTestTemplate prefix = holder.getAnnotation(PrefixGameTestTemplate.class);
            Method[] methods = holder.getDeclaredMethods();
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method method : methods) {
                GameTest test = method.getAnnotation(GameTest.class);
                if (test == null) {
                    continue;
                }
                String name = namespace + ":" + holder.getSimpleName().toLowerCase() + "." + method.getName().toLowerCase();
                String template = test.template().isEmpty() ? method.getName().toLowerCase() : test.template();
                if (prefix == null || prefix.value()) {
                    template = holder.getSimpleName().toLowerCase() + "." + template;
                }
                String failure = runOne(holder, method, template, new ServerLevel(server));
                if (failure == null) {
                    passed++;
                    System.out.println("PASS " + name);
                } else {
                    failed++;
                    System.out.println("FAIL " + name + ": " + failure);
                }
            }
        }
        server.stop();
        System.out.println(passed + " passed, " + failed + " failed");
        return new Result(passed, failed);
    }

    private static String runOne(Class<?> holder, Method method, String template, ServerLevel level) {
        if (!template.equals("empty")) {
            return "Missing test structure: " + template;
        }
        GameTestHelper helper = new GameTestHelper(level, AREA_ORIGIN);
        try {
            method.setAccessible(true);
            method.invoke(holder.getDeclaredConstructor().newInstance(), helper);
        } catch (InvocationTargetException e) {
            return String.valueOf(e.getCause().getMessage());
        } catch (ReflectiveOperationException e) {
            return e.toString();
        }
        // Success is checked as soon as the test method returns, with no game ticks run, so a test
        // counts as passed only if it succeeds within that call; in the game, a test keeps running
        // tick by tick until it succeeds or fails, or its timeout passes.
        return helper.hasSucceeded() ? null : "the test did not succeed";
    }

    public static void main(String[] args) throws Exception {
        Path dir = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("gametest");
        System.exit(run("veinwise", dir).failed() == 0 ? 0 : 1);
    }
}
