// Stand-in for Minecraft 1.21.1's vanilla /setblock, /fill and /summon (naming-neutral: both loaders' hosts register them).
package standin.launch;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * The vanilla commands the console needs, over a dispatcher of any source type. Coordinates are words: a number,
 * {@code ~} or {@code ~N} (relative to the source's position). Failures are thrown as the game throws them, so the
 * host's dispatcher sends them back as failure lines.
 */
public final class VanillaCommands {
    /** The maximum volume of one /fill, as in the game. */
    static final int FILL_LIMIT = 32768;

    /** What the commands do to the host's world. */
    public interface World<S> {
        /** Whether a block id ("ns:path") names a block. */
        boolean isBlock(String blockId);

        /** Sets the block; false when it was already that block or the position is outside the world. */
        boolean setBlock(int x, int y, int z, String blockId);

        /** minecraft:tnt primes TNT; any other id is a projectile that explodes with the power on its next tick. */
        void summon(String entityId, double x, double y, double z, float power);

        /** The source's position, for ~ coordinates. */
        double[] position(S source);

        /** A success line to the source. */
        void tell(S source, String text);
    }

    private VanillaCommands() {
    }

    public static <S> void register(CommandDispatcher<S> dispatcher, World<S> world) {
        dispatcher.register(LiteralArgumentBuilder.<S>literal("setblock")
                .then(words(new String[] {"x", "y", "z", "block"}, 0, context -> {
                    int[] p = blockPos(context, world, "x", "y", "z");
                    String block = block(context, world);
                    if (!world.setBlock(p[0], p[1], p[2], block)) {
                        throw new CommandSyntaxException("Could not set the block");
                    }
                    world.tell(context.getSource(), "Changed the block at " + p[0] + ", " + p[1] + ", " + p[2]);
                    return 1;
                })));
        dispatcher.register(LiteralArgumentBuilder.<S>literal("fill")
                .then(words(new String[] {"x1", "y1", "z1", "x2", "y2", "z2", "block"}, 0, context -> {
                    int[] a = blockPos(context, world, "x1", "y1", "z1");
                    int[] b = blockPos(context, world, "x2", "y2", "z2");
                    String block = block(context, world);
                    long volume = 1L;
                    for (int i = 0; i < 3; i++) {
                        volume *= Math.abs(a[i] - b[i]) + 1L;
                    }
                    if (volume > FILL_LIMIT) {
                        throw new CommandSyntaxException("Too many blocks in the specified area (maximum " + FILL_LIMIT + ", specified " + volume + ")");
                    }
                    int filled = 0;
                    for (int x = Math.min(a[0], b[0]); x <= Math.max(a[0], b[0]); x++) {
                        for (int y = Math.min(a[1], b[1]); y <= Math.max(a[1], b[1]); y++) {
                            for (int z = Math.min(a[2], b[2]); z <= Math.max(a[2], b[2]); z++) {
                                filled += world.setBlock(x, y, z, block) ? 1 : 0;
                            }
                        }
                    }
                    if (filled == 0) {
                        throw new CommandSyntaxException("No blocks were filled");
                    }
                    world.tell(context.getSource(), "Successfully filled " + filled + " block(s)");
                    return filled;
                })));
        SummonCommand<S> summon = new SummonCommand<>(world);
        RequiredArgumentBuilder<S, String> z = RequiredArgumentBuilder.<S, String>argument("z", StringArgumentType.word()).executes(summon::run)
                .then(RequiredArgumentBuilder.<S, String>argument("power", StringArgumentType.word()).executes(summon::run));
        dispatcher.register(LiteralArgumentBuilder.<S>literal("summon")
                .then(RequiredArgumentBuilder.<S, String>argument("entity", StringArgumentType.word())
                        .then(RequiredArgumentBuilder.<S, String>argument("x", StringArgumentType.word())
                                .then(RequiredArgumentBuilder.<S, String>argument("y", StringArgumentType.word()).then(z)))));
    }

    /** Word arguments named[from..], the command on the last. */
    private static <S> ArgumentBuilder<S, ?> words(String[] names, int from, com.mojang.brigadier.Command<S> command) {
        RequiredArgumentBuilder<S, String> node = RequiredArgumentBuilder.argument(names[from], StringArgumentType.word());
        return from == names.length - 1 ? node.executes(command) : node.then(words(names, from + 1, command));
    }

    private record SummonCommand<S>(World<S> world) {
        int run(CommandContext<S> context) throws CommandSyntaxException {
            String entity = id(StringArgumentType.getString(context, "entity"));
            double[] origin = world.position(context.getSource());
            // whole numbers mean the block's centre for x and z, as the game's position argument does
            double x = coordinate(context, "x", origin[0], true);
            double y = coordinate(context, "y", origin[1], false);
            double z = coordinate(context, "z", origin[2], true);
            float power = 4.0F;
            if (context.arguments.containsKey("power")) {
                power = (float) number(StringArgumentType.getString(context, "power"));
            }
            world.summon(entity, x, y, z, power);
            world.tell(context.getSource(), "Summoned new " + entity);
            return 1;
        }
    }

    private static <S> String block(CommandContext<S> context, World<S> world) throws CommandSyntaxException {
        String block = id(StringArgumentType.getString(context, "block"));
        if (!world.isBlock(block)) {
            throw new CommandSyntaxException("Unknown block type '" + block + "'");
        }
        return block;
    }

    private static <S> int[] blockPos(CommandContext<S> context, World<S> world, String x, String y, String z) throws CommandSyntaxException {
        double[] origin = world.position(context.getSource());
        return new int[] {blockCoordinate(context, x, origin[0]), blockCoordinate(context, y, origin[1]), blockCoordinate(context, z, origin[2])};
    }

    private static int blockCoordinate(CommandContext<?> context, String name, double origin) throws CommandSyntaxException {
        String word = StringArgumentType.getString(context, name);
        if (word.startsWith("~")) {
            return (int) Math.floor(origin + (word.length() == 1 ? 0.0D : number(word.substring(1))));
        }
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + word + "'");
        }
    }

    private static double coordinate(CommandContext<?> context, String name, double origin, boolean centre) throws CommandSyntaxException {
        String word = StringArgumentType.getString(context, name);
        if (word.startsWith("~")) {
            return origin + (word.length() == 1 ? 0.0D : number(word.substring(1)));
        }
        double value = number(word);
        return centre && !word.contains(".") ? value + 0.5D : value;
    }

    private static double number(String word) throws CommandSyntaxException {
        try {
            double value = Double.parseDouble(word);
            if (Double.isFinite(value) && !word.endsWith("d") && !word.endsWith("f") && !word.endsWith("D") && !word.endsWith("F")) {
                return value;
            }
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new CommandSyntaxException("Invalid double '" + word + "'");
    }

    /** A bare id is in the minecraft namespace. */
    private static String id(String word) {
        return word.contains(":") ? word : "minecraft:" + word;
    }
}
