/*
 * Builds the Veinwise settings screen from a header, a scrolling list of rows and a Done button.
 * Each row reads its value through a Supplier and writes through a Consumer supplied by
 * ConfigList.addEntries. Toggle rows flip and apply on click. Value rows hold text in a
 * CommitEditBox and pass it to their setter only on Enter or focus loss, after which apply either
 * saves the personal settings or sends the whole cached server config. Rows re-read their model
 * every frame, so changes made elsewhere show without rebuilding the list.
 */
package dev.ralvatro.veinwise.client.gui;

import com.mojang.blaze3d.platform.InputConstants;

import dev.ralvatro.veinwise.client.ClientConfigCache;
import dev.ralvatro.veinwise.client.ClientSettings;
import dev.ralvatro.veinwise.client.ClientSettingsManager;
import dev.ralvatro.veinwise.config.ConfigManager;
import dev.ralvatro.veinwise.net.ConfigUpdatePayload;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Veinwise config screen.
 *
 * <p>The list is a flat strip of rows — {@code ToggleEntry}, {@code ValueEntry},
 * {@code SectionEntry}, {@code NoteEntry}. Personal settings ({@link ClientSettingsManager}) are
 * always editable and saved locally; server settings ({@link ClientConfigCache}) are editable only
 * when the screen is opened with {@code admin}, and each change is sent to the server as a
 * {@code ConfigUpdatePayload}.
 *
 * <p>Server numeric and text values commit on Enter/focus-loss rather than per keystroke, so a
 * half-typed value is not sent.
 */
public class VeinwiseConfigScreen extends Screen {

    /** Maximum width of the row strip. */
    private static final int MAX_ROW_WIDTH = 340;

    /** Width of the boolean toggle buttons and the compact numeric fields. */
    private static final int TOGGLE_WIDTH = 75;
    /**
     * Width of the numeric edit boxes, passed as controlWidth to ValueEntry; in this file
     * TOGGLE_WIDTH sizes only the toggle buttons.
     */
    private static final int VALUE_WIDTH = 75;

    /** Width of the tag fields. */
    private static final int TAG_WIDTH = 150;

    /**
     * Text colours are plain RGB; the game's text drawing treats a zero alpha byte as opaque, so
     * these need no alpha.
     */
    private static final int COLOR_LABEL = 0xE0E0E0;
    private static final int COLOR_SECTION = 0xC08CFF;
    /**
     * The rule under major sections is drawn with fill, which uses all four bytes, so the 0x40
     * alpha makes it translucent.
     */
    private static final int COLOR_SECTION_LINE = 0x40C08CFF;
    private static final int COLOR_GROUP = 0xAAAAAA;
    private static final int COLOR_DISABLED = 0x808080;
    /**
     * Colours for the opening notice, chosen in addEntries from admin: green when server rows are
     * editable, orange when they are read-only.
     */
    private static final int COLOR_ADMIN = 0x55FF55;
    private static final int COLOR_RESTRICTED = 0xFFAA00;

    /** Whether the server settings can be edited. */
    private final boolean admin;
    /**
     * Kept so repositionElements can re-run the layout and refit the list on later calls.
     */
    private HeaderAndFooterLayout layout;
    private ConfigList list;

    /**
     * admin is fixed for the screen's life; it picks the notice text and colour, and whether
     * server rows get editable widgets.
     */
    public VeinwiseConfigScreen(boolean admin) {
        super(Component.translatable("veinwise.screen.config.title"));
        this.admin = admin;
    }

    @Override
    protected void init() {
        // Order matters: widgets join the layout before visitWidgets registers them, and
        // repositionElements runs last so the list is sized to the header and footer just
        // measured.
        layout = new HeaderAndFooterLayout(this);
        layout.addTitleHeader(this.title, this.font);
        // addToContents returns the list it was given, so the field points at the same widget the
        // layout places.
        list = layout.addToContents(new ConfigList(this.minecraft));
        layout.addToFooter(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
                .width(200)
                .build());
        // Registers every widget in the layout (title, list, Done button) as a renderable child so
        // each draws and receives input.
        layout.visitWidgets(this::addRenderableWidget);
        this.repositionElements();
    }

    @Override
    protected void repositionElements() {
        // arrangeElements places header, contents and footer first; updateSize then fits the list
        // between them at the new width.
        layout.arrangeElements();
        list.updateSize(this.width, layout);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // For a focused commit field: Enter commits, Escape restores the row's current value.
        // Anything else passes on as usual.
        GuiEventListener focused = this.getFocused();
        // The screen's focus is usually the list, whose focus is a row, whose focus is a widget;
        // descending through containers reaches the innermost one, such as a CommitEditBox inside
        // a ValueEntry.
        while (focused instanceof ContainerEventHandler container) {
            focused = container.getFocused();
        }
        if (focused instanceof CommitEditBox box) {
            if (keyCode == InputConstants.KEY_RETURN || keyCode == InputConstants.KEY_NUMPADENTER) {
                // Commits explicitly, then clears the screen's focus so the box stops editing;
                // returning true keeps Enter from reaching other handlers.
                box.commit();
                this.setFocused(null);
                return true;
            }
            if (keyCode == InputConstants.KEY_ESCAPE) {
                // Returning true consumes Escape here, so super.keyPressed never sees it and the
                // screen stays open; a second Escape with no box focused falls through to the
                // normal handling.
                box.restore();
                this.setFocused(null);
                return true;
            }
        }
        // Any other key, or any key when no commit box is focused, goes through the usual screen
        // handling.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Applies the edit in the scope the user just touched: personal edits are saved on this
     * client; server edits are sent to the server as the full cached config.
     */
    private static void apply(boolean personal) {
        // personal is true only for rows built on the ClientSettingsManager.get() object; those
        // rows mutate it in place, so save persists what the setter just wrote.
        if (personal) {
            ClientSettingsManager.save();
        } else {
            // Sends the whole cached config serialised with ConfigManager.GSON, not just the
            // changed field, so every server value travels in each update.
            PacketDistributor.sendToServer(new ConfigUpdatePayload(
                    ConfigManager.GSON.toJson(ClientConfigCache.get())));
        }
    }

    private static Component label(String key) {
        // Keys become "veinwise.config.<key>"; for example, label("maxBlocks") looks up
        // "veinwise.config.maxBlocks".
        return Component.translatable("veinwise.config." + key);
    }

    /**
     * Inner (non-static) class so it can read the screen's font, size and admin flag while
     * building rows.
     */
    private final class ConfigList extends ContainerObjectSelectionList<Entry> {

        ConfigList(Minecraft minecraft) {
            // Starts at the screen's full size with a top y of 32 and rows 20 pixels tall;
            // repositionElements later fits it to the layout's content area.
            super(minecraft, VeinwiseConfigScreen.this.width,
                    VeinwiseConfigScreen.this.height, 32, 20);
            // Keep short lists anchored at the top, next to the header.
            this.centerListVertically = false;
            // Rows are built once per ConfigList; afterwards their widgets stay in step with the
            // model through the per-frame re-reads in render.
            this.addEntries();
        }

        @Override
        public int getRowWidth() {
            // Caps rows at MAX_ROW_WIDTH but keeps a 20-pixel margin each side on narrow lists: a
            // 300-wide list gives 260, a 500-wide list gives 340.
            return Math.min(MAX_ROW_WIDTH, this.getWidth() - 40);
        }

        private void addEntries() {
            Font font = VeinwiseConfigScreen.this.font;
            // The settings object is captured once here; personal rows read and write its fields
            // directly through the lambdas.
            ClientSettings personal = ClientSettingsManager.get();
            // Server settings are editable only for admins.
            boolean editable = VeinwiseConfigScreen.this.admin;

            // The first row states whether server settings can be edited in this session.
            this.addEntry(new NoteEntry(font,
                    Component.translatable(VeinwiseConfigScreen.this.admin
                            ? "veinwise.screen.config.admin"
                            : "veinwise.screen.config.restricted"),
                    VeinwiseConfigScreen.this.admin ? COLOR_ADMIN : COLOR_RESTRICTED));

            // Personal scope
            this.addEntry(new SectionEntry(
                    font, Component.translatable("veinwise.config.section.personal"), true));
            // Personal rows pass editable=true and personal=true, so they are always active and
            // apply saves them locally.
            this.addEntry(new ToggleEntry(font, label("outlineEnabled"),
                    true, true,
                    () -> personal.outlineEnabled, v -> personal.outlineEnabled = v));
            this.addEntry(new ToggleEntry(font, label("showPickerHint"),
                    true, true,
                    () -> personal.showPickerHint, v -> personal.showPickerHint = v));
            this.addEntry(new ToggleEntry(font, label("soundOnShapeSwitch"),
                    true, true,
                    () -> personal.soundOnShapeSwitch, v -> personal.soundOnShapeSwitch = v));

            // Server (shared) scope
            this.addEntry(new SectionEntry(
                    font, Component.translatable("veinwise.config.section.server"), true));

            // Shapes
            this.addEntry(new SectionEntry(
                    font, Component.translatable("veinwise.config.group.shapes"), false));
            // Server rows call ClientConfigCache.get() on every read and write instead of
            // capturing it, so they follow whichever object the cache holds at that moment;
            // personal=false routes apply to the network send.
            this.addEntry(new ValueEntry(font, label("maxBlocks"),
                    VALUE_WIDTH, editable, false,
                    () -> String.valueOf(ClientConfigCache.get().maxBlocks),
                    v -> ClientConfigCache.get().maxBlocks = parseInt(v)));
            this.addEntry(new ToggleEntry(font, label("shapelessEnabled"),
                    editable, false,
                    () -> ClientConfigCache.get().shapelessEnabled,
                    v -> ClientConfigCache.get().shapelessEnabled = v));
            this.addEntry(new ToggleEntry(font, label("largeTunnelEnabled"),
                    editable, false,
                    () -> ClientConfigCache.get().largeTunnelEnabled,
                    v -> ClientConfigCache.get().largeTunnelEnabled = v));
            this.addEntry(new ValueEntry(font, label("largeTunnelWidth"),
                    VALUE_WIDTH, editable, false,
                    () -> String.valueOf(ClientConfigCache.get().largeTunnelWidth),
                    v -> ClientConfigCache.get().largeTunnelWidth = parseInt(v)));
            this.addEntry(new ValueEntry(font, label("largeTunnelHeight"),
                    VALUE_WIDTH, editable, false,
                    () -> String.valueOf(ClientConfigCache.get().largeTunnelHeight),
                    v -> ClientConfigCache.get().largeTunnelHeight = parseInt(v)));
            this.addEntry(new ToggleEntry(font, label("stairsDownEnabled"),
                    editable, false,
                    () -> ClientConfigCache.get().stairsDownEnabled,
                    v -> ClientConfigCache.get().stairsDownEnabled = v));
            this.addEntry(new ValueEntry(font, label("stairsDownSteps"),
                    VALUE_WIDTH, editable, false,
                    () -> String.valueOf(ClientConfigCache.get().stairsDownSteps),
                    v -> ClientConfigCache.get().stairsDownSteps = parseInt(v)));
            this.addEntry(new ToggleEntry(font, label("stairsUpEnabled"),
                    editable, false,
                    () -> ClientConfigCache.get().stairsUpEnabled,
                    v -> ClientConfigCache.get().stairsUpEnabled = v));
            this.addEntry(new ValueEntry(font, label("stairsUpSteps"),
                    VALUE_WIDTH, editable, false,
                    () -> String.valueOf(ClientConfigCache.get().stairsUpSteps),
                    v -> ClientConfigCache.get().stairsUpSteps = parseInt(v)));

            // Costs
            this.addEntry(new SectionEntry(
                    font, Component.translatable("veinwise.config.group.costs"), false));
            this.addEntry(new ValueEntry(font, label("blocksPerTick"),
                    VALUE_WIDTH, editable, false,
                    () -> String.valueOf(ClientConfigCache.get().blocksPerTick),
                    v -> ClientConfigCache.get().blocksPerTick = parseInt(v)));
            this.addEntry(new ValueEntry(font, label("cooldownTicks"),
                    VALUE_WIDTH, editable, false,
                    () -> String.valueOf(ClientConfigCache.get().cooldownTicks),
                    v -> ClientConfigCache.get().cooldownTicks = parseInt(v)));
            // The only decimal field, so it goes through parseDouble; a value like 0.025 keeps its
            // fraction.
            this.addEntry(new ValueEntry(font, label("exhaustionPerBlock"),
                    VALUE_WIDTH, editable, false,
                    () -> String.valueOf(ClientConfigCache.get().exhaustionPerBlock),
                    v -> ClientConfigCache.get().exhaustionPerBlock = parseDouble(v)));
            this.addEntry(new ToggleEntry(font, label("requireCorrectTool"),
                    editable, false,
                    () -> ClientConfigCache.get().requireCorrectTool,
                    v -> ClientConfigCache.get().requireCorrectTool = v));
            this.addEntry(new ValueEntry(font, label("toolBreakStopDurability"),
                    VALUE_WIDTH, editable, false,
                    () -> String.valueOf(ClientConfigCache.get().toolBreakStopDurability),
                    v -> ClientConfigCache.get().toolBreakStopDurability = parseInt(v)));

            // Matching
            this.addEntry(new SectionEntry(
                    font, Component.translatable("veinwise.config.group.matching"), false));
            // Tag rows use the wider TAG_WIDTH box and round-trip through joinTags and parseTags,
            // so a whole list is edited as one comma-separated string.
            this.addEntry(new ValueEntry(font, label("mergeTags"),
                    TAG_WIDTH, editable, false,
                    () -> joinTags(ClientConfigCache.get().mergeTags),
                    v -> ClientConfigCache.get().mergeTags = parseTags(v)));
            this.addEntry(new ValueEntry(font, label("blockBlacklistTags"),
                    TAG_WIDTH, editable, false,
                    () -> joinTags(ClientConfigCache.get().blockBlacklistTags),
                    v -> ClientConfigCache.get().blockBlacklistTags = parseTags(v)));
            this.addEntry(new ValueEntry(font, label("blockWhitelistTags"),
                    TAG_WIDTH, editable, false,
                    () -> joinTags(ClientConfigCache.get().blockWhitelistTags),
                    v -> ClientConfigCache.get().blockWhitelistTags = parseTags(v)));
            this.addEntry(new ValueEntry(font, label("toolBlacklistTags"),
                    TAG_WIDTH, editable, false,
                    () -> joinTags(ClientConfigCache.get().toolBlacklistTags),
                    v -> ClientConfigCache.get().toolBlacklistTags = parseTags(v)));

            // General
            this.addEntry(new SectionEntry(
                    font, Component.translatable("veinwise.config.group.general"), false));
            this.addEntry(new ToggleEntry(font, label("collectDropsAtFeet"),
                    editable, false,
                    () -> ClientConfigCache.get().collectDropsAtFeet,
                    v -> ClientConfigCache.get().collectDropsAtFeet = v));
            this.addEntry(new ToggleEntry(font, label("mergeDropPiles"),
                    editable, false,
                    () -> ClientConfigCache.get().mergeDropPiles,
                    v -> ClientConfigCache.get().mergeDropPiles = v));
            this.addEntry(new ToggleEntry(font, label("mergeXpOrb"),
                    editable, false,
                    () -> ClientConfigCache.get().mergeXpOrb,
                    v -> ClientConfigCache.get().mergeXpOrb = v));
            this.addEntry(new ValueEntry(font, label("configGuiPermissionLevel"),
                    VALUE_WIDTH, editable, false,
                    () -> String.valueOf(ClientConfigCache.get().configGuiPermissionLevel),
                    v -> ClientConfigCache.get().configGuiPermissionLevel = parseInt(v)));
        }
    }

    /**
     * Trims first, so " 16 " parses as 16; text Integer.parseInt rejects, such as "abc" or "1.5",
     * yields 0, which ValueEntry.commit stores and sends because it differs from the current text.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same rule for decimals: " 0.5" gives 0.5 and unparseable text gives 0.0.
     */
    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** Tags join with ", " for display — see {@link #parseTags} on what separates them. */
    private static String joinTags(List<String> tags) {
        // Example: ["a", "b"] displays as "a, b", and an empty list displays as an empty field.
        return String.join(", ", tags);
    }

    /** Splits a tag field on commas, trimming each part and dropping blank ones. */
    private static List<String> parseTags(String value) {
        // Example: " a, ,b " splits into " a", " " and "b " and yields ["a", "b"]; a blank field
        // would yield an empty list.
        List<String> tags = new ArrayList<>();
        for (String part : value.split(",")) {
            String tag = part.trim();
            if (!tag.isEmpty()) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * Default for rows without widgets: with no children or narratables, notes and section headers
     * cannot take focus and are skipped by narration.
     */
    private abstract static class Entry extends ContainerObjectSelectionList.Entry<Entry> {

        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of();
        }
    }

    /** A centred informational line (the admin/restricted notice). */
    private static final class NoteEntry extends Entry {
        private final Font font;
        private final Component text;
        private final int color;

        NoteEntry(Font font, Component text, int color) {
            this.font = font;
            this.text = text;
            this.color = color;
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width,
                int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            // Subtracting 4, about half a text line, centres the line vertically in the row.
            graphics.drawCenteredString(this.font, this.text,
                    left + width / 2, top + height / 2 - 4, this.color);
        }
    }

    /**
     * A left-aligned header. Only major (scope) sections draw the separator rule.
     */
    private static final class SectionEntry extends Entry {
        private final Font font;
        private final Component text;
        private final boolean major;

        SectionEntry(Font font, Component text, boolean major) {
            this.font = font;
            this.text = text;
            this.major = major;
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width,
                int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            // Major (scope) headers use the accent colour; group headers within the server scope
            // use grey.
            graphics.drawString(this.font, this.text, left,
                    top + height / 2 - 4, this.major ? COLOR_SECTION : COLOR_GROUP, false);
            if (this.major) {
                // A one-pixel rule just above the row's bottom edge, spanning the full row width.
                graphics.fill(left, top + height - 3, left + width, top + height - 2,
                        COLOR_SECTION_LINE);
            }
        }
    }

    /** A boolean row: label left, an On/Off {@link Button} docked right. */
    private static final class ToggleEntry extends Entry {
        private final Font font;
        private final Component label;
        private final Supplier<Boolean> getter;
        private final boolean personal;

        private final Button button;
        private boolean shownValue;

        ToggleEntry(Font font, Component label, boolean editable, boolean personal,
                Supplier<Boolean> getter, Consumer<Boolean> setter) {
            this.font = font;
            this.label = label;
            this.getter = getter;
            this.personal = personal;
            // The click handler flips the live model value rather than shownValue and applies at
            // once; render updates the label on the next frame.
            this.button = Button.builder(Component.empty(), b -> {
                setter.accept(!getter.get());
                apply(personal);
            }).width(TOGGLE_WIDTH).build();
            // An inactive button draws greyed and ignores clicks, so non-admins can see server
            // toggles but not change them.
            this.button.active = editable;
            // shownValue records which label the button carries, so render calls setMessage only
            // when the model value actually changes.
            this.shownValue = getter.get();
            this.button.setMessage(Component.translatable(this.shownValue ? "options.on" : "options.off"));
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width,
                int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            graphics.drawString(this.font, this.label, left,
                    top + height / 2 - 4, COLOR_LABEL, false);

            // Re-read every frame so external changes to the value show up.
            boolean value = this.getter.get();
            if (value != this.shownValue) {
                this.shownValue = value;
                this.button.setMessage(Component.translatable(value ? "options.on" : "options.off"));
            }

            // Position is set every frame because the list scrolls and resizes; the button stays
            // docked to the row's right edge, one pixel below its top.
            this.button.setX(left + width - this.button.getWidth());
            this.button.setY(top + 1);
            this.button.render(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // Exposing the button lets the list route clicks, focus and narration to it.
            return List.of(this.button);
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of(this.button);
        }
    }

    /**
     * A numeric/text row: label left, a {@link CommitEditBox} docked right when editable,
     * otherwise the value drawn as plain grey text.
     */
    private static final class ValueEntry extends Entry {
        private final Font font;
        private final Component label;
        private final boolean personal;
        private final Supplier<String> getter;
        private final Consumer<String> setter;

        private final CommitEditBox box;

        ValueEntry(Font font, Component label, int controlWidth, boolean editable,
                boolean personal, Supplier<String> getter, Consumer<String> setter) {
            this.font = font;
            this.label = label;
            this.personal = personal;
            this.getter = getter;
            this.setter = setter;
            if (editable) {
                // Only editable rows get a box; the commit method reference ties Enter and focus
                // loss to this row's setter and scope.
                this.box = new CommitEditBox(font, controlWidth, getter, this::commit);
                this.box.setValue(getter.get());
                // Raises the box's character limit so long comma-separated tag lists fit.
                this.box.setMaxLength(1024);
            } else {
                this.box = null;
            }
        }

        /**
         * Wired as the box's {@code onCommit}: applies the trimmed value, skipping blanks and
         * values equal to the current one.
         */
        private void commit() {
            // Example: typing " 32 " into a row whose getter gives "32" trims to "32", matches,
            // and sends nothing; typing "48" calls the setter and then apply.
            String value = this.box.getValue().trim();
            // An empty value is skipped, so clearing a field and leaving it keeps the old value;
            // render refills the box from the getter once it is unfocused.
            if (!value.isEmpty() && !value.equals(this.getter.get())) {
                this.setter.accept(value);
                apply(this.personal);
            }
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width,
                int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            graphics.drawString(this.font, this.label, left,
                    top + height / 2 - 4, COLOR_LABEL, false);

            if (this.box == null) {
                // Read-only rows show the value cut to half the row width, right-aligned in grey,
                // leaving the left half for the label.
                String shown = this.font.plainSubstrByWidth(this.getter.get(), width / 2);
                graphics.drawString(this.font, shown,
                        left + width - this.font.width(shown), top + height / 2 - 4,
                        COLOR_DISABLED, false);
                return;
            }

            // Track external changes while the box is unfocused; a focused box keeps the
            // user's in-progress text.
            if (!this.box.isFocused()) {
                String value = this.getter.get();
                // Comparing first avoids calling setValue every frame, which would keep moving the
                // box's cursor.
                if (!value.equals(this.box.getValue())) {
                    this.box.setValue(value);
                }
            }

            this.box.setX(left + width - this.box.getWidth());
            this.box.setY(top + 1);
            this.box.render(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // Read-only rows expose no children, so they cannot be focused or narrated.
            return this.box == null ? List.of() : List.of(this.box);
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return this.box == null ? List.of() : List.of(this.box);
        }
    }

    /**
     * Edit box whose commit is explicit (Enter, focus loss) instead of firing per keystroke, with
     * Escape restoring the model value.
     */
    private static final class CommitEditBox extends EditBox {
        private final Supplier<String> model;
        private final Runnable onCommit;

        CommitEditBox(Font font, int width, Supplier<String> model, Runnable onCommit) {
            // Created at 0,0 with height 18 and an empty message; ValueEntry.render moves it into
            // place every frame.
            super(font, 0, 0, width, 18, Component.empty());
            this.model = model;
            this.onCommit = onCommit;
        }

        /** Runs the commit callback now. */
        void commit() {
            this.onCommit.run();
        }

        /** Rewinds the buffer to the row's live model value. */
        void restore() {
            // Used for Escape: replaces the typed text with the getter's current value so the row
            // shows what the model holds.
            this.setValue(this.model.get());
        }

        @Override
        public void setFocused(boolean focused) {
            // Captured before super changes it, so only a real focused-to-unfocused transition
            // commits; calling setFocused(false) on a box that is already unfocused runs nothing
            // here.
            boolean wasFocused = this.isFocused();
            super.setFocused(focused);
            // Losing focus is a commit too; after Escape-restore the buffer already equals the
            // model, so that commit changes nothing.
            if (wasFocused && !focused) {
                this.onCommit.run();
            }
        }
    }
}
