/*
 * Shows a dialog built from a JSON payload: intro lines are split into two-line pages, each page
 * is revealed one character per tick, and the yes/no box appears only once the last page is fully
 * shown. Yes sends the session id and choice id in a SubmitChoiceC2SPayload and closes the screen;
 * No calls method_25419 without sending anything. When secondConfirmLines is non-empty, the first
 * Yes swaps those lines in as new pages, and only the next Yes sends. A preview of the choice is
 * drawn as a species model, or as an item when no model renders. A cry sound plays once after a
 * short tick delay. The key, mouse and tick handlers all read and write the same reveal state:
 * textIndex, fullText, currentPage and yesNoSelection.
 */
package net.briretra.kantostarters.client.screen;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.briretra.kantostarters.client.util.PokemonPreviewRenderer;
import net.briretra.kantostarters.network.payload.SubmitChoiceC2SPayload;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class ChoiceDialogScreen extends class_437 {

	private static final Gson GSON = new Gson();
	private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60655("kantostarters", "textures/gui/dialog_box.png");
	private static final class_2960 ARROW_TEXTURE = class_2960.method_60655("kantostarters", "textures/gui/arrow_down.png");
	private static final class_2960 BOX_TEXTURE = class_2960.method_60655("kantostarters", "textures/gui/yesno_box.png");
	private static final class_2960 BOX_ARROW_TEXTURE = class_2960.method_60655("kantostarters", "textures/gui/arrow_grey.png");
	private static final class_2960 RENDERER_BOX_TEXTURE = class_2960.method_60655("kantostarters", "textures/gui/renderer_box.png");

	private static final int BACKGROUND_WIDTH = 230;
	private static final int BACKGROUND_HEIGHT = 42;
	private static final int LINE_SPACING = 5;
	private static final int ARROW_WIDTH = 10;
	private static final int ARROW_HEIGHT = 6;
	private static final float SCALE = 2f;
	private static final int BOX_W = 244;
	private static final int BOX_H = 184;
	private static final float BOX_SCALE = 0.36f;
	private static final int BOX_ARROW_WIDTH = 5;
	private static final int BOX_ARROW_HEIGHT = 7;
	private static final float TEXT_SCALE = 1.35f;
	private static final float LINE_GAP_MULTIPLIER = 1.7f;
	private static final float ARROW_SCALE = 1.9f;
	private static final int TEXT_OFFSET_X = 14;
	private static final int ARROW_OFFSET_X = 0;
	private static final int ARROW_Y_NUDGE = 0;
	private static final int NO_ARROW_EXTRA_Y = 5;
	private static final int PREVIEW_BOX_SIZE = 96;
	private static final float PREVIEW_BOX_SCALE = 1.55f;
	private static final int PREVIEW_BOX_X_OFFSET = 10;
	private static final int PREVIEW_BOX_Y = 58;
	private static final int PREVIEW_MODEL_X_OFFSET = 4;
	private static final int PREVIEW_MODEL_Y_OFFSET = -40;
	private static final int PREVIEW_MODEL_SIZE = 129;
	private static final int PREVIEW_ITEM_BASE_SIZE = 16;
	private static final float PREVIEW_ITEM_BASE_SCALE = 3.5f;
	/**
	 * Wrapping by character count happens in paginate before any font is known. renderDialogBox
	 * later wraps again to 210 font units, so a page can break in both places.
	 */
	private static final int MAX_DIALOG_LINE_CHARS = 36;

	/**
	 * Parsed once by the constructor. Gson leaves absent keys null, so every reader checks its
	 * field before use.
	 */
	private final ViewData data;
	/**
	 * paginate never returns an empty list, so pages.size() - 1 is at least 0 in every "last page"
	 * test.
	 */
	private List<String> pages;
	private int currentPage = 0;
	private int tickCounter = 0;
	/**
	 * Count of characters of fullText that are revealed; displayedText is always
	 * fullText.substring(0, textIndex).
	 */
	private int textIndex = 0;
	private String fullText = "";
	private String displayedText = "";
	/**
	 * 0 means Yes and 1 means No; the key, hover and click handlers write it, and renderYesNoBox
	 * reads it.
	 */
	private int yesNoSelection = 0;
	private boolean awaitingFinalConfirmation = false;
	private boolean cryPlayed = false;
	/**
	 * Counts down 2 -> 1 -> 0 over the first two ticks, so the cry plays on the third tick after
	 * the screen opens.
	 */
	private int cryDelayTicks = 2;

	public ChoiceDialogScreen(String json) {
		super(class_2561.method_43470("KantoStarters"));
		this.data = GSON.fromJson(json, ViewData.class);
		// An absent or empty intro list becomes a single empty page, so the yes/no box can appear
		// on the first frame.
		this.pages = paginate(data.introLines == null ? List.of() : data.introLines);
		if (!this.pages.isEmpty()) {
			this.fullText = this.pages.get(0);
		}
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public boolean method_25422() {
		return false;
	}

	@Override
	public void method_25393() {
		super.method_25393();
		tickCounter++;
		if (!cryPlayed) {
			if (cryDelayTicks > 0) {
				cryDelayTicks--;
			} else {
				cryPlayed = true;
				playChoiceCrySound();
			}
		}
		// Typewriter effect: reveal one more character per tick
		if (textIndex < fullText.length()) {
			textIndex++;
			displayedText = fullText.substring(0, textIndex);
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		renderPreview(context);
		renderDialogBox(context);
		// The same test, a fully revealed last page, also gates the yes/no keys and the mouse hit
		// areas, so the box can never be clicked before it is drawn.
		if (textIndex >= fullText.length() && currentPage >= pages.size() - 1) {
			renderYesNoBox(context);
		}
	}

	private void renderPreview(class_332 context) {
		if (data.choice == null) {
			return;
		}

		// 96 × 1.55 = 148.8, rounded to 149; the box is centred on screen and then shifted 10
		// right.
		int scaledBoxSize = Math.round(PREVIEW_BOX_SIZE * PREVIEW_BOX_SCALE);
		int boxX = (this.field_22789 - scaledBoxSize) / 2 + PREVIEW_BOX_X_OFFSET;
		int boxY = PREVIEW_BOX_Y;
		context.method_51448().method_22903();
		context.method_51448().method_46416(boxX, boxY, 0.0F);
		context.method_51448().method_22905(PREVIEW_BOX_SCALE, PREVIEW_BOX_SCALE, 1.0F);
		context.method_25290(RENDERER_BOX_TEXTURE, 0, 0, 0, 0, PREVIEW_BOX_SIZE, PREVIEW_BOX_SIZE, PREVIEW_BOX_SIZE, PREVIEW_BOX_SIZE);
		context.method_51448().method_22909();

		// A blank previewSpecies falls back to displayName, so one field can serve as both label
		// and preview id.
		String previewId = (data.choice.previewSpecies == null || data.choice.previewSpecies.isBlank())
				? data.choice.displayName
				: data.choice.previewSpecies;

		float previewScale = getPreviewScale();
		int previewOffsetX = data.choice.previewOffsetX;
		int previewOffsetY = data.choice.previewOffsetY;
		// The model size is 129 × scale with a floor of 1, e.g. a scale of 1.0 gives 129.
		// previewOffsetX and previewOffsetY are added after the fixed offsets, so the payload can
		// move the model by whole pixels.
		boolean renderedPokemon = PokemonPreviewRenderer.renderSpecies(context,
				boxX + Math.round(PREVIEW_MODEL_X_OFFSET * PREVIEW_BOX_SCALE) + previewOffsetX,
				boxY + PREVIEW_MODEL_Y_OFFSET + previewOffsetY,
				Math.max(1, Math.round(PREVIEW_MODEL_SIZE * previewScale)),
				previewId);
		// Fall back to rendering an item when the id isn't a known species
		if (!renderedPokemon) {
			renderItemPreview(context, boxX, boxY, previewId, previewScale, previewOffsetX, previewOffsetY);
		}
	}

	private void renderItemPreview(class_332 context, int boxX, int boxY, String previewId, float previewScale, int previewOffsetX, int previewOffsetY) {
		class_2960 itemId = parseIdentifier(previewId);
		if (itemId == null) {
			return;
		}

		// An id missing from the class_7923.field_41178 lookup becomes class_1799.field_8037, and
		// the method_7960 check below then returns without drawing.
		class_1799 stack = class_7923.field_41178.method_17966(itemId)
				.map(class_1799::new)
				.orElse(class_1799.field_8037);
		if (stack.method_7960()) {
			return;
		}

		int scaledBoxSize = Math.round(PREVIEW_BOX_SIZE * PREVIEW_BOX_SCALE);
		// The item is centred in the box: with scale 1.0, 16 × 3.5 / 2 = 28, so itemDrawX = boxX +
		// 149 / 2 - 28 = boxX + 46, plus the payload offset.
		int itemDrawX = boxX + scaledBoxSize / 2 - Math.round((PREVIEW_ITEM_BASE_SIZE * PREVIEW_ITEM_BASE_SCALE * previewScale) / 2F) + previewOffsetX;
		int itemDrawY = boxY + scaledBoxSize / 2 - Math.round((PREVIEW_ITEM_BASE_SIZE * PREVIEW_ITEM_BASE_SCALE * previewScale) / 2F) + previewOffsetY;
		context.method_51448().method_22903();
		context.method_51448().method_46416(itemDrawX, itemDrawY, 0.0F);
		// The draw scale is 3.5 × previewScale, with previewScale held at 0.1 or more.
		float finalScale = PREVIEW_ITEM_BASE_SCALE * Math.max(0.1f, previewScale);
		context.method_51448().method_22905(finalScale, finalScale, 1.0F);
		context.method_51427(stack, 0, 0);
		context.method_51448().method_22909();
	}

	/**
	 * Needs a "namespace:path" form after trimming and lowercasing. Input with no colon gives
	 * null, so a bare name never becomes an item id, and so does a character that an identifier
	 * refuses, such as a space. The split limit of 2 keeps later colons in the path: " A:b:c " ->
	 * "a", "b:c", which is then refused.
	 */
	private static class_2960 parseIdentifier(String raw) {
		if (raw == null) {
			return null;
		}
		String trimmed = raw.trim().toLowerCase();
		if (trimmed.isEmpty() || !trimmed.contains(":")) {
			return null;
		}
		String[] parts = trimmed.split(":", 2);
		if (parts.length != 2 || parts[0].isBlank() || parts[1].isBlank()) {
			return null;
		}
		return class_2960.method_43902(parts[0], parts[1]);
	}

	private void playChoiceCrySound() {
		if (data == null || data.choice == null || data.choice.crySoundId == null || data.choice.crySoundId.isBlank()) {
			return;
		}

		class_2960 soundId = parseIdentifier(data.choice.crySoundId);
		if (soundId == null) {
			return;
		}

		// Any Throwable from building or playing the sound is swallowed, so a bad sound id never
		// crashes the screen.
		try {
			class_310 client = class_310.method_1551();
			if (client == null || client.field_1724 == null) {
				return;
			}

			client.field_1724.method_5783(class_3414.method_47908(soundId), 0.8f, 1.0f);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * A missing choice, a zero scale or a negative scale all give 1.0; a value such as 1.5 passes
	 * through unchanged.
	 */
	private float getPreviewScale() {
		if (data == null || data.choice == null) {
			return 1.0f;
		}

		double configured = data.choice.previewScale;
		if (configured <= 0.0D) {
			return 1.0f;
		}
		return (float) configured;
	}

	private void renderDialogBox(class_332 context) {
		// The 230 × 42 texture is drawn at twice its size, 460 × 84, centred horizontally with its
		// bottom 40 pixels above the screen's lower edge.
		int scaledWidth = (int) (BACKGROUND_WIDTH * SCALE);
		int scaledHeight = (int) (BACKGROUND_HEIGHT * SCALE);
		int x = (this.field_22789 - scaledWidth) / 2;
		int y = this.field_22790 - scaledHeight - 40;
		context.method_51448().method_22903();
		context.method_51448().method_46416(x, y, 0.0F);
		context.method_51448().method_22905(SCALE, SCALE, SCALE);
		context.method_25290(BACKGROUND_TEXTURE, 0, 0, 0, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);

		// These coordinates are inside the scaled matrix, so (10, 8) and the wrap width of 210 are
		// texture units, each drawn 2 screen pixels wide.
		int textX = 10;
		int baseY = 8;
		List<class_5481> wrapped = field_22793.method_1728(class_2561.method_43470(displayedText), 210);
		int lineH = field_22793.field_2000 + LINE_SPACING;
		for (int i = 0; i < wrapped.size(); i++) {
			context.method_51430(field_22793, wrapped.get(i), textX, baseY + i * lineH, resolveTextColour(), false);
		}

		// Bouncing "more" arrow after the last line when further pages follow
		boolean hasMorePages = currentPage < pages.size() - 1;
		if (hasMorePages && textIndex >= fullText.length()) {
			// Pages are joined with "\n", so the last split piece is the final line on screen, and
			// the arrow is placed right after its measured width.
			String[] lines = displayedText.split("\\n");
			String lastLine = lines.length == 0 ? "" : lines[lines.length - 1];
			int arrowX = textX + field_22793.method_1727(lastLine) + 2;
			int arrowY = baseY + (lines.length - 1) * field_22793.field_2000 + 4;
			// The sine swings between -2 and 2; the int cast truncates toward zero, so the arrow
			// bobs by whole units.
			int offsetY = (int) (Math.sin(tickCounter * 0.6f) * 2.0);
			context.method_25290(ARROW_TEXTURE, arrowX, arrowY + offsetY, 0, 0, ARROW_WIDTH, ARROW_HEIGHT, ARROW_WIDTH, ARROW_HEIGHT);
		}
		context.method_51448().method_22909();
	}

	private void renderYesNoBox(class_332 context) {
		int[] pos = computeBoxXY();
		int x = pos[0];
		int y = pos[1];
		context.method_51448().method_22903();
		context.method_51448().method_46416(x, y, 0.0F);
		// At 0.36 scale, the 244 × 184 box is drawn about 87 × 66 pixels on screen.
		context.method_51448().method_22905(BOX_SCALE, BOX_SCALE, BOX_SCALE);
		context.method_25290(BOX_TEXTURE, 0, 0, 0, 0, BOX_W, BOX_H, BOX_W, BOX_H);
		context.method_51448().method_22909();
		int baseTextX = baseTextX();
		int baseTextY = baseTextY();
		int gap = textGap();
		class_2561 yes = class_2561.method_43471("kantostarters.ui.yes");
		class_2561 no = class_2561.method_43471("kantostarters.ui.no");

		context.method_51448().method_22903();
		context.method_51448().method_46416(baseTextX, baseTextY, 0.0F);
		context.method_51448().method_22905(TEXT_SCALE, TEXT_SCALE, TEXT_SCALE);
		context.method_51439(field_22793, yes, 0, 0, 0x3F3F3F, false);
		// The No label is drawn at gap inside the 1.35 text scale, so on screen it sits gap × 1.35
		// below Yes.
		context.method_51439(field_22793, no, 0, gap, 0x3F3F3F, false);
		context.method_51448().method_22909();

		int unit = field_22793.field_2000;
		float textHeightPx = unit * TEXT_SCALE;
		float arrowHeightPx = BOX_ARROW_HEIGHT * ARROW_SCALE;
		// Centres the arrow vertically on a text row: (field_2000 × 1.35 - 7 × 1.9) / 2, rounded.
		int centerDelta = Math.round((textHeightPx - arrowHeightPx) / 2f);
		int innerArrowX = 44 + ARROW_OFFSET_X;
		int arrowX = x + Math.round(innerArrowX * BOX_SCALE);
		int arrowYYes = baseTextY + centerDelta + ARROW_Y_NUDGE;
		// The No arrow is placed at gap unscaled plus NO_ARROW_EXTRA_Y, not at gap × 1.35.
		int arrowYNo = (baseTextY + gap) + centerDelta + ARROW_Y_NUDGE + NO_ARROW_EXTRA_Y;
		int arrowY = yesNoSelection == 0 ? arrowYYes : arrowYNo;
		context.method_51448().method_22903();
		context.method_51448().method_46416(arrowX, arrowY, 0.0F);
		context.method_51448().method_22905(ARROW_SCALE, ARROW_SCALE, ARROW_SCALE);
		context.method_25290(BOX_ARROW_TEXTURE, 0, 0, 0, 0, BOX_ARROW_WIDTH, BOX_ARROW_HEIGHT, BOX_ARROW_WIDTH, BOX_ARROW_HEIGHT);
		context.method_51448().method_22909();
	}

	/**
	 * Shared by drawing and hit-testing, so the visible box and the clickable rows move together.
	 * The box sits 128 pixels in from the right edge and 6 above the dialog box's top; the width
	 * is (int)87.84 = 87 and the height is round(66.24) = 66.
	 */
	private int[] computeBoxXY() {
		int scaledW = (int) (BOX_W * BOX_SCALE);
		int scaledH = Math.round(BOX_H * BOX_SCALE);
		int parentTop = this.field_22790 - ((int) (BACKGROUND_HEIGHT * SCALE)) - 40;
		int x = this.field_22789 - scaledW - 128;
		int y = parentTop - scaledH - 6;
		return new int[]{x, y};
	}

	private int baseTextX() {
		int[] pos = computeBoxXY();
		// 76 × 0.36 = 27.36, rounded to 27 pixels in from the box's left edge.
		return pos[0] + Math.round(76 * BOX_SCALE);
	}

	private int baseTextY() {
		int[] pos = computeBoxXY();
		// 52 × 0.36 = 18.72, rounded to 19 pixels down from the box's top.
		return pos[1] + Math.round(52 * BOX_SCALE);
	}

	private int textGap() {
		// 24 × 0.36 × 1.7 = 14.688, rounded to a 15-pixel step between the Yes and No rows.
		return Math.round(24 * BOX_SCALE * LINE_GAP_MULTIPLIER);
	}

	/**
	 * Accepts an optional "0x", "x" or "#" prefix, drops underscores and inner spaces, and needs
	 * exactly six hex digits. For example, "#ff_80 00" becomes "ff8000", giving 0xFF8000. "fff" or
	 * "zzzzzz" fall back to 0x3050C8.
	 */
	private int resolveTextColour() {
		if (data == null || data.textColour == null) {
			return 0x3050C8;
		}
		String raw = data.textColour.trim();
		if (raw.isEmpty()) {
			return 0x3050C8;
		}
		if (raw.startsWith("0x") || raw.startsWith("0X")) {
			raw = raw.substring(2);
		} else if (raw.startsWith("x") || raw.startsWith("X")) {
			raw = raw.substring(1);
		} else if (raw.startsWith("#")) {
			raw = raw.substring(1);
		}
		raw = raw.replace("_", "").replace(" ", "");
		if (raw.length() != 6) {
			return 0x3050C8;
		}
		try {
			return Integer.parseInt(raw, 16);
		} catch (NumberFormatException ignored) {
			return 0x3050C8;
		}
	}

	private int clickWidth() {
		String yesStr = class_2561.method_43471("kantostarters.ui.yes").getString();
		// Only the Yes label's width is measured, and the result sizes both the Yes and No hit
		// rows.
		return Math.round(field_22793.method_1727(yesStr) * TEXT_SCALE + 24f);
	}

	private int clickHeight() {
		return Math.round(field_22793.field_2000 * TEXT_SCALE + 8f);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Checks run in a fixed priority order. A press first completes an unfinished reveal, then
		// advances to the next page, and only on a fully shown last page does it move the
		// selection or confirm. One press therefore never both reveals and advances.
		if (textIndex < fullText.length() && (keyCode == 257 || keyCode == 335 || keyCode == 32)) {
			textIndex = fullText.length();
			displayedText = fullText;
			return true;
		}
		if (currentPage < pages.size() - 1) {
			if (keyCode == 257 || keyCode == 335 || keyCode == 32) {
				nextPage();
				return true;
			}
			// On pages before the last, keys other than 257, 335 and 32 pass to the superclass.
			return super.method_25404(keyCode, scanCode, modifiers);
		}
		if (keyCode == 265) {
			yesNoSelection = 0;
			return true;
		}
		if (keyCode == 264) {
			yesNoSelection = 1;
			return true;
		}
		if (keyCode == 263 || keyCode == 262) {
			// XOR flips the selection between 0 and 1, so codes 263 and 262 both toggle it.
			yesNoSelection ^= 1;
			return true;
		}
		if (keyCode == 257 || keyCode == 335 || keyCode == 32) {
			if (yesNoSelection == 0) {
				submit();
			} else {
				method_25419();
			}
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public void method_16014(double mouseX, double mouseY) {
		updateYesNoSelectionFromMouse(mouseX, mouseY);
		super.method_16014(mouseX, mouseY);
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		updateYesNoSelectionFromMouse(mouseX, mouseY);
		return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// A click anywhere, even outside the box, first finishes the reveal and then turns pages.
		// Only after that are the Yes and No areas tested.
		if (textIndex < fullText.length()) {
			textIndex = fullText.length();
			displayedText = fullText;
			return true;
		}
		if (currentPage < pages.size() - 1) {
			nextPage();
			return true;
		}

		int x = baseTextX();
		int y = baseTextY();
		int gap = textGap();
		int w = clickWidth();
		int h = clickHeight();

		// The Yes row spans from x - 18 to x + w, and from y - 4 to y + h. If it overlaps the No
		// row, Yes is tested first and wins.
		if (mouseX >= x - 18 && mouseX <= x + w && mouseY >= y - 4 && mouseY <= y + h) {
			yesNoSelection = 0;
			submit();
			return true;
		}
		if (mouseX >= x - 18 && mouseX <= x + w && mouseY >= (y + gap - 4) && mouseY <= (y + gap + h)) {
			yesNoSelection = 1;
			method_25419();
			return true;
		}
		return super.method_25402(mouseX, mouseY, button);
	}

	private void updateYesNoSelectionFromMouse(double mouseX, double mouseY) {
		// Hovering uses the same bounds as clicking, but only while the box is visible. A pointer
		// outside both rows leaves the current selection unchanged.
		if (textIndex < fullText.length()) {
			return;
		}
		if (currentPage < pages.size() - 1) {
			return;
		}

		int x = baseTextX();
		int y = baseTextY();
		int gap = textGap();
		int w = clickWidth();
		int h = clickHeight();

		if (mouseX < x - 18 || mouseX > x + w) {
			return;
		}
		if (mouseY >= y - 4 && mouseY <= y + h) {
			yesNoSelection = 0;
			return;
		}
		if (mouseY >= (y + gap - 4) && mouseY <= (y + gap + h)) {
			yesNoSelection = 1;
		}
	}

	private void nextPage() {
		if (currentPage < pages.size() - 1) {
			currentPage++;
			// Clearing displayedText and textIndex restarts the typewriter reveal on the new page.
			fullText = pages.get(currentPage);
			displayedText = "";
			textIndex = 0;
		}
	}

	private void submit() {
		// With no choice in the payload, Yes just closes the screen, and nothing is sent.
		if (data == null || data.choice == null) {
			method_25419();
			return;
		}

		// The first Yes with secondConfirmLines present switches to those pages; the flag makes
		// the next Yes send instead of reopening them.
		if (!awaitingFinalConfirmation && hasSecondConfirmation()) {
			openFinalConfirmation();
			return;
		}

		ClientPlayNetworking.send(new SubmitChoiceC2SPayload(data.sessionId, data.choice.choiceId));
		// The screen is cleared through method_1507(null) rather than method_25419, which the No
		// path uses.
		class_310.method_1551().method_1507(null);
	}

	private boolean hasSecondConfirmation() {
		return data != null && data.secondConfirmLines != null && !data.secondConfirmLines.isEmpty();
	}

	private void openFinalConfirmation() {
		this.awaitingFinalConfirmation = true;
		// The reveal starts over on the new first page, and the selection starts on Yes.
		this.yesNoSelection = 0;
		this.currentPage = 0;
		this.pages = paginate(data.secondConfirmLines);
		this.fullText = pages.isEmpty() ? "" : pages.get(0);
		this.displayedText = "";
		this.textIndex = 0;
	}

	// Splits lines into pages of at most two wrapped lines; a "/p" line forces a page break
	private static List<String> paginate(List<String> rawLines) {
		List<String> result = new ArrayList<>();
		if (rawLines == null || rawLines.isEmpty()) {
			result.add("");
			return result;
		}

		List<String> current = new ArrayList<>();
		for (String rawLine : rawLines) {
			String safe = rawLine == null ? "" : rawLine;
			if ("/p".equalsIgnoreCase(safe.trim())) {
				if (!current.isEmpty()) {
					result.add(String.join("\n", current));
					current.clear();
				} else if (result.isEmpty() || !result.get(result.size() - 1).isEmpty()) {
					result.add("");
				}
				continue;
			}

			List<String> wrappedLines = wrapForDialog(safe, MAX_DIALOG_LINE_CHARS);
			for (String wrappedLine : wrappedLines) {
				current.add(wrappedLine);
				// Pages close at two lines, so three wrapped lines give a page of two and a page
				// of one; any remainder is flushed after the loop.
				if (current.size() >= 2) {
					result.add(String.join("\n", current));
					current.clear();
				}
			}
		}
		if (!current.isEmpty()) {
			result.add(String.join("\n", current));
		}
		if (result.isEmpty()) {
			result.add("");
		}
		return result;
	}

	private static List<String> wrapForDialog(String line, int maxChars) {
		List<String> wrapped = new ArrayList<>();
		if (line == null) {
			wrapped.add("");
			return wrapped;
		}
		String normalized = line.replace("\r", "");
		// The -1 limit keeps trailing empty pieces, so "a\n" yields "a" and an empty line, which
		// can take a page slot.
		String[] explicitLines = normalized.split("\\n", -1);
		for (String explicitLine : explicitLines) {
			wrapped.addAll(wrapSingleLine(explicitLine, maxChars));
		}
		if (wrapped.isEmpty()) {
			wrapped.add("");
		}
		return wrapped;
	}

	// Word-wraps at the last space within maxChars, hard-breaking words that are too long
	private static List<String> wrapSingleLine(String line, int maxChars) {
		List<String> out = new ArrayList<>();
		if (line == null || line.isEmpty()) {
			out.add("");
			return out;
		}
		// A line of only spaces trims to empty, the loop is skipped, and the check below still
		// returns one empty line.
		String remaining = line.trim();
		while (!remaining.isEmpty()) {
			if (remaining.length() <= maxChars) {
				out.add(remaining);
				break;
			}
			// lastIndexOf searches back from index 36, so a space exactly at 36 still allows a
			// 36-character line. After trimming, index 0 is never a space, so a result of <= 0
			// means no space was found. In that case the word is cut: a 40-character word becomes
			// 36 characters plus 4.
			int breakAt = remaining.lastIndexOf(' ', maxChars);
			if (breakAt <= 0) {
				out.add(remaining.substring(0, maxChars));
				remaining = remaining.substring(maxChars).trim();
			} else {
				out.add(remaining.substring(0, breakAt).trim());
				remaining = remaining.substring(breakAt + 1).trim();
			}
		}
		if (out.isEmpty()) {
			out.add("");
		}
		return out;
	}

	@Environment(EnvType.CLIENT)
	public static class ViewData {
		public String sessionId;
		public ChoiceData choice;
		public String textColour;
		public List<String> introLines;
		public List<String> secondConfirmLines;
	}

	@Environment(EnvType.CLIENT)
	public static class ChoiceData {
		public String choiceId;
		public String displayName;
		public String previewSpecies;
		public String crySoundId;
		public double previewScale = 1.0D;
		public int previewOffsetX = 0;
		public int previewOffsetY = 0;
	}
}
