// Stand-in for Minecraft's VertexConsumer (the game cannot be had here).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int argb);

    VertexConsumer setNormal(float x, float y, float z);
}
