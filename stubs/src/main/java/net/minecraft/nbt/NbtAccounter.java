// Stand-in for Minecraft's NbtAccounter (the host is not rebuilt here): how many bytes a read may take.
package net.minecraft.nbt;

public class NbtAccounter {
    final long quota;

    private NbtAccounter(long quota) {
        this.quota = quota;
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE);
    }
}
