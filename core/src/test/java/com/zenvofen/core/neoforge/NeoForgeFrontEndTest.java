/*
 * Exercises NeoForge-side classes directly on an in-memory server level. It checks the order of
 * material rules, how one blast cell's pressure breaks glass or opens and breaks doors, and that
 * turning wave destruction off leaves blocks alone but still pushes a player. Setup points FML
 * paths at a temporary directory, initializes the core with the NeoForge platform on a new mod bus
 * and posts a particle-type RegisterEvent before creating the level. hit feeds applyBlastImpact a
 * single cell, and setWaveDestruction rewrites the properties file and reloads the config.
 */
package com.zenvofen.core.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.explosion.ExplosionType;
import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.physics.BlastCell;
import com.zenvofen.core.physics.BlastRuntimeState;
import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The NeoForge front end's own rules, through its classes on the stand-in world, without mixins. */
class NeoForgeFrontEndTest {
    @TempDir
    static Path dir;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        // Must come before init so the config file resolves under dir.
        FMLPaths.loadAbsolutePaths(dir);
        IEventBus modBus = BusBuilder.builder().build();
        ZenvofenCore.init(new NeoForgePlatform(modBus));
        // Posts the particle-type registration to the bus the platform was given, so listeners it
        // added there during init receive it.
        modBus.post(new RegisterEvent(Registries.PARTICLE_TYPE));
        level = new ServerLevel();
    }

    static BlockState block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace(id)).defaultBlockState();
    }

    @Test
    void materialRulesApplyInOrder() {
        // A waterlogged oak slab gives WATER rather than its wood material, so the waterlogged
        // rule comes first.
        assertEquals(MaterialType.WATER, NeoForgeExplosionHooks.resolveMaterial(block("oak_slab").setValue(BlockStateProperties.WATERLOGGED, true)));
        // Iron and oak doors land on METAL and WOOD, the nether brick fence on WOOD, and a chest
        // matches no rule and falls to GENERIC.
        String[][] expected = {
            {"air", "AIR"}, {"water", "WATER"}, {"glass_pane", "GLASS"}, {"oak_leaves", "LEAVES"}, {"dandelion", "PLANT"}, {"sweet_berry_bush", "PLANT"},
            {"torch", "PLANT"}, {"sand", "SAND"}, {"gravel", "GRAVEL"}, {"grass_block", "DIRT"}, {"oak_log", "WOOD"}, {"obsidian", "OBSIDIAN"},
            {"iron_door", "METAL"}, {"oak_door", "WOOD"}, {"nether_brick_fence", "WOOD"}, {"iron_block", "METAL"},
            {"bricks", "CONCRETE"}, {"stone", "STONE"}, {"chest", "GENERIC"}};
        for (String[] row : expected) {
            // The block id is the failure message, so a broken row names itself.
            assertEquals(MaterialType.valueOf(row[1]), NeoForgeExplosionHooks.resolveMaterial(block(row[0])), row[0]);
        }
    }

    /** Puts the block at (x, 1, 0) and lets a cell of the given pressure, flowing along +z, reach it. */
    static BlockState hit(String id, int x, float pressure, long seed) {
        BlockPos pos = new BlockPos(x, 1, 0);
        level.setBlock(pos, block(id), 3);
        // The blast centre sits centred on the block's x at z -3, behind the cell, with power 4,
        // the given seed and the TNT profile.
        BlastEventData blast = new BlastEventData(UUID.randomUUID(), level, "minecraft:overworld", new Vec3d(x + 0.5D, 1.5D, -3.0D),
                4.0F, "minecraft:tnt", seed, 0L, false, ExplosionProfileRegistry.get(ExplosionType.TNT));
        // A single cell at the block's own position, flowing along +z, whose second value is four
        // times the pressure, so only this block and entities the cell samples are affected.
        ZenvofenCore.platform().applyBlastImpact(blast, new BlastCell(new CellPos(x, 1, 0), pressure, pressure * 4.0F, 1.0D,
                new Vec3d(0.0D, 0.0D, 1.0D), 0.0F, MaterialType.GENERIC, false, false));
        return level.getBlockState(pos);
    }

    @Test
    void waveBreaksGlassAboveItsThresholdAndOpensDoorsInsideTheirWindow() {
        // Glass resists 6 (breaks above 6.9); wood 22 (a door opens above 6.16 up to 25.3, breaks beyond).
        assertTrue(hit("glass", 0, 6.5F, 1L).is(block("glass").getBlock()));
        // 7.5 exceeds glass's 6.9 and breaks it, while 6.5 one line up stays below; both break
        // limits are 1.15 times the resistance (6 and 22), and the door opens from 0.28 times 22.
        assertTrue(hit("glass", 2, 7.5F, 1L).isAir());
        // 5.0 is under the door's 6.16, so it stays shut.
        assertFalse(hit("oak_door", 4, 5.0F, 1L).getValue(BlockStateProperties.OPEN));
        // 15.0 lies inside 6.16..25.3, so the door opens.
        assertTrue(hit("oak_door", 6, 15.0F, 1L).getValue(BlockStateProperties.OPEN));
        // 30.0 exceeds 25.3, so the door is destroyed.
        assertTrue(hit("oak_door", 8, 30.0F, 1L).isAir());
        // an unbreakable block of a non-full shape stays, however strong the wave
        assertTrue(hit("end_portal_frame", 10, 5000.0F, 1L).is(block("end_portal_frame").getBlock()));
    }

    @Test
    void withoutWaveDestructionOnlyEntitiesArePushed() throws IOException {
        // The try/finally turns destruction back on, because the config file is shared by every
        // test in the class.
        setWaveDestruction(false);
        try {
            // The player stands on the column of the glass cell at x 10.
            ServerPlayer player = new ServerPlayer(level, "Player", 4);
            player.setPos(10.5D, 1.0D, 0.5D);
            level.addNewPlayer(player);
            long seed = 0L;
            // Searches upward from 0 for the first seed that makes cell (10, 1, 0) sample
            // entities; otherwise the push check could fail for that seed alone.
            while (!BlastRuntimeState.shouldSampleEntities(seed, new CellPos(10, 1, 0))) {
                seed++;
            }
            // 40.0 is far over glass's limit, yet the block stays because destruction is off.
            assertTrue(hit("glass", 10, 40.0F, seed).is(block("glass").getBlock()));
            // 15.0 would open the door with destruction on, but here it stays closed.
            assertFalse(hit("oak_door", 12, 15.0F, seed).getValue(BlockStateProperties.OPEN));
            // The player gains +z speed along the cell's flow and is marked hurt.
            assertTrue(player.getDeltaMovement().z > 0.0D && player.hurtMarked);
        } finally {
            setWaveDestruction(true);
        }
    }

    static void setWaveDestruction(boolean allowed) throws IOException {
        Path file = dir.resolve("config/zenvofen-core.properties");
        Properties properties = new Properties();
        try (Reader in = Files.newBufferedReader(file)) {
            properties.load(in);
        }
        // Only this key changes; the other loaded values are written back as read.
        properties.setProperty("allowBlockDestructionByWave", Boolean.toString(allowed));
        try (Writer out = Files.newBufferedWriter(file)) {
            properties.store(out, null);
        }
        // Rereads the rewritten file so the new setting takes effect at once.
        ZenvofenCore.reloadConfig();
    }
}
