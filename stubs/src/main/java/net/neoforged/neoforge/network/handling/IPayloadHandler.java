// Stand-in for NeoForge's IPayloadHandler (the loader cannot be had here).
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
