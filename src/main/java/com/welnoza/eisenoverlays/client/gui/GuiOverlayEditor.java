/*
 * Builds a right-side scrollable form panel for describing an overlay, draws a live preview of it,
 * and sends show or clear requests to the server. At init, layoutContent computes unscrolled block
 * offsets once, then the fields and buttons are created at y=0 and placed by syncPositions. Each
 * draw frame applies wheel scrolling, re-syncs control positions and draws labels from the same
 * scrolled base, so controls and labels move together. buildSpecFromFields turns the field text
 * plus the anchor and fixed state into an OverlaySpec, which feeds both the preview and the send
 * path. Keyboard input goes only to the field held in focused, which clicks and Tab update.
 */
package com.welnoza.eisenoverlays.client.gui;

import com.welnoza.eisenoverlays.client.OverlayGuard;
import com.welnoza.eisenoverlays.client.OverlayRenderer;
import com.welnoza.eisenoverlays.network.MessageEditorSend;
import com.welnoza.eisenoverlays.network.PacketHandler;
import com.welnoza.eisenoverlays.overlay.AnchorPreset;
import com.welnoza.eisenoverlays.overlay.OverlaySpec;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.ScaledResolution;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** Editor GUI for building and sending overlays with a live preview. */
public class GuiOverlayEditor extends GuiScreen {

    /**
     * Passed to OverlayRenderer.renderSpec for the in-editor preview only; the sent spec carries
     * the unscaled alpha.
     */
    private static final float PREVIEW_ALPHA_MULTIPLIER = 0.6F;
    private static final int FIELD_HEIGHT = 16;
    private static final int ROW_GAP = 6;
    private static final int PANEL_WIDTH = 300;
    private static final int HEADER_HEIGHT = 22;

    /**
     * Ids are matched in the button switch and looked up by buttonAt, which returns the first
     * match, so they must stay distinct.
     */
    private static final int BTN_PREV_PRESET = 0;
    private static final int BTN_NEXT_PRESET = 1;
    private static final int BTN_TOGGLE_FIXED = 2;
    private static final int BTN_TOGGLE_PREVIEW = 3;
    private static final int BTN_SEND = 4;
    private static final int BTN_CLEAR = 5;
    private static final int BTN_CLOSE = 6;

    // Layout state
    private int panelX;
    private int panelY;
    private int panelHeight;
    private int contentHeight;
    /**
     * Kept within [0, maxScroll]; maxScroll is contentHeight minus panelHeight, or 0 when the
     * content fits.
     */
    private int scrollOffset;
    private int maxScroll;

    // Fields
    private GuiTextField urlField;
    private GuiTextField widthField;
    private GuiTextField heightField;
    private GuiTextField offsetXField;
    private GuiTextField offsetYField;
    private GuiTextField alphaField;
    private GuiTextField durationField;
    private GuiTextField fadeInField;
    private GuiTextField fadeOutField;
    private GuiTextField slotField;
    private GuiTextField targetField;
    /**
     * Array order sets the Tab cycle order and the order of the click and draw loops.
     */
    private GuiTextField[] allFields;
    /**
     * Field that receives typed keys; while null, only Escape and Tab have any effect.
     */
    private GuiTextField focused;

    // State
    private AnchorPreset anchor = AnchorPreset.MID_CENTER;
    private boolean fixed = true;
    private boolean showPreview = true;

    private GuiButton fixedButton;
    private GuiButton previewButton;

    // Base (unscrolled) Y offsets saved during init and used in syncPositions
    private int urlBaseY;
    private int presetBaseY;
    private int sizeBaseY;
    private int offsetBaseY;
    private int alphaBaseY;
    private int fixedBaseY;
    private int durationBaseY;
    private int fadeBaseY;
    private int slotBaseY;
    private int targetBaseY;
    private int buttonsBaseY;
    private int warnBaseY;

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);

        // Right-aligns the panel with a 12px margin and leaves 10px above and below; for example,
        // a width of 427 gives panelX 115.
        panelX = field_146294_l - PANEL_WIDTH - 12;
        panelY = 10;
        panelHeight = field_146295_m - 20;

        // Must run before maxScroll is computed, because it sets contentHeight.
        layoutContent();

        // Clamp scroll to the range that fits the panel.
        maxScroll = Math.max(0, contentHeight - panelHeight);
        // scrollOffset keeps its value from any earlier init and is clamped into the new range.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        int fieldInner = PANEL_WIDTH - 16;
        // With an inner width of 284, each half field is 138 wide, so 138 + 8 gap + 138 fills the
        // row exactly.
        int halfFieldW = (fieldInner - 8) / 2;

        // Create text fields with temporary x=panelX+8, y=0; syncPositions sets real positions.
        urlField = new GuiTextField(field_146289_q, panelX + 8, 0, fieldInner, FIELD_HEIGHT);
        urlField.func_146203_f(512);

        widthField = new GuiTextField(field_146289_q, panelX + 8, 0, halfFieldW, FIELD_HEIGHT);
        widthField.func_146203_f(5);
        heightField = new GuiTextField(field_146289_q, panelX + 8 + halfFieldW + 8, 0, halfFieldW, FIELD_HEIGHT);
        heightField.func_146203_f(5);

        offsetXField = new GuiTextField(field_146289_q, panelX + 8, 0, halfFieldW, FIELD_HEIGHT);
        offsetXField.func_146203_f(6);
        offsetYField = new GuiTextField(field_146289_q, panelX + 8 + halfFieldW + 8, 0, halfFieldW, FIELD_HEIGHT);
        offsetYField.func_146203_f(6);

        alphaField = new GuiTextField(field_146289_q, panelX + 8, 0, 50, FIELD_HEIGHT);
        alphaField.func_146203_f(3);

        durationField = new GuiTextField(field_146289_q, panelX + 8, 0, 70, FIELD_HEIGHT);
        durationField.func_146203_f(6);

        fadeInField = new GuiTextField(field_146289_q, panelX + 8, 0, halfFieldW, FIELD_HEIGHT);
        fadeInField.func_146203_f(5);
        fadeOutField = new GuiTextField(field_146289_q, panelX + 8 + halfFieldW + 8, 0, halfFieldW, FIELD_HEIGHT);
        fadeOutField.func_146203_f(5);

        slotField = new GuiTextField(field_146289_q, panelX + 8, 0, 30, FIELD_HEIGHT);
        slotField.func_146203_f(1);

        targetField = new GuiTextField(field_146289_q, panelX + 8, 0, 150, FIELD_HEIGHT);
        targetField.func_146203_f(32);

        // Runs on every init, so any re-init resets typed values to the defaults.
        setDefaults();

        allFields = new GuiTextField[] {
                urlField, widthField, heightField, offsetXField, offsetYField,
                alphaField, durationField, fadeInField, fadeOutField, slotField, targetField };

        // Focus is set on the widget and mirrored in focused, so typing works before any click.
        urlField.func_146195_b(true);
        focused = urlField;

        // Clearing first keeps repeated inits from stacking duplicate buttons that buttonAt could
        // return instead of the current ones.
        field_146292_n.clear();
        // Buttons are recreated every init; their Y positions are set by syncPositions.
        field_146292_n.add(new OButton(BTN_PREV_PRESET, panelX, 0, 22, 18, "<"));
        field_146292_n.add(new OButton(BTN_NEXT_PRESET, panelX + PANEL_WIDTH - 22, 0, 22, 18, ">"));

        fixedButton = new OButton(BTN_TOGGLE_FIXED, panelX, 0, PANEL_WIDTH, 18, fixedLabel());
        field_146292_n.add(fixedButton);

        // (300 - 6) / 2 = 147, so two buttons plus the 6px gap span the full panel width.
        int halfBtnW = (PANEL_WIDTH - ROW_GAP) / 2;
        previewButton = new OButton(BTN_TOGGLE_PREVIEW, panelX, 0, halfBtnW, 20, previewLabel());
        field_146292_n.add(previewButton);
        field_146292_n.add(new OButton(BTN_SEND, panelX + halfBtnW + ROW_GAP, 0, halfBtnW, 20, "Enviar"));
        field_146292_n.add(new OButton(BTN_CLEAR, panelX, 0, halfBtnW, 20, "Limpar"));
        field_146292_n.add(new OButton(BTN_CLOSE, panelX + halfBtnW + ROW_GAP, 0, halfBtnW, 20, "Fechar"));

        // Must come after every button is added; buttonAt returns null for a missing id, and the
        // assignments there would then throw.
        syncPositions();
    }

    /** Applies the default values to every field. */
    private void setDefaults() {
        urlField.func_146180_a("");
        widthField.func_146180_a("0");
        heightField.func_146180_a("0");
        offsetXField.func_146180_a("8");
        offsetYField.func_146180_a("8");
        alphaField.func_146180_a("100");
        durationField.func_146180_a("100");
        fadeInField.func_146180_a("10");
        fadeOutField.func_146180_a("10");
        slotField.func_146180_a("0");
        targetField.func_146180_a("@s");
    }

    /** Computes the base (unscrolled) Y offsets for every content block. Does not depend on field Ys. */
    private void layoutContent() {
        // Starts below the 22px header. Each text-field block takes 32px (10 for the label, 16 for
        // the field, 6 of gap) and each 18px button row takes 24px. The trace ends with
        // buttonsBaseY 332, warnBaseY 384 and contentHeight 404, so a screen 240 high (panelHeight
        // 220) scrolls by up to 184.
        int y = 28;

        urlBaseY = y;
        y += FIELD_HEIGHT + 16;

        presetBaseY = y;
        y += 18 + 6;

        sizeBaseY = y;
        y += FIELD_HEIGHT + 16;

        offsetBaseY = y;
        y += FIELD_HEIGHT + 16;

        alphaBaseY = y;
        y += FIELD_HEIGHT + 16;

        fixedBaseY = y;
        y += 18 + 6;

        durationBaseY = y;
        y += FIELD_HEIGHT + 16;

        fadeBaseY = y;
        y += FIELD_HEIGHT + 16;

        slotBaseY = y;
        y += FIELD_HEIGHT + 16;

        targetBaseY = y;
        y += FIELD_HEIGHT + 16;

        buttonsBaseY = y;
        // Reserves two button rows: the second starts 26px below the first, is 20 high, and leaves
        // a 6px gap.
        y += 20 + 32;

        warnBaseY = y;
        y += 20;

        contentHeight = y;
    }

    /** Positions every scrolling control (fields and buttons) based on the current scroll offset. */
    private void syncPositions() {
        // Converts base offsets to screen Y by subtracting the scroll. Fields sit 10px below their
        // row top, leaving room for the label drawn above them.
        int y = panelY - scrollOffset;

        urlField.field_146210_g = y + urlBaseY + 10;
        widthField.field_146210_g = y + sizeBaseY + 10;
        heightField.field_146210_g = y + sizeBaseY + 10;
        offsetXField.field_146210_g = y + offsetBaseY + 10;
        offsetYField.field_146210_g = y + offsetBaseY + 10;
        alphaField.field_146210_g = y + alphaBaseY + 10;
        durationField.field_146210_g = y + durationBaseY + 10;
        fadeInField.field_146210_g = y + fadeBaseY + 10;
        fadeOutField.field_146210_g = y + fadeBaseY + 10;
        slotField.field_146210_g = y + slotBaseY + 10;
        targetField.field_146210_g = y + targetBaseY + 10;

        buttonAt(BTN_PREV_PRESET).field_146129_i = y + presetBaseY;
        buttonAt(BTN_NEXT_PRESET).field_146129_i = y + presetBaseY;
        fixedButton.field_146129_i = y + fixedBaseY;
        previewButton.field_146129_i = y + buttonsBaseY;
        buttonAt(BTN_SEND).field_146129_i = y + buttonsBaseY;
        // The second button row is 26px below the first, a 20px button plus a 6px gap.
        buttonAt(BTN_CLEAR).field_146129_i = y + buttonsBaseY + 24 + 2;
        buttonAt(BTN_CLOSE).field_146129_i = y + buttonsBaseY + 24 + 2;
    }

    /** Returns the button with the requested id, or null if there is none. */
    private GuiButton buttonAt(int id) {
        // Linear search over the current button list; the first button with a matching id wins.
        for (int i = 0; i < field_146292_n.size(); i++) {
            GuiButton button = (GuiButton) field_146292_n.get(i);
            if (button.field_146127_k == id) {
                return button;
            }
        }
        return null;
    }

    @Override
    public void func_146281_b() {
        // Pairs with the repeat-events enable at init, so keyboard repeat is not left on after
        // this screen.
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    /** Builds an {@link OverlaySpec} from the current field values and editor state. */
    private OverlaySpec buildSpecFromFields() {
        // Each numeric field falls back to its own default when unparseable. Alpha is a
        // percentage: "150" gives 1.5, clamped to 1; "abc" falls back to 100, giving 1.0. Duration
        // is forced to at least 1 tick and the fades to at least 0. The target field is not part
        // of the spec.
        OverlaySpec spec = new OverlaySpec();
        spec.url = urlField.func_146179_b().trim();
        spec.anchor = anchor;
        spec.offsetX = parseInt(offsetXField.func_146179_b(), 0);
        spec.offsetY = parseInt(offsetYField.func_146179_b(), 0);
        spec.width = parseInt(widthField.func_146179_b(), 0);
        spec.height = parseInt(heightField.func_146179_b(), 0);
        spec.alpha = clamp01(parseInt(alphaField.func_146179_b(), 100) / 100.0F);
        spec.fixed = fixed;
        spec.durationTicks = Math.max(1, parseInt(durationField.func_146179_b(), 100));
        spec.fadeInTicks = Math.max(0, parseInt(fadeInField.func_146179_b(), 10));
        spec.fadeOutTicks = Math.max(0, parseInt(fadeOutField.func_146179_b(), 10));
        spec.slot = parseInt(slotField.func_146179_b(), 0);
        spec.clampSlot();
        return spec;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Scrolling is applied before syncPositions, so this frame's controls already use the new
        // offset.
        handleScroll(mouseX, mouseY);
        syncPositions();

        // Live preview pass.
        if (showPreview) {
            // The preview is drawn before the panel, so the panel covers it wherever they overlap;
            // nothing is previewed while the URL is blank.
            String url = urlField.func_146179_b().trim();
            if (!url.isEmpty()) {
                OverlaySpec preview = buildSpecFromFields();
                ScaledResolution res = new ScaledResolution(field_146297_k, field_146297_k.field_71443_c, field_146297_k.field_71440_d);
                OverlayRenderer.renderSpec(field_146297_k, res, preview, PREVIEW_ALPHA_MULTIPLIER);
            }
        }

        // Translucent backdrop behind the panel.
        Gui.func_73734_a(panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, 0x80000A12);

        // Panel background + header.
        OTheme.panel(panelX, panelY, PANEL_WIDTH, panelHeight);
        Gui.func_73734_a(panelX, panelY, panelX + PANEL_WIDTH, panelY + HEADER_HEIGHT, 0xFF121821);
        func_73731_b(field_146289_q, "Editor de Overlay", panelX + 8, panelY + (HEADER_HEIGHT - 8) / 2, 0xFF6FC3F0);

        // Uses the same scrolled origin as syncPositions, so the labels line up with their fields.
        int y = panelY - scrollOffset;

        // Draw labels for all scrollable blocks.
        drawFieldLabel(urlField, "URL da imagem", y + urlBaseY);
        // Starts at panelX+28, just right of the 22px "<" button, and is centred in the 18px row
        // by (18 - 8) / 2 = 5.
        func_73731_b(field_146289_q, "Posicao: " + anchor.label(), panelX + 28, y + presetBaseY + (18 - 8) / 2, 0xFFD8E4EC);
        drawFieldLabel(widthField, "Largura", y + sizeBaseY);
        drawFieldLabel(heightField, "Altura (0 = auto)", y + sizeBaseY);
        drawFieldLabel(offsetXField, "Margem X", y + offsetBaseY);
        drawFieldLabel(offsetYField, "Margem Y", y + offsetBaseY);
        drawFieldLabel(alphaField, "Opacidade %", y + alphaBaseY);
        drawFieldLabel(durationField, fixed ? "Duracao (fixo)" : "Duracao (ticks)", y + durationBaseY);
        drawFieldLabel(fadeInField, "Fade In (ticks)", y + fadeBaseY);
        drawFieldLabel(fadeOutField, "Fade Out (ticks)", y + fadeBaseY);
        drawFieldLabel(slotField, "Slot (0-7)", y + slotBaseY);
        drawFieldLabel(targetField, "Alvo (@s/@a/nome)", y + targetBaseY);

        // The duration field is disabled while the duration mode is fixed.
        durationField.func_146184_c(!fixed);

        // Render only the fields that overlap the visible panel area below the header.
        for (GuiTextField field : allFields) {
            if (fieldVisible(field, panelX, panelY, panelHeight)) {
                field.func_146194_f();
            }
        }

        // Warning about server authorization.
        if (!OverlayGuard.isAuthorized()) {
            func_73731_b(field_146289_q, "\u00a7cServidor nao autorizado: o preview funciona,", panelX + 8, y + warnBaseY, 0xFFE06B6B);
            func_73731_b(field_146289_q, "\u00a7cmas Enviar sera bloqueado pelo servidor.", panelX + 8, y + warnBaseY + 10, 0xFFE06B6B);
        }

        // The superclass draw comes last, after the panel, labels and fields.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /** Whether the field overlaps the panel area between the header and the panel bottom. */
    private boolean fieldVisible(GuiTextField field, int pX, int pY, int pHeight) {
        int fy = field.field_146210_g;
        // A field counts as visible if any of its rows fall below the header and above the panel
        // bottom. With panelY 10, fy=20 spans 20..36, which passes 32 and is shown; fy=16 ends
        // exactly at 32 and is hidden.
        return fy + FIELD_HEIGHT > pY + HEADER_HEIGHT && fy < pY + pHeight;
    }

    private void drawFieldLabel(GuiTextField field, String label, int rowTopY) {
        // The label sits at the field's x and 1px below the row top, 9px above the field placed by
        // syncPositions.
        func_73731_b(field_146289_q, label, field.field_146209_f, rowTopY + 1, 0xFF7F98AC);
    }

    private void handleScroll(int mouseX, int mouseY) {
        int wheel = Mouse.getDWheel();
        // Does nothing when the content already fits or the wheel has not moved.
        if (wheel == 0 || maxScroll <= 0) {
            return;
        }
        if (mouseX < panelX || mouseX > panelX + PANEL_WIDTH || mouseY < panelY || mouseY > panelY + panelHeight) {
            return;
        }
        // scrolling up (wheel > 0) decreases the offset
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - wheel / 4));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // The two toggles also rewrite their button text, because labels are otherwise only set at
        // init; Clear reuses send with clear=true.
        switch (button.field_146127_k) {
            case BTN_PREV_PRESET:
                anchor = anchor.previous();
                break;
            case BTN_NEXT_PRESET:
                anchor = anchor.next();
                break;
            case BTN_TOGGLE_FIXED:
                fixed = !fixed;
                fixedButton.field_146126_j = fixedLabel();
                break;
            case BTN_TOGGLE_PREVIEW:
                showPreview = !showPreview;
                previewButton.field_146126_j = previewLabel();
                break;
            case BTN_SEND:
                send(false);
                break;
            case BTN_CLEAR:
                send(true);
                break;
            case BTN_CLOSE:
                field_146297_k.func_147108_a(null);
                break;
            default:
                break;
        }
    }

    /** Sends the show or clear command to the server. */
    private void send(boolean clear) {
        // A blank target falls back to "@s". Clear sends only the target and slot, with a
        // non-numeric slot becoming 0. Show builds the full spec and sends nothing when the URL is
        // empty.
        String target = targetField.func_146179_b().trim();
        if (target.isEmpty()) {
            target = "@s";
        }
        if (clear) {
            int slot = parseInt(slotField.func_146179_b(), 0);
            PacketHandler.INSTANCE.sendToServer(new MessageEditorSend(target, slot));
        } else {
            OverlaySpec spec = buildSpecFromFields();
            if (spec.url.isEmpty()) {
                return;
            }
            PacketHandler.INSTANCE.sendToServer(new MessageEditorSend(target, spec));
        }
    }

    private String fixedLabel() {
        // Button text always reflects the current fixed state; it is recomputed at init and on
        // each toggle.
        return fixed ? "Duracao: Fixo (ate limpar)" : "Duracao: Tempo determinado";
    }

    private String previewLabel() {
        return showPreview ? "Preview: Ligado" : "Preview: Desligado";
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        // The superclass call runs first. Every field then gets the click, and focused ends up as
        // the last field in allFields that reports focus, or null if none does.
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // Move keyboard focus to whichever field (if any) was clicked.
        focused = null;
        for (GuiTextField field : allFields) {
            field.func_146192_a(mouseX, mouseY, mouseButton);
            if (field.func_146206_l()) {
                focused = field;
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // Escape closes the screen outright, and Tab moves focus without being forwarded; all
        // other keys reach only the focused field.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
            return;
        }
        if (keyCode == Keyboard.KEY_TAB) {
            cycleFocus();
            return;
        }
        if (focused != null) {
            focused.func_146201_a(typedChar, keyCode);
        }
    }

    /** Moves keyboard focus to the next field, wrapping around to the first. */
    private void cycleFocus() {
        // idx stays -1 when focused is null or not in the array, so focus goes to index 0, the URL
        // field. From targetField (index 10), (10 + 1) % 11 = 0 wraps back to the start.
        int idx = -1;
        for (int i = 0; i < allFields.length; i++) {
            if (allFields[i] == focused) {
                idx = i;
                break;
            }
        }
        if (focused != null) {
            focused.func_146195_b(false);
        }
        int next = (idx + 1) % allFields.length;
        allFields[next].func_146195_b(true);
        focused = allFields[next];
    }

    /** Parses an integer, falling back to a default on invalid input. */
    private static int parseInt(String text, int fallback) {
        try {
            // Trims before parsing. Any thrown exception, including malformed text, values beyond
            // the int range or a null text, yields the fallback.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static float clamp01(float v) {
        // Limits v to [0, 1]: 1.5 becomes 1 and -0.2 becomes 0.
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }
}
