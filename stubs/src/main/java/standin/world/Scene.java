// Stand-in for the shared scene of both loader stand-ins (naming-neutral): floor, build height, player, config dir.
package standin.world;

/** The scene both integrated games start with. */
public final class Scene {
    public static final String FLOOR_BLOCK = "minecraft:stone";
    public static final String AIR = "minecraft:air";
    public static final int FLOOR_Y = 0;
    /** The floor covers |x|, |z| up to this. */
    public static final int FLOOR_HALF = 64;
    /** Build height: MIN_Y inclusive, MAX_Y exclusive. */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    /** Chunks within this many chunks of the spawn chunk (0, 0) are loaded. */
    public static final int LOADED_CHUNKS = 12;
    public static final String PLAYER_NAME = "Player";
    public static final int PLAYER_OP_LEVEL = 4;
    public static final double PLAYER_X = 0.5, PLAYER_Y = 1.0, PLAYER_Z = 0.5;
    public static final float PLAYER_YAW = 0.0F, PLAYER_PITCH = 0.0F;
    public static final String CONFIG_DIR = "config";
    /** Vanilla sends explosion packets to players within this distance. */
    public static final double EXPLOSION_PACKET_RANGE = 64.0D;

    private Scene() {
    }

    /** The block id the untouched scene holds at a position: the floor stands on a layer of bedrock. */
    public static String initialBlock(int x, int y, int z) {
        if (Math.abs(x) > FLOOR_HALF || Math.abs(z) > FLOOR_HALF) {
            return AIR;
        }
        return y == FLOOR_Y ? FLOOR_BLOCK : y == FLOOR_Y - 1 ? "minecraft:bedrock" : AIR;
    }

    public static boolean insideBuildHeight(int y) {
        return y >= MIN_Y && y < MAX_Y;
    }

    public static boolean chunkLoaded(int blockX, int blockZ) {
        return Math.abs(blockX >> 4) <= LOADED_CHUNKS && Math.abs(blockZ >> 4) <= LOADED_CHUNKS;
    }
}
