// Stand-in for Minecraft's ByteBufCodecs (the host is not rebuilt here): as in the game, a value is
// encoded with its codec to an NBT compound, which is written to the buffer, and read back the same way.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class ByteBufCodecs {
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return new StreamCodec<>() {
            @Override
            public T decode(ByteBuf buffer) {
                try {
                    return codec.decode(BinaryTagIO.reader().read((InputStream) new ByteBufInputStream(buffer)));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            @Override
            public void encode(ByteBuf buffer, T value) {
                try {
                    BinaryTagIO.writer().write((CompoundBinaryTag) codec.encode(value), (OutputStream) new ByteBufOutputStream(buffer));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
    }
}
