// Stand-in for Fabric API (networking v1): a payload sent to a player goes through its codec (encode, then decode) to the client's receiver.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import standin.launch.Transcript;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    @SuppressWarnings("unchecked")
    public static void send(class_3222 player, class_8710 payload) {
        class_8710.class_9154<class_8710> type = (class_8710.class_9154<class_8710>) payload.method_56479();
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(type);
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        class_8710 received = codec.decode(buf);
        Transcript.count("payloads", type.id().toString());
        ClientPlayNetworking.handle(type, received);
    }
}
