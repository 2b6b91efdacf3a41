// Stand-in for NeoForge's PacketDistributor (the host is not rebuilt here): a connection inside one
// process, as in a single-player game. Each payload is encoded with its registered codec into a
// buffer, and the copy decoded from it is handed to the client's registered handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PacketDistributor {
    private static final Map<CustomPacketPayload.Type<?>, Consumer<CustomPacketPayload>> CLIENT_HANDLERS = new HashMap<>();

    /** Called by PayloadRegistrar for each payload type played to the client. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec,
                                                                IPayloadHandler<T> handler) {
        CLIENT_HANDLERS.put(type, payload -> {
            ByteBuf connection = Unpooled.buffer();
            codec.encode(connection, (T) payload);
            handler.handle(codec.decode(connection), new IPayloadContext() {
            });
        });
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload... payloads) {
        for (CustomPacketPayload payload : payloads) {
            Consumer<CustomPacketPayload> client = CLIENT_HANDLERS.get(payload.type());
            if (client == null)
                throw new IllegalStateException("Unregistered payload type: " + payload.type().id());
            client.accept(payload);
        }
    }
}
