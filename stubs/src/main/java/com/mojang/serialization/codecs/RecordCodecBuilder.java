// Stand-in for datafixerupper's RecordCodecBuilder (not served here): the four-field record shape
// this project uses, each field stored under its name in an NBT compound.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.kyori.adventure.nbt.CompoundBinaryTag;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encode(O value, CompoundBinaryTag.Builder record) {
        field.encode(getter.apply(value), record);
    }

    public static final class Instance<O> {
        /**
         * Only a four-field group exists in this stub; the library's Instance has groups of one to
         * sixteen fields.
         */
        public <F1, F2, F3, F4> Group4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new Group4<>(f1, f2, f3, f4);
        }
    }

    public record Group4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        public Codec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            return Codec.of(CompoundBinaryTag.class, value -> {
                CompoundBinaryTag.Builder record = CompoundBinaryTag.builder();
                f1.encode(value, record);
                f2.encode(value, record);
                f3.encode(value, record);
                f4.encode(value, record);
                return record.build();
            }, record -> constructor.apply(f1.field.decode(record), f2.field.decode(record), f3.field.decode(record), f4.field.decode(record)));
        }
    }

    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }
}
