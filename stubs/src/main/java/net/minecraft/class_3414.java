// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): SoundEvent.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

import standin.launch.Transcript;
import standin.world.Assets;

public record class_3414(class_2960 id) {
    private static final Set<String> WARNED = new HashSet<>();

    public static class_3414 method_47908(class_2960 id) { return new class_3414(id); }

    /** For the levels: counts a played sound; one missing from its sounds.json is warned about, once. */
    static void played(String category, class_3414 sound) {
        String id = sound.id.toString();
        if (!Assets.hasSound(id) && WARNED.add(id)) Transcript.print("[warn] Unable to play unknown soundEvent: " + id);
        Transcript.count(category, id);
    }
}
