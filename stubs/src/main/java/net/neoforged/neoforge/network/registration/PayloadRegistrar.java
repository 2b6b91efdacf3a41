// Stand-in for NeoForge's PayloadRegistrar (the host is not rebuilt here).
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec,
                                                                         IPayloadHandler<T> handler) {
        // Registering a type twice silently replaces its handler in this stub, unlike NeoForge,
        // which rejects a duplicate registration.
        PacketDistributor.register(type, codec, handler);
        return this;
    }
}
