// Stand-in for Minecraft's CompoundTag (the host is not rebuilt here): a mutable view over an
// adventure-nbt compound. Nested compounds are edited in place; other tags are kept as read.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    CompoundTag(CompoundBinaryTag tag) {
        for (String key : tag.keySet()) {
            BinaryTag value = tag.get(key);
            tags.put(key, value instanceof CompoundBinaryTag compound ? new CompoundTag(compound) : value);
        }
    }

    /** The compound under that key, or a new empty one (not added) when there is none. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    CompoundBinaryTag toBinaryTag() {
        Map<String, BinaryTag> values = new LinkedHashMap<>();
        tags.forEach((key, value) -> values.put(key, value instanceof CompoundTag compound ? compound.toBinaryTag() : (BinaryTag) value));
        return CompoundBinaryTag.from(values);
    }
}
