// Stand-in for Minecraft 1.21.1's chunk storage (naming-neutral): block states by position over the scene.
package standin.world;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** Holds one state per position; positions never set hold the scene's initial block. S is the loader's block state. */
public final class BlockGrid<S> {
    private final Map<Long, S> changed = new HashMap<>();
    private final Function<String, S> stateOf;

    /** stateOf gives the default state of a block id. */
    public BlockGrid(Function<String, S> stateOf) {
        this.stateOf = stateOf;
    }

    public static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    public S get(int x, int y, int z) {
        S state = changed.get(key(x, y, z));
        return state != null ? state : stateOf.apply(Scene.initialBlock(x, y, z));
    }

    /** Sets a state and returns the one it replaced. */
    public S set(int x, int y, int z, S state) {
        S old = get(x, y, z);
        changed.put(key(x, y, z), state);
        return old;
    }

    /** One above the highest position in the column whose state passes the test, or MIN_Y when none does. */
    public int height(int x, int z, java.util.function.Predicate<S> blocking) {
        for (int y = Scene.MAX_Y - 1; y >= Scene.MIN_Y; y--) {
            if (blocking.test(get(x, y, z))) {
                return y + 1;
            }
        }
        return Scene.MIN_Y;
    }
}
