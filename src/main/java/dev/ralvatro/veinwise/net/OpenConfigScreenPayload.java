package dev.ralvatro.veinwise.net;

import dev.ralvatro.veinwise.client.VeinwiseClient;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → one client. Tells the receiving player to open the config menu,
 * telling them whether they can edit or not.
 */
public record OpenConfigScreenPayload(boolean admin) implements CustomPacketPayload {

    public static final Type<OpenConfigScreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("veinwise", "open_config"));

    /**
     * The payload is only the edit verdict; the config values arrive separately in
     * ConfigSyncPayload.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenConfigScreenPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeBoolean(payload.admin()),
            buf -> new OpenConfigScreenPayload(buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Client handler: open the GUI with the permission verdict. */
    public static void handle(OpenConfigScreenPayload payload, IPayloadContext context) {
        // The verdict only shapes what the GUI allows. Any edit it sends is still
        // permission-checked on the server.
        context.enqueueWork(() -> VeinwiseClient.openConfigScreen(payload.admin()));
    }
}
