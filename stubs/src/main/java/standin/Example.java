// Stand-in host example (the game cannot be had here): one vein mined as a player would mine it.
package standin;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Starts the game in a folder (default {@code run/}), mines a small coal vein and prints what happened. */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        Game game = Game.start(Path.of(args.length > 0 ? args[0] : "run"));
        ServerLevel level = game.server.overworld();
        // A coal vein three blocks north of the player.
        List<BlockPos> vein = List.of(new BlockPos(0, 0, -3), new BlockPos(1, 0, -3), new BlockPos(0, 1, -3),
                new BlockPos(1, 1, -4), new BlockPos(0, 0, -4), new BlockPos(-1, 1, -3));
        for (BlockPos pos : vein) {
            level.setBlockAndUpdate(pos, (pos.getZ() == -4 ? Blocks.DEEPSLATE_COAL_ORE : Blocks.COAL_ORE).defaultBlockState());
        }
        game.hold(new ItemStack(Items.IRON_PICKAXE));

        game.keyDown(InputConstants.KEY_B);
        game.lookAt(vein.get(0), Direction.SOUTH, Direction.NORTH);
        game.tick(2);
        System.out.println("HUD while the key is held:");
        game.render().stream().filter(line -> line.startsWith("text")).forEach(line -> System.out.println("  " + line));

        game.leftClick();
        for (int ticks = 0; ticks < 20 && vein.stream().anyMatch(pos -> !level.getBlockState(pos).isAir()); ticks++) {
            game.tick();
        }
        game.keyUp(InputConstants.KEY_B);
        game.tick();

        System.out.println("Blocks mined: " + vein.stream().filter(pos -> level.getBlockState(pos).isAir()).count()
                + " of " + vein.size());
        System.out.println("At the player's feet:");
        level.getEntities().forEach(entity -> System.out.println("  " + entity));
        System.out.println("Pickaxe: " + game.player.getMainHandItem() + ", "
                + game.player.getMainHandItem().getDamageValue() + " damage");
        game.stop();
        Path config = game.server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT)
                .resolve("serverconfig").resolve("veinwise-server.json");
        System.out.println("Config file " + config + ":");
        System.out.println(Files.readString(config));
    }
}
