/*
 * Client screen for creating a waypoint at the player's position or editing an existing one, with
 * fields for name, x/y/z and a hex colour, plus a colour-picker popover. The static open and
 * openEdit methods build the screen, and init builds the widgets, keeping any typed text across
 * re-inits. As the user types, the field responders filter the input and keep selectedColor in
 * step with the hex box. While the popover is open, every form widget is hidden and mouse input
 * goes to the picker. On save, the input is checked, coordinates are rounded to one decimal, the
 * entry is added to or replaced in WaypointClientState, and the parent screen is shown again.
 */
package frost.waysimple.client.screen;

import frost.waysimple.client.waypoint.WaypointClientState;
import frost.waysimple.waypoint.WaypointEntry;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class CreateWaypointScreen extends Screen {
    private final Screen parent;
    /**
     * Null when creating. When set, it switches the title, adds the player-position button, moves
     * the lower rows down, and makes save replace this entry instead of adding one.
     */
    private final WaypointEntry editingWaypoint;

    /**
     * Starting coordinates, used only when the coordinate boxes do not exist yet (the first init).
     * On later inits the typed text wins.
     */
    private final double defaultX;
    private final double defaultY;
    private final double defaultZ;
    /**
     * Stored on the saved entry. When editing, it comes from the entry itself, so an edit keeps
     * the waypoint's dimension.
     */
    private final String dimensionId;

    private EditBox nameBox;
    private EditBox xBox;
    private EditBox yBox;
    private EditBox zBox;
    private EditBox colorBox;

    private ColorPreviewWidget colorPreviewWidget;
    private ColorPickerWidget colorPickerWidget;
    private Button colorPickerSelectButton;
    private Button setToPlayerPositionButton;
    private Button saveButton;
    private Button cancelButton;

    /**
     * Drawn in red under the title. Every field responder, setSelectedColor and
     * setFieldsToPlayerPosition reset it to null, so it disappears as soon as the user changes
     * something.
     */
    private Component errorMessage;
    /**
     * Re-entrancy guard: set while a coordinate responder writes filtered text back into its own
     * box, so the nested responder call returns early.
     */
    private boolean updatingCoordinateField;
    /**
     * Same guard for the hex box, also used by setSelectedColor when it rewrites the box, so the
     * rewrite does not parse and set the colour again.
     */
    private boolean updatingHexField;
    private boolean colorPickerOpen;

    private static final int FORM_TOP = 48;
    private static final int COLOR_PICKER_WIDTH = 180;
    private static final int COLOR_PICKER_SQUARE_SIZE = 128;
    private static final int COLOR_PICKER_PREVIEW_SIZE = 24;
    private static final int COLOR_PICKER_GAP = 8;
    private static final int COLOR_PICKER_BUTTON_HEIGHT = 20;
    /**
     * This offset and the three below, all from FORM_TOP, are used only in edit mode. Create mode
     * uses 110 and 146 inline, since it has no player-position button row.
     */
    private static final int COORD_ROW_Y = 66;
    private static final int EDIT_PLAYER_POS_BUTTON_Y = 96;
    private static final int EDIT_COLOR_ROW_Y = 132;
    private static final int EDIT_ACTION_BUTTON_Y = 168;

    /**
     * Popover bounds, set in initColorPickerPopover and used only for hit-testing clicks outside
     * the popover.
     */
    private int colorPickerLeft;
    private int colorPickerTop;
    private int colorPickerWidth;
    private int colorPickerHeight;
    /**
     * RGB colour without alpha, masked to 24 bits by setSelectedColor. New waypoints start white.
     */
    private int selectedColor;

    /**
     * Public entry for creating a waypoint. Editing is reachable only through openEdit.
     */
    public CreateWaypointScreen(Screen parent, double defaultX, double defaultY, double defaultZ, String dimensionId) {
        this(parent, null, defaultX, defaultY, defaultZ, dimensionId);
    }

    private CreateWaypointScreen(Screen parent, WaypointEntry editingWaypoint, double defaultX, double defaultY, double defaultZ, String dimensionId) {
        super(Component.translatable(
                editingWaypoint == null
                        ? "screen.waysimple.create_waypoint.title"
                        : "screen.waysimple.edit_waypoint.title"
        ));
        this.parent = parent;
        this.editingWaypoint = editingWaypoint;
        this.defaultX = defaultX;
        this.defaultY = defaultY;
        this.defaultZ = defaultZ;
        this.dimensionId = dimensionId;
        this.selectedColor = editingWaypoint == null ? 0xFFFFFF : editingWaypoint.color();
    }

    /**
     * Does nothing without a player or level. The parent is null, and onClose and saveWaypoint
     * pass that null back to setScreenAndShow.
     */
    public static void open(Minecraft client) {
        LocalPlayer player = client.player;

        if (player == null || client.level == null) {
            return;
        }

        client.setScreenAndShow(new CreateWaypointScreen(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                client.level.dimension().identifier().toString()
        ));
    }

    /**
     * The entry supplies its own coordinates and dimension as defaults, so the boxes first show
     * the saved values.
     */
    public static void openEdit(Minecraft client, Screen parent, WaypointEntry waypoint) {
        client.setScreenAndShow(new CreateWaypointScreen(
                parent,
                waypoint,
                waypoint.x(),
                waypoint.y(),
                waypoint.z(),
                waypoint.dimension()
        ));
    }

    @Override
    protected void init() {
        String nameValue = nameBox != null ? nameBox.getValue() : editingWaypoint == null ? "" : editingWaypoint.name();
        String xValue = xBox == null ? null : xBox.getValue();
        String yValue = yBox == null ? null : yBox.getValue();
        String zValue = zBox == null ? null : zBox.getValue();
        // Fields are null on the first init; on a later init (such as a resize) they still hold
        // the previous widgets, so the typed name, coordinates and colour text carry over to the
        // rebuilt boxes.
        String colorValue = colorBox == null ? null : colorBox.getValue();
        // Captured before any widget is rebuilt and restored further down, so the colour survives
        // re-init even when the restored hex text is incomplete.
        int color = selectedColor;

        int centerX = this.width / 2;

        int startY = FORM_TOP;
        this.nameBox = this.addRenderableWidget(
                new EditBox(
                        this.font,
                        centerX - 100,
                        startY + 12,
                        200,
                        20,
                        Component.translatable("screen.waysimple.create_waypoint.name")
                )
        );

        this.nameBox.setMaxLength(64);
        this.nameBox.setFocused(true);
        // The name box has no filtering; typing only clears any error.
        this.nameBox.setResponder(value -> this.errorMessage = null);

        int coordWidth = 62;
        int coordGap = 7;
        int coordY = startY + COORD_ROW_Y;

        // The three 62-wide boxes sit symmetrically about the centre with 7 px gaps. For example,
        // with centerX 160, x starts at 160-93-7=60, y at 129 and z at 198, so x ends at 122 and z
        // ends at 260.
        int xLeft = centerX - (coordWidth * 3 / 2) - coordGap;
        int yLeft = centerX - (coordWidth / 2);
        int zLeft = centerX + (coordWidth / 2) + coordGap;

        this.xBox = this.addRenderableWidget(
                new EditBox(
                        this.font,
                        xLeft,
                        coordY,
                        coordWidth,
                        20,
                        Component.translatable("screen.waysimple.create_waypoint.x")
                )
        );

        this.yBox = this.addRenderableWidget(
                new EditBox(
                        this.font,
                        yLeft,
                        coordY,
                        coordWidth,
                        20,
                        Component.translatable("screen.waysimple.create_waypoint.y")
                )
        );

        this.zBox = this.addRenderableWidget(
                new EditBox(
                        this.font,
                        zLeft,
                        coordY,
                        coordWidth,
                        20,
                        Component.translatable("screen.waysimple.create_waypoint.z")
                )
        );

        configureCoordinateField(this.xBox);
        configureCoordinateField(this.yBox);
        configureCoordinateField(this.zBox);

        // Edit mode inserts the player-position button and pushes the colour and action rows down.
        // For example, the colour row is at 48+132=180 when editing and at 48+110=158 when
        // creating.
        boolean editing = this.editingWaypoint != null;
        if (editing) {
            this.setToPlayerPositionButton = this.addRenderableWidget(
                    Button.builder(
                                    Component.literal("Set to player position"),
                                    button -> setFieldsToPlayerPosition()
                            )
                            .bounds(centerX - 100, startY + EDIT_PLAYER_POS_BUTTON_Y, 200, 20)
                            .build()
            );
        }

        int colorRowY = startY + (editing ? EDIT_COLOR_ROW_Y : 110);

        this.colorPreviewWidget = this.addRenderableWidget(
                new ColorPreviewWidget(
                        centerX - 100,
                        colorRowY,
                        20,
                        this::getSelectedColor,
                        this::openColorPicker
                )
        );

        // The preview square spans centerX-100 to -80, leaving a 4 px gap before this box, which
        // ends at centerX+100 like the name box.
        this.colorBox = this.addRenderableWidget(
                new EditBox(
                        this.font,
                        centerX - 76,
                        colorRowY,
                        176,
                        20,
                        Component.translatable("screen.waysimple.create_waypoint.color")
                )
        );

        // Seven characters fit an optional '#' plus six hex digits.
        this.colorBox.setMaxLength(7);
        configureHexField(this.colorBox);

        // setValue fires the responders attached above, so restored or default text goes through
        // the same filters as typed text. The "%.1f" defaults already pass the coordinate filter
        // unchanged.
        this.nameBox.setValue(nameValue);
        this.xBox.setValue(xValue == null ? formatCoordinate(defaultX) : xValue);
        this.yBox.setValue(yValue == null ? formatCoordinate(defaultY) : yValue);
        this.zBox.setValue(zValue == null ? formatCoordinate(defaultZ) : zValue);
        // If restored hex text is a complete colour, the responder fired by setValue at the next
        // step parses it into selectedColor again. Otherwise this captured value stands.
        this.selectedColor = color;

        if (colorValue != null) {
            this.colorBox.setValue(colorValue);
        } else {
            // First init has no text to restore, so the box gets the canonical form of the
            // starting colour, for example "FFFFFF" for a new waypoint.
            setSelectedColor(this.selectedColor);
        }

        int actionButtonY = startY + (editing ? EDIT_ACTION_BUTTON_Y : 146);

        this.saveButton = this.addRenderableWidget(
                Button.builder(
                                Component.translatable("button.waysimple.save"),
                                button -> saveWaypoint()
                        )
                        .bounds(centerX - 100, actionButtonY, 98, 20)
                        .build()
        );

        this.cancelButton = this.addRenderableWidget(
                Button.builder(
                                Component.translatable("button.waysimple.cancel"),
                                button -> onClose()
                        )
                        .bounds(centerX + 2, actionButtonY, 98, 20)
                        .build()
        );

        // The popover widgets must exist before setColorPickerOpen runs, because it touches all of
        // them. Closing here also means any re-init returns the screen to the form.
        initColorPickerPopover(centerX, startY);
        setColorPickerOpen(false);

        // Focus starts on the name box with the cursor after any existing text.
        this.setInitialFocus(nameBox);
        this.setFocused(nameBox);
        nameBox.setFocused(true);
        nameBox.setCursorPosition(nameBox.getValue().length());
    }

    @Override
    public void onClose() {
        // While the popover is open, closing dismisses only the popover and the screen stays up.
        // Otherwise the parent is shown, which is the same target saveWaypoint uses.
        if (colorPickerOpen) {
            setColorPickerOpen(false);
            return;
        }

        this.minecraft.setScreenAndShow(this.parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractMenuBackground(graphics);
        graphics.nextStratum();

        graphics.centeredText(
                this.font,
                this.title,
                this.width / 2,
                18,
                0xFFFFFFFF
        );

        // Field labels sit 11 px above their boxes and are drawn only while the form is visible.
        // The popover draws its own title instead.
        if (!colorPickerOpen) {
            drawLabel(graphics, Component.literal("Waypoint name:"), nameBox.getX(), nameBox.getY() - 11);
            drawLabel(graphics, Component.literal("x:"), xBox.getX(), xBox.getY() - 11);
            drawLabel(graphics, Component.literal("y:"), yBox.getX(), yBox.getY() - 11);
            drawLabel(graphics, Component.literal("z:"), zBox.getX(), zBox.getY() - 11);

            drawLabel(graphics, Component.translatable("screen.waysimple.create_waypoint.color"), colorBox.getX(), colorBox.getY() - 11);
            // Hint text under the colour box, drawn at three-quarter scale in grey.
            drawScaledHint(
                    graphics,
                    Component.translatable("screen.waysimple.create_waypoint.color_hint"),
                    colorBox.getX(),
                    colorBox.getY() + 26,
                    0.75F,
                    0xFFAAAAAA
            );
        }

        if (errorMessage != null) {
            graphics.centeredText(
                    this.font,
                    errorMessage,
                    this.width / 2,
                    24,
                    0xFFFF5555
            );
        }

        if (colorPickerOpen) {
            graphics.text(
                    this.font,
                    Component.translatable("screen.waysimple.color_picker.title"),
                    colorPickerLeft,
                    colorPickerTop - 12,
                    0xFFFFFFFF
            );
        }

        // Widgets are drawn by the superclass after the labels and title above.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // While the popover is open, the select button gets the click first, then the picker. A
        // click that neither takes is checked against the popover bounds, and if it falls outside,
        // the popover closes. The click is always consumed, so the hidden form never receives it.
        if (colorPickerOpen) {
            if (colorPickerSelectButton.mouseClicked(event, doubled)) {
                return true;
            }

            if (colorPickerWidget.mouseClicked(event, doubled)) {
                return true;
            }

            if (!isInsideColorPickerPopover(event.x(), event.y())) {
                setColorPickerOpen(false);
            }

            return true;
        }

        return super.mouseClicked(event, doubled);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Drags go only to the picker while it is open, so drag-based colour selection still
        // works.
        if (colorPickerOpen) {
            return colorPickerWidget.mouseDragged(event, dragX, dragY);
        }

        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Releases are swallowed while the popover is open, so the form widgets never see a
        // release without a matching press.
        if (colorPickerOpen) {
            return true;
        }

        return super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The superclass handles Escape and keys for the focused widget first. 257 and 335 are the
        // GLFW codes for Enter and keypad Enter, which submit the form only when the popover is
        // closed.
        if (super.keyPressed(event)) {
            return true;
        }

        int keyCode = event.key();

        if (!colorPickerOpen && (keyCode == 257 || keyCode == 335)) {
            saveWaypoint();
            return true;
        }

        return false;
    }

    /**
     * Checks run in the order name, coordinates, colour. The first failure sets its error message
     * and leaves the screen open with the input intact.
     */
    private void saveWaypoint() {
        String name = nameBox.getValue().trim();
        Double x = parseCoordinate(xBox.getValue());
        Double y = parseCoordinate(yBox.getValue());
        Double z = parseCoordinate(zBox.getValue());

        if (name.isEmpty()) {
            errorMessage = Component.translatable("screen.waysimple.create_waypoint.error.name");
            return;
        }

        if (x == null || y == null || z == null) {
            errorMessage = Component.translatable("screen.waysimple.create_waypoint.error.coordinates");
            return;
        }

        Integer color = parseHexColor(colorBox.getValue());
        if (color == null) {
            errorMessage = Component.translatable("screen.waysimple.create_waypoint.error.color");
            return;
        }

        // Coordinates are rounded to one decimal. An edited entry keeps its enabled flag, and a
        // new entry is enabled.
        WaypointEntry updatedWaypoint = new WaypointEntry(
                name,
                roundCoordinate(x),
                roundCoordinate(y),
                roundCoordinate(z),
                dimensionId,
                color,
                editingWaypoint == null || editingWaypoint.enabled()
        );

        if (editingWaypoint == null) {
            WaypointClientState.addWaypoint(updatedWaypoint);
        } else {
            WaypointClientState.replaceWaypoint(editingWaypoint, updatedWaypoint);

            // The parent list is refreshed only when it is an EditWaypointsScreen, so it shows the
            // replaced entry when it comes back.
            if (parent instanceof EditWaypointsScreen editWaypointsScreen) {
                editWaypointsScreen.refresh();
            }
        }

        this.minecraft.setScreenAndShow(this.parent);
    }

    private void initColorPickerPopover(int centerX, int startY) {
        // The popover is centred, 180 wide. The square starts after the 24 px preview and 8 px gap
        // at pickerX+32, and the select button sits under the square at startY+138. With its 20 px
        // height it ends at 158, which matches colorPickerHeight.
        int pickerX = centerX - (COLOR_PICKER_WIDTH / 2);

        int squareX = pickerX + COLOR_PICKER_PREVIEW_SIZE + COLOR_PICKER_GAP;

        this.colorPickerLeft = pickerX;
        this.colorPickerTop = startY;
        this.colorPickerWidth = COLOR_PICKER_WIDTH;
        this.colorPickerHeight = 158;

        // The change callback does nothing. The picked colour is read only when the select button
        // calls applyColorPicker, so dragging in the picker leaves selectedColor untouched until
        // then.
        this.colorPickerWidget = this.addRenderableWidget(
                new ColorPickerWidget(
                        pickerX,
                        startY,
                        color -> {
                        },
                        getSelectedColor()
                )
        );

        this.colorPickerSelectButton = this.addRenderableWidget(
                Button.builder(
                                Component.translatable("button.waysimple.select_colour"),
                                button -> applyColorPicker()
                        )
                        .bounds(squareX, startY + 138, COLOR_PICKER_SQUARE_SIZE, COLOR_PICKER_BUTTON_HEIGHT)
                        .build()
        );
    }

    /**
     * Swaps between the form and the popover, with visibility and active flags flipped together.
     * On opening, the picker is reset to selectedColor, so it always starts from the current box
     * or preview colour and not from a discarded earlier pick.
     */
    private void setColorPickerOpen(boolean open) {
        this.colorPickerOpen = open;

        this.nameBox.active = !open;
        this.xBox.active = !open;
        this.yBox.active = !open;
        this.zBox.active = !open;
        this.colorBox.active = !open;
        this.colorPreviewWidget.active = !open;
        this.saveButton.active = !open;

        this.colorPickerWidget.visible = open;
        this.colorPickerSelectButton.visible = open;

        this.nameBox.visible = !open;
        this.xBox.visible = !open;
        this.yBox.visible = !open;
        this.zBox.visible = !open;
        this.colorBox.visible = !open;
        this.colorPreviewWidget.visible = !open;
        if (this.setToPlayerPositionButton != null) {
            this.setToPlayerPositionButton.visible = !open;
        }
        this.saveButton.visible = !open;
        this.cancelButton.visible = !open;

        if (open) {
            this.colorPickerWidget.setColor(selectedColor);
        }
    }

    /**
     * Commits the picker's colour through setSelectedColor, which also rewrites the hex box, then
     * shows the form again.
     */
    private void applyColorPicker() {
        setSelectedColor(this.colorPickerWidget.getColor());
        setColorPickerOpen(false);
    }

    /**
     * Used by the edit-mode button. The values go through the coordinate responders like typed
     * text, and are formatted to one decimal so they pass the filter unchanged.
     */
    private void setFieldsToPlayerPosition() {
        if (this.minecraft == null || this.minecraft.player == null) {
            return;
        }

        LocalPlayer player = this.minecraft.player;
        this.xBox.setValue(formatCoordinate(player.getX()));
        this.yBox.setValue(formatCoordinate(player.getY()));
        this.zBox.setValue(formatCoordinate(player.getZ()));
        this.errorMessage = null;
    }

    /**
     * Half-open rectangle test, so a click exactly on the right or bottom edge counts as outside.
     */
    private boolean isInsideColorPickerPopover(double mouseX, double mouseY) {
        return mouseX >= colorPickerLeft
                && mouseX < colorPickerLeft + colorPickerWidth
                && mouseY >= colorPickerTop
                && mouseY < colorPickerTop + colorPickerHeight;
    }

    /**
     * Each change clears the error and strips characters the coordinate filter rejects. The
     * write-back happens under updatingCoordinateField so the nested responder call stops at the
     * guard.
     */
    private void configureCoordinateField(EditBox box) {
        box.setResponder(value -> {
            errorMessage = null;

            if (updatingCoordinateField) {
                return;
            }

            String filtered = filterCoordinateInput(value);
            if (!filtered.equals(value)) {
                updatingCoordinateField = true;
                box.setValue(filtered);
                updatingCoordinateField = false;
            }
        });
    }

    /**
     * Keeps digits, a leading '-' and the first '.'. For example, " -12.5.3a" is trimmed, the
     * second '.' and the 'a' are dropped, and "-12.53" is left. A '-' after the first character is
     * dropped, so "1-2" becomes "12". Lone "-" or "." pass the filter but fail parseCoordinate at
     * save.
     */
    private static String filterCoordinateInput(String value) {
        String trimmed = value.trim();
        StringBuilder builder = new StringBuilder(trimmed.length());
        boolean seenDecimalPoint = false;

        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);

            if (Character.isDigit(c) || (c == '-' && builder.length() == 0)) {
                builder.append(c);
            } else if (c == '.' && !seenDecimalPoint) {
                builder.append(c);
                seenDecimalPoint = true;
            }
        }

        return builder.toString();
    }

    /**
     * Returns null for text Double.parseDouble rejects, such as "", "-" or ".", which saveWaypoint
     * reports as a coordinate error.
     */
    private static Double parseCoordinate(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /**
     * Rounds to the nearest tenth through Math.round. For example, 12.36 becomes 123.6, rounds to
     * 124 and gives 12.4, while -0.05 becomes -0.5, rounds up to 0 and gives 0.0.
     */
    private static double roundCoordinate(double value) {
        return Math.round(value * 10.0D) / 10.0D;
    }

    /**
     * Locale.ROOT forces a '.' decimal separator, so the text passes the coordinate filter and
     * parses back. For example, 64 gives "64.0".
     */
    private static String formatCoordinate(double value) {
        return String.format(Locale.ROOT, "%.1f", roundCoordinate(value));
    }

    /**
     * Besides filtering, each complete six-digit value is pushed into selectedColor so the preview
     * follows typing. For example, "#ff00aa" becomes "#FF00AA", and setSelectedColor then rewrites
     * the box to "FF00AA", dropping the '#'.
     */
    private void configureHexField(EditBox box) {
        box.setResponder(value -> {
            errorMessage = null;

            if (updatingHexField) {
                return;
            }

            String filtered = filterHexInput(value);
            if (!filtered.equals(value)) {
                updatingHexField = true;
                box.setValue(filtered);
                updatingHexField = false;
            }

            Integer color = parseHexColor(filtered);
            if (color != null) {
                setSelectedColor(color);
            }
        });
    }

    /**
     * Opening is skipped when the screen has no client attached.
     */
    private void openColorPicker() {
        if (this.minecraft == null) {
            return;
        }

        setColorPickerOpen(true);
    }

    /**
     * Masks to 24 bits and writes the canonical six-digit uppercase form into the box only if it
     * differs. The write happens under updatingHexField so the hex responder does not run its
     * parse again. The null check covers calls before the box exists.
     */
    private void setSelectedColor(int color) {
        this.selectedColor = color & 0xFFFFFF;
        this.errorMessage = null;

        String hex = formatHexColor(this.selectedColor);
        if (this.colorBox != null && !hex.equals(this.colorBox.getValue())) {
            updatingHexField = true;
            this.colorBox.setValue(hex);
            updatingHexField = false;
        }
    }

    /**
     * Supplier for the preview widget and the picker's starting colour, so both read the live
     * value.
     */
    private int getSelectedColor() {
        return this.selectedColor;
    }

    /**
     * Uppercases, keeps '#' only as the first character, and keeps hex digits. For example,
     * "#a1-zB" becomes "#A1B".
     */
    private static String filterHexInput(String value) {
        String trimmed = value.trim().toUpperCase(Locale.ROOT);
        StringBuilder builder = new StringBuilder(trimmed.length());

        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);

            if (c == '#' && builder.length() == 0) {
                builder.append(c);
            } else if (isHexDigit(c)) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    private static boolean isHexDigit(char value) {
        return (value >= '0' && value <= '9') || (value >= 'A' && value <= 'F');
    }

    /**
     * Accepts text with or without a leading '#' but needs exactly six digits after it. For
     * example, "#12345" returns null, while "00ff00" returns 0x00FF00.
     */
    private static Integer parseHexColor(String value) {
        String trimmed = value.trim();

        if (trimmed.startsWith("#")) {
            trimmed = trimmed.substring(1);
        }

        if (trimmed.length() != 6) {
            return null;
        }

        try {
            return Integer.parseUnsignedInt(trimmed, 16) & 0xFFFFFF;
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /**
     * Zero-padded to six uppercase digits without '#'. For example, 0xFF becomes "0000FF".
     */
    private static String formatHexColor(int color) {
        return String.format(Locale.ROOT, "%06X", color & 0xFFFFFF);
    }

    private void drawLabel(GuiGraphicsExtractor graphics, Component label, int x, int y) {
        graphics.text(this.font, label, x, y, 0xFFFFFFFF);
    }

    /**
     * Scaling shrinks the text, and dividing the position by the scale puts its top-left back at
     * (x, y) on screen. For example, x 100 at 0.75 becomes 133 in scaled space. The push/pop pair
     * keeps the scale from reaching later drawing.
     */
    private void drawScaledHint(GuiGraphicsExtractor graphics, Component label, int x, int y, float scale, int color) {
        graphics.pose().pushMatrix();
        graphics.pose().scale(scale, scale);
        graphics.text(
                this.font,
                label,
                Math.round(x / scale),
                Math.round(y / scale),
                color
        );
        graphics.pose().popMatrix();
    }
}
