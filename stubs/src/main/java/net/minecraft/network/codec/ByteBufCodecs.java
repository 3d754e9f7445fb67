// Stand-in for Minecraft's ByteBufCodecs (the game cannot be had here).
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    /** One byte, 1 or 0. */
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean,
            FriendlyByteBuf::readBoolean);

    private ByteBufCodecs() {
    }
}
