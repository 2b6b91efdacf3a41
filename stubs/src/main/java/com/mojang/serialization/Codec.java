// Stand-in for datafixerupper's Codec (not served here): values encoded to and decoded from NBT tags.
package com.mojang.serialization;

import java.util.function.Function;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public interface Codec<A> {
    Codec<Boolean> BOOL = of(ByteBinaryTag.class, value -> ByteBinaryTag.byteBinaryTag((byte) (value ? 1 : 0)), tag -> tag.value() != 0);
    Codec<String> STRING = of(StringBinaryTag.class, StringBinaryTag::stringBinaryTag, StringBinaryTag::value);

    BinaryTag encode(A value);

    /** Throws IllegalArgumentException when the tag is not of this codec's kind. */
    A decode(BinaryTag tag);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(this, name);
    }

    static <A, T extends BinaryTag> Codec<A> of(Class<T> tagType, Function<A, T> encoder, Function<T, A> decoder) {
        return new Codec<>() {
            @Override
            public BinaryTag encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(BinaryTag tag) {
                if (!tagType.isInstance(tag))
                    throw new IllegalArgumentException("Not a " + tagType.getSimpleName() + ": " + tag);
                return decoder.apply(tagType.cast(tag));
            }
        };
    }
}
