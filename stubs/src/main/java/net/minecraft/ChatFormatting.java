// Stand-in for Minecraft's ChatFormatting (the host is not rebuilt here): the colours this project uses.
package net.minecraft;

public enum ChatFormatting {
    GREEN,
    RED
}
