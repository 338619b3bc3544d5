// Stand-in for Minecraft 1.21.1 (Mojang names): a post-processing shader chain (no rendering: its Radius uniform is recorded).
package net.minecraft.client.renderer;

import standin.launch.Transcript;

public class PostChain {
    private final String name;

    public PostChain(String name) {
        this.name = name;
    }

    public void setUniform(String uniform, float value) {
        if (name.equals("blur") && uniform.equals("Radius")) {
            Transcript.most("blur radius", value);
        }
    }

    public void process(float partialTick) {
    }
}
