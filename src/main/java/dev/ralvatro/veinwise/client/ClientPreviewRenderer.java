package dev.ralvatro.veinwise.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ralvatro.veinwise.Veinwise;
import dev.ralvatro.veinwise.shape.OutlineBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Draws the selection outline from {@link ClientPreview} in the world, after translucent blocks, while the
 * preview is visible and the personal {@code outlineEnabled} setting is on.
 */
@EventBusSubscriber(modid = Veinwise.MOD_ID, value = Dist.CLIENT)
public final class ClientPreviewRenderer {
    /** ARGB; the same purple as the HUD text. */
    private static final int LINE_COLOR = 0xFFC08CFF;

    private ClientPreviewRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        if (!ClientPreview.isVisible() || !ClientSettingsManager.get().outlineEnabled) {
            return;
        }

        // Vertices are relative to the camera, which the level is drawn around.
        Vec3 camera = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        for (OutlineBuilder.Edge edge : ClientPreview.edges()) {
            // An edge is one block long, so its direction is already a unit normal.
            float nx = edge.x2() - edge.x1();
            float ny = edge.y2() - edge.y1();
            float nz = edge.z2() - edge.z1();
            lines.addVertex((float) (edge.x1() - camera.x()), (float) (edge.y1() - camera.y()),
                    (float) (edge.z1() - camera.z())).setColor(LINE_COLOR).setNormal(nx, ny, nz);
            lines.addVertex((float) (edge.x2() - camera.x()), (float) (edge.y2() - camera.y()),
                    (float) (edge.z2() - camera.z())).setColor(LINE_COLOR).setNormal(nx, ny, nz);
        }
        buffers.endBatch(RenderType.lines());
    }
}
