// Stand-in for Minecraft 1.21.1's explosion block computation (naming-neutral): rays from the centre.
package standin.world;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.DoubleSupplier;

/**
 * As vanilla: rays from the centre towards the 16x16x16 grid's surface; each starts with radius x (0.7 .. 1.3),
 * loses (resistance + 0.3) x 0.3 per block it crosses and 0.225 per 0.3-block step; each position reached with
 * strength left is in the list (air included), in the order first reached.
 */
public final class ExplosionRays {
    /** Resistance at a block: NaN outside the world (the ray stops), negative for air with no fluid. */
    public interface Resistance {
        float at(int x, int y, int z);
    }

    private ExplosionRays() {
    }

    /** The positions to blow, each {x, y, z}; random gives values in [0, 1). */
    public static List<int[]> compute(double cx, double cy, double cz, float radius, Resistance world, DoubleSupplier random) {
        Set<Long> seen = new LinkedHashSet<>();
        List<int[]> out = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) {
                        continue;
                    }
                    double dx = i / 15.0D * 2.0D - 1.0D, dy = j / 15.0D * 2.0D - 1.0D, dz = k / 15.0D * 2.0D - 1.0D;
                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    dx /= len;
                    dy /= len;
                    dz /= len;
                    float strength = radius * (0.7F + (float) random.getAsDouble() * 0.6F);
                    double x = cx, y = cy, z = cz;
                    for (; strength > 0.0F; strength -= 0.22500001F) {
                        int bx = (int) Math.floor(x), by = (int) Math.floor(y), bz = (int) Math.floor(z);
                        float resistance = world.at(bx, by, bz);
                        if (Float.isNaN(resistance)) {
                            break;
                        }
                        if (resistance >= 0.0F) {
                            strength -= (resistance + 0.3F) * 0.3F;
                        }
                        if (strength > 0.0F && seen.add(((long) bx & 0x3FFFFFFL) << 38 | ((long) bz & 0x3FFFFFFL) << 12 | (by & 0xFFFL))) {
                            out.add(new int[]{bx, by, bz});
                        }
                        x += dx * 0.3D;
                        y += dy * 0.3D;
                        z += dz * 0.3D;
                    }
                }
            }
        }
        return out;
    }
}
