// Stand-in for Minecraft's MultiBufferSource (the game cannot be had here): it records the vertices drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Collects vertices per render type; a batch's vertices count as drawn once it is ended. */
    class BufferSource implements MultiBufferSource {
        private final List<String> pending = new ArrayList<>();
        private final List<String> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    pending.add(String.format("%s vertex %.2f,%.2f,%.2f", type.name(), x, y, z));
                    return this;
                }

                @Override
                public VertexConsumer setColor(int argb) {
                    return append(String.format(" #%08x", argb));
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    return append(String.format(" normal %.0f,%.0f,%.0f", x, y, z));
                }

                private VertexConsumer append(String part) {
                    pending.set(pending.size() - 1, pending.get(pending.size() - 1) + part);
                    return this;
                }
            };
        }

        public void endBatch(RenderType type) {
            pending.removeIf(vertex -> vertex.startsWith(type.name() + " ") && drawn.add(vertex));
        }

        /** The vertices drawn since the last call. */
        public List<String> takeDrawn() {
            List<String> result = new ArrayList<>(drawn);
            drawn.clear();
            pending.clear();
            return result;
        }
    }
}
