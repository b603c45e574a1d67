/*
 * Provides a settings screen for the compass: an arrow-indicator toggle and three non-negative
 * integer thresholds. The constructor copies the current config into working fields, and init
 * builds the widgets from them. Typing in the numeric boxes is reduced to digits as it happens.
 * Both the Close button and onClose go through saveAndClose. It parses all three boxes and writes
 * the config and returns to the parent only when every value parses; otherwise it shows an error
 * and stays open.
 */
package frost.waysimple.client.screen;

import frost.waysimple.WaySimple;
import frost.waysimple.client.config.WaySimpleClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ConfigMenuScreen extends Screen {
    /**
     * Row offsets below are added to FORM_TOP; the toggle's -9 puts it at y 39, above the first
     * text box.
     */
    private static final int FORM_TOP = 48;
    private static final int FIELD_WIDTH = 200;
    private static final int TOGGLE_WIDTH = 24;
    private static final int TOGGLE_HEIGHT = 20;

    private static final int LABEL_OFFSET_Y = 11;
    private static final int INDICATOR_ROW_Y = -9;
    private static final int HEIGHT_THRESHOLD_ROW_Y = 40;
    private static final int DISTANCE_THRESHOLD_ROW_Y = 84;
    private static final int SMALL_ICON_ROW_Y = 128;
    private static final int ACTION_BUTTON_Y = 164;

    private static final Identifier EYE_OPEN_ICON = WaySimple.id("textures/gui/eye-icon-open.png");
    private static final Identifier EYE_CROSSED_ICON = WaySimple.id("textures/gui/eye-icon-crossed.png");

    /**
     * May be null, because open passes null, and is handed to setScreenAndShow when the screen
     * closes.
     */
    private final Screen parent;

    private EditBox smallIconDistanceBox;
    private EditBox heightThresholdBox;
    private EditBox distanceThresholdBox;
    private IconButton indicatorButton;

    private Component errorMessage;
    /**
     * Re-entrancy guard: the responder's own setValue call fires the responder again, and this
     * flag makes that nested call skip filtering.
     */
    private boolean updatingNumberField;

    /**
     * Working copy of the toggle, written to the config only when saveAndClose succeeds.
     */
    private boolean compassArrowIndicator;
    /**
     * These three only seed the text boxes in init; saveAndClose reads the values back from the
     * box text instead.
     */
    private int compassSmallIconDistance;
    private int compassArrowHeightThreshold;
    private int compassArrowDistanceThreshold;

    public ConfigMenuScreen(Screen parent) {
        super(Component.translatable("screen.waysimple.config_menu.title"));
        this.parent = parent;
        this.compassArrowIndicator = WaySimpleClientConfig.compassArrowIndicator();
        this.compassSmallIconDistance = WaySimpleClientConfig.compassSmallIconDistance();
        this.compassArrowHeightThreshold = WaySimpleClientConfig.compassArrowHeightThreshold();
        this.compassArrowDistanceThreshold = WaySimpleClientConfig.compassArrowDistanceThreshold();
    }

    /**
     * A null client is ignored rather than opening anything.
     */
    public static void open(Minecraft client) {
        if (client != null) {
            client.setScreenAndShow(new ConfigMenuScreen(null));
        }
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int y = FORM_TOP;

        // Centres the 200-wide fields; for a width of 400, fieldLeft is 100 and the toggle is
        // right-aligned at 100 + 200 - 24 = 276.
        int fieldLeft = centerX - 100;
        int buttonLeft = fieldLeft + FIELD_WIDTH - TOGGLE_WIDTH;

        this.indicatorButton = this.addRenderableWidget(new IconButton(
            buttonLeft,
            y + INDICATOR_ROW_Y,
            TOGGLE_WIDTH,
            TOGGLE_HEIGHT,
            indicatorIcon(),
            indicatorNarration(),
            button -> {
                // Flipping changes only the local copy and the button's look; the config is
                // untouched until a successful save.
                this.compassArrowIndicator = !this.compassArrowIndicator;
                refreshIndicatorButton();
            }
        ));

        this.heightThresholdBox = this.addRenderableWidget(new EditBox(
            this.font,
            fieldLeft,
            y + HEIGHT_THRESHOLD_ROW_Y,
            FIELD_WIDTH,
            20,
            Component.translatable("screen.waysimple.config_menu.height_threshold")
        ));

        this.distanceThresholdBox = this.addRenderableWidget(new EditBox(
            this.font,
            fieldLeft,
            y + DISTANCE_THRESHOLD_ROW_Y,
            FIELD_WIDTH,
            20,
            Component.translatable("screen.waysimple.config_menu.distance_threshold")
        ));

        this.smallIconDistanceBox = this.addRenderableWidget(new EditBox(
            this.font,
            fieldLeft,
            y + SMALL_ICON_ROW_Y,
            FIELD_WIDTH,
            20,
            Component.translatable("screen.waysimple.config_menu.small_icon_distance")
        ));

        // Six digits cap values at 999999, so Integer.parseInt in parseNonNegativeInt cannot
        // overflow.
        this.heightThresholdBox.setMaxLength(6);
        this.distanceThresholdBox.setMaxLength(6);
        this.smallIconDistanceBox.setMaxLength(6);

        // Responders are installed before setValue, so the initial values also pass through the
        // digit filter.
        configureIntegerField(this.heightThresholdBox);
        configureIntegerField(this.distanceThresholdBox);
        configureIntegerField(this.smallIconDistanceBox);

        this.heightThresholdBox.setValue(Integer.toString(this.compassArrowHeightThreshold));
        this.distanceThresholdBox.setValue(Integer.toString(this.compassArrowDistanceThreshold));
        this.smallIconDistanceBox.setValue(Integer.toString(this.compassSmallIconDistance));

        // Routes through saveAndClose, the same path as onClose, so invalid input keeps the screen
        // open either way.
        this.addRenderableWidget(Button.builder(Component.translatable("button.waysimple.close"), button -> saveAndClose())
            .bounds(centerX - 45, y + ACTION_BUTTON_Y, 90, 20)
            .build());
    }

    @Override
    public void onClose() {
        saveAndClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractMenuBackground(graphics);
        // Moves to a new layer so the title, labels and error text draw over the menu background.
        graphics.nextStratum();

        int centerX = this.width / 2;
        graphics.centeredText(this.font, this.title, centerX, 18, 0xFFFFFFFF);

        // All boxes share fieldLeft, so any box's x aligns the toggle label; the +6 roughly
        // centres the text on the 20-pixel button.
        drawLabel(graphics, Component.translatable("screen.waysimple.config_menu.arrow_indicator"), this.smallIconDistanceBox.getX(), this.indicatorButton.getY() + 6);
        drawLabel(graphics, Component.translatable("screen.waysimple.config_menu.height_threshold"), this.heightThresholdBox.getX(), this.heightThresholdBox.getY() - LABEL_OFFSET_Y);
        drawLabel(graphics, Component.translatable("screen.waysimple.config_menu.distance_threshold"), this.distanceThresholdBox.getX(), this.distanceThresholdBox.getY() - LABEL_OFFSET_Y);
        drawLabel(graphics, Component.translatable("screen.waysimple.config_menu.small_icon_distance"), this.smallIconDistanceBox.getX(), this.smallIconDistanceBox.getY() - LABEL_OFFSET_Y);

        // Set by a failed save and cleared by the next edit to any numeric box.
        if (this.errorMessage != null) {
            graphics.centeredText(this.font, this.errorMessage, centerX, 24, 0xFFFF5555);
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void saveAndClose() {
        Integer smallIconDistance = parseNonNegativeInt(this.smallIconDistanceBox.getValue());
        Integer heightThreshold = parseNonNegativeInt(this.heightThresholdBox.getValue());
        Integer distanceThreshold = parseNonNegativeInt(this.distanceThresholdBox.getValue());

        // A box left empty fails parsing, so no setting is saved and the screen stays open until
        // the input is fixed.
        if (smallIconDistance == null || heightThreshold == null || distanceThreshold == null) {
            this.errorMessage = Component.translatable("screen.waysimple.config_menu.error.thresholds");
            return;
        }

        WaySimpleClientConfig.updateCompassSettings(
            this.compassArrowIndicator,
            smallIconDistance,
            heightThreshold,
            distanceThreshold
        );

        this.minecraft.setScreenAndShow(this.parent);
    }

    // Strips non-digit characters as the user types
    private void configureIntegerField(EditBox box) {
        box.setResponder(value -> {
            // Any edit clears the error, including the nested call made while filtering.
            this.errorMessage = null;
            if (this.updatingNumberField) {
                return;
            }

            String filtered = filterPositiveIntegerInput(value);
            // Only a changed string is written back, for example "12a" becomes "12", which avoids
            // needless recursion.
            if (!filtered.equals(value)) {
                this.updatingNumberField = true;
                box.setValue(filtered);
                this.updatingNumberField = false;
            }
        });
    }

    /**
     * Icon and narration are both derived from compassArrowIndicator, so refreshing both keeps
     * them consistent after a toggle.
     */
    private void refreshIndicatorButton() {
        if (this.indicatorButton != null) {
            this.indicatorButton.setIcon(indicatorIcon());
            this.indicatorButton.setNarrationMessage(indicatorNarration());
        }
    }

    private Identifier indicatorIcon() {
        return this.compassArrowIndicator ? EYE_CROSSED_ICON : EYE_OPEN_ICON;
    }

    private Component indicatorNarration() {
        return Component.translatable(
            this.compassArrowIndicator ? "button.waysimple.disabled" : "button.waysimple.enabled"
        );
    }

    /**
     * Trims, then keeps only Character.isDigit characters, so " 4-2 " becomes "42" and an
     * all-symbol entry becomes empty.
     */
    private static String filterPositiveIntegerInput(String value) {
        String trimmed = value.trim();
        StringBuilder builder = new StringBuilder(trimmed.length());
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Returns null when the trimmed text is empty or not an integer; a negative number would be
     * clamped to 0.
     */
    private static Integer parseNonNegativeInt(String value) {
        try {
            int parsed = Integer.parseInt(value.trim());
            return Math.max(0, parsed);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private void drawLabel(GuiGraphicsExtractor graphics, Component label, int x, int y) {
        graphics.text(this.font, label, x, y, 0xFFFFFFFF);
    }
}
