package dev.ralvatro.veinwise.client;

/**
 * Client-only, non-synced preferences persisted to {@code config/veinwise-client.json}.
 */
public class ClientSettings {
    /** Render the selection outline in-world. */
    public boolean outlineEnabled = true;
    /** Shape to resend to the server on login. */
    public String rememberedShape = "shapeless";
    /** Whether to show the picker hint. */
    public boolean showPickerHint = true;
    /** Play a UI click when the shape changes. */
    public boolean soundOnShapeSwitch = true;
}
