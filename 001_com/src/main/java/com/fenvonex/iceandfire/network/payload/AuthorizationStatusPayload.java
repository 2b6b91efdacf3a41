/*
 * Carries two boolean flags and two strings as a custom network payload under the
 * iceandfire:authorization_status id; CODEC turns it to and from a byte buffer, and type() hands
 * back that id so the networking layer can pair the payload with its codec.
 */
package com.fenvonex.iceandfire.network.payload;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AuthorizationStatusPayload(boolean isAuthorized, boolean isServerAuthorized, String serverAddress,
                                         String serverId) implements CustomPacketPayload {
    private static final ResourceLocation IDENTIFIER = ResourceLocation.fromNamespaceAndPath("iceandfire", "authorization_status");
    public static final Type<AuthorizationStatusPayload> ID = new Type<>(IDENTIFIER);
    /**
     * The four named fields are passed to the record constructor in the order they are grouped
     * here; their names are the keys written, so renaming one changes what is sent.
     */
    public static final StreamCodec<ByteBuf, AuthorizationStatusPayload> CODEC = ByteBufCodecs.fromCodec(RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("isAuthorized").forGetter(AuthorizationStatusPayload::isAuthorized),
            Codec.BOOL.fieldOf("isServerAuthorized").forGetter(AuthorizationStatusPayload::isServerAuthorized),
            Codec.STRING.fieldOf("serverAddress").forGetter(AuthorizationStatusPayload::serverAddress),
            Codec.STRING.fieldOf("serverId").forGetter(AuthorizationStatusPayload::serverId)
    ).apply(instance, AuthorizationStatusPayload::new)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared static ID, so every instance reports the same type.
        return AuthorizationStatusPayload.ID;
    }
}
