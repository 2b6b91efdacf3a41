// Stand-in for NeoForge's IPayloadContext (the host is not rebuilt here): this project calls none of its members.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
