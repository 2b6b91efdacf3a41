// Stand-in for datafixerupper's MapCodec (not served here): one named field of an NBT compound.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class MapCodec<A> {
    private final Codec<A> codec;
    private final String name;

    MapCodec(Codec<A> codec, String name) {
        this.codec = codec;
        this.name = name;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public void encode(A value, CompoundBinaryTag.Builder record) {
        record.put(name, codec.encode(value));
    }

    public A decode(CompoundBinaryTag record) {
        BinaryTag tag = record.get(name);
        // A missing key throws here; the library's MapCodec returns an error DataResult instead.
        if (tag == null)
            throw new IllegalArgumentException("No key " + name + " in " + record);
        return codec.decode(tag);
    }
}
