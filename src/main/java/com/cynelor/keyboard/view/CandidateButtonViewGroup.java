/*
 * Shows a bar of three prediction buttons (left, middle, right), sized from the display
 * dimensions, with scaled background bitmaps that swap when a button is pressed. The constructor
 * builds the buttons and the static drawables they share, then sets padding. onMeasure runs a
 * wrapping row walk and stores the row height in line_height. onLayout reuses that stored value,
 * so measuring must come before layout. setSuggestions fills the buttons from list positions 0, 1
 * and 2; the single-button setters show one word in blue italic; the clear methods blank all three
 * texts.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cynelor.R;
import com.cynelor.util.LogUtil;

import java.util.List;

public class CandidateButtonViewGroup extends ViewGroup {

	/**
	 * Applied as the middle button's max height and as the right button's first height, before
	 * both get setHeight(buttonHeight).
	 */
	private static final int BUTTON_HEIGHT = 20;
	/**
	 * Passed into every child's LayoutParams: the horizontal gap goes after each child, and the
	 * vertical gap is added to the row height.
	 */
	private static final int HORIZONTAL_SPACE = 2;
	private static final int VERTICAL_SPACE = 4;
	private static final float LEFT_BUTTON_DEFAULT_FONT_SIZE = 18f;
	private static final float RIGHT_BUTTON_DEFAULT_FONT_SIZE = 18f;
	private static final float MIDDLE_BUTTON_DEFAULT_FONT_SIZE = 22f;
	private static final float LEFT_BUTTON_MEDIUM_WORD_SIZE = 16f;
	private static final float RIGHT_BUTTON_MEDIUM_WORD_SIZE = 16f;
	private static final float MIDDLE_BUTTON_MEDIUM_WORD_SIZE = 16f;
	private static final float LEFT_BUTTON_LONG_WORD_SIZE = 14f;
	private static final float RIGHT_BUTTON_LONG_WORD_SIZE = 14f;
	private static final float MIDDLE_BUTTON_LONG_WORD_SIZE = 16f;

	private PredictionButton leftButton;
	private PredictionButton rightButton;
	private PredictionButton middleButton;
	/**
	 * Tallest measured child plus its vertical spacing, from the last onMeasure; onLayout reads it
	 * to step down a row.
	 */
	private int line_height;
	/**
	 * Display width captured in createButtonList; the size formulas compare it with 320 to pick
	 * the exponent for shrinking the text.
	 */
	private int view_width;
	// Background Drawables for Prediction bars
	private static BitmapDrawable buttonSmall;
	/**
	 * These are static, so every instance's press handlers read the drawables built by the most
	 * recent createButtonList, and they compare them by reference.
	 */
	private static BitmapDrawable buttonBig;
	private static BitmapDrawable buttonSmallPressed;
	private static BitmapDrawable buttonBigPressed;

	/**
	 * Every child is given this type, because onMeasure and onLayout cast each child's params to
	 * it; a child added with other params would throw ClassCastException.
	 */
	private static class LayoutParams extends ViewGroup.LayoutParams {

		public final int horizontal_spacing;
		public final int vertical_spacing;

		public LayoutParams(int horizontal_spacing, int vertical_spacing) {
			super(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			this.horizontal_spacing = horizontal_spacing;
			this.vertical_spacing = vertical_spacing;
		}
	}

	/**
	 * Padding comes from the display size: on a 480x800 screen, left = 9, top = 8, right = 7 and
	 * bottom = 0.
	 */
	public CandidateButtonViewGroup(Context context) {
		super(context);
		createButtonList(context);
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.main_bg_top));
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		this.setPadding((int) (width * 0.02), (int) (height * 0.01),
				(int) (width * 0.015), 0);
	}

	/**
	 * Builds the three buttons and their four scaled backgrounds from the display size, then adds
	 * them in the order left, middle, right, which is their left-to-right order in onLayout.
	 */
	private void createButtonList(Context context) {
		Display d = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		int display_width = d.getWidth();
		int display_height = d.getHeight();
		view_width = display_width;
		LogUtil.d("Display width: " + display_width);

		// The width minus two gaps is split 29/39/29 percent; with width 480 that is 476*29/100 =
		// 138 for each side button and 476*39/100 = 185 for the middle one.
		int secondaryButtonWidth = (display_width - HORIZONTAL_SPACE * 2) * 29 / 100;
		int primaryButtonWidth = (display_width - HORIZONTAL_SPACE * 2) * 39 / 100;
		// The base height is 8% of the display height: portrait 800 gives 64, times 1.25 gives 80;
		// landscape height 480 gives 38, times 1.65 gives 62.
		int buttonHeight = (int) (display_height * 0.4 / 5);
		if (display_width > display_height) {
			buttonHeight = (int) (buttonHeight * 1.65);
		} else {
			buttonHeight = (int) (buttonHeight * 1.25);
		}

		// Each bitmap is decoded once and scaled into a small and a big size with filtering off,
		// so the drawables match the button sizes exactly.
		Bitmap buttonBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.candidate_button);
		Bitmap buttonBitmapPressed = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.candidate_button_pressed);

		buttonSmall = new BitmapDrawable(Bitmap.createScaledBitmap(buttonBitmap,
				secondaryButtonWidth, buttonHeight, false));
		buttonSmallPressed = new BitmapDrawable(Bitmap.createScaledBitmap(
				buttonBitmapPressed, secondaryButtonWidth, buttonHeight, false));
		buttonBig = new BitmapDrawable(Bitmap.createScaledBitmap(buttonBitmap,
				primaryButtonWidth, buttonHeight, false));
		buttonBigPressed = new BitmapDrawable(Bitmap.createScaledBitmap(
				buttonBitmapPressed, primaryButtonWidth, buttonHeight, false));

		// While the button is pressed it shows the pressed drawable. On release, the normal one is
		// restored only if the current background is that pressed drawable, so any other
		// background is left alone.
		leftButton = new PredictionButton(context) {
			@Override
			protected void drawableStateChanged() {
				if (isPressed())
					this.setBackgroundDrawable(buttonSmallPressed);
				else if (this.getBackground() == buttonSmallPressed)
					this.setBackgroundDrawable(buttonSmall);
				super.drawableStateChanged();
			}
		};

		// Same press swap as the side buttons, but using the big drawables sized for the wider
		// middle button.
		middleButton = new PredictionButton(context) {
			@Override
			protected void drawableStateChanged() {
				if (isPressed())
					this.setBackgroundDrawable(buttonBigPressed);
				else if (this.getBackground() == buttonBigPressed)
					this.setBackgroundDrawable(buttonBig);
				super.drawableStateChanged();
			}
		};

		rightButton = new PredictionButton(context) {
			@Override
			protected void drawableStateChanged() {
				if (isPressed())
					this.setBackgroundDrawable(buttonSmallPressed);
				else if (this.getBackground() == buttonSmallPressed)
					this.setBackgroundDrawable(buttonSmall);
				super.drawableStateChanged();
			}
		};

		// One line with horizontal scrolling keeps a long suggestion on a single line, and the
		// fading edge marks where it is cut off.
		leftButton.setTextColor(Color.GRAY);
		leftButton.setTextSize(LEFT_BUTTON_DEFAULT_FONT_SIZE);
		leftButton.setLines(1);
		leftButton.setHorizontallyScrolling(true);
		leftButton.setHorizontalFadingEdgeEnabled(true);
		leftButton.setBackgroundDrawable(buttonSmall);
		leftButton.setWidth(secondaryButtonWidth);
		leftButton.setHeight(buttonHeight);
		leftButton.setPadding(0, 0, 0, 0);

		addView(this.leftButton, new CandidateButtonViewGroup.LayoutParams(
				HORIZONTAL_SPACE, VERTICAL_SPACE));

		middleButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		middleButton.setTextColor(Color.BLACK);
		middleButton.setMaxHeight(BUTTON_HEIGHT);
		middleButton.setTextSize(MIDDLE_BUTTON_DEFAULT_FONT_SIZE);
		middleButton.setLines(1);
		middleButton.setHorizontallyScrolling(true);
		middleButton.setHorizontalFadingEdgeEnabled(true);
		middleButton.setBackgroundDrawable(buttonBig);
		middleButton.setWidth(primaryButtonWidth);
		middleButton.setHeight(buttonHeight);
		middleButton.setPadding(0, 0, 0, 0);

		addView(this.middleButton, new CandidateButtonViewGroup.LayoutParams(
				HORIZONTAL_SPACE, VERTICAL_SPACE));

		rightButton.setTextColor(Color.GRAY);
		rightButton.setWidth(secondaryButtonWidth);
		rightButton.setHeight(BUTTON_HEIGHT);
		rightButton.setTextSize(RIGHT_BUTTON_DEFAULT_FONT_SIZE);
		rightButton.setLines(1);
		rightButton.setHorizontallyScrolling(true);
		rightButton.setHorizontalFadingEdgeEnabled(true);
		rightButton.setBackgroundDrawable(buttonSmall);
		rightButton.setWidth(secondaryButtonWidth);
		rightButton.setHeight(buttonHeight);
		rightButton.setPadding(0, 0, 0, 0);

		addView(this.rightButton, new CandidateButtonViewGroup.LayoutParams(
				HORIZONTAL_SPACE, VERTICAL_SPACE));
	}

	/**
	 * Measures each visible child at most the parent's size and wraps to a new row when it would
	 * pass the width. The reported height covers the top padding and every row: with 80-pixel
	 * buttons in one row and top padding 8 that is 92.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec's size is used directly as the row width, so the width mode must bound it.
		assert MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int count = getChildCount();
		int line_height = 0;
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				CandidateButtonViewGroup.LayoutParams lp = (CandidateButtonViewGroup.LayoutParams) child
						.getLayoutParams();
				child.measure(
						MeasureSpec.makeMeasureSpec(width,
								MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(height,
								MeasureSpec.AT_MOST));
				int childw = child.getMeasuredWidth();
				// This is a maximum over all children, not per row, so every row gets the same
				// step.
				line_height = Math.max(line_height, child.getMeasuredHeight()
						+ lp.vertical_spacing);

				// Wrap check: once xpos plus the child's width passes the width, the child starts
				// a new row at the left padding.
				if (xpos + childw > width) {
					xpos = getPaddingLeft();
					ypos += line_height;
				}

				xpos += childw + lp.horizontal_spacing;
			}
		}
		// Saved for onLayout, which steps rows by this value instead of measuring again.
		this.line_height = line_height;

		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = ypos + line_height;
		}
		setMeasuredDimension(width, ypos + line_height);
	}

	/**
	 * Repeats the onMeasure walk with width r - l, so children land in the same rows, each placed
	 * at its measured size.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int width = r - l;
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int childw = child.getMeasuredWidth();
				int childh = child.getMeasuredHeight();
				CandidateButtonViewGroup.LayoutParams lp = (LayoutParams) child
						.getLayoutParams();
				if (xpos + childw > width) {
					xpos = getPaddingLeft();
					ypos += line_height;
				}
				child.layout(xpos, ypos, xpos + childw, ypos + childh);
				xpos += childw + lp.horizontal_spacing;
			}
		}

	}

	public PredictionButton getLeftButton() {
		return leftButton;
	}

	public PredictionButton getMiddleButton() {
		return middleButton;
	}

	public PredictionButton getRightButton() {
		return rightButton;
	}

	/**
	 * Fills middle, right and left from indices 0, 1 and 2; a button whose index is past the list
	 * end keeps its old text and style. Text size is min(50 / length^p, cap). For the middle
	 * button on a wide display, length 12 gives 50/2.70 ≈ 18.5, and length 5 gives 26.3, capped to
	 * 22. An empty string gives 50/0.0 = Infinity, so it falls to the cap.
	 */
	public void setSuggestions(List<String> suggestions, boolean completions,
			boolean typedWordValid) {
		// Set middle suggestion
		if (suggestions.size() > 0) {
			String middleString = suggestions.get(0);
			this.middleButton.setText(middleString);
			// Wider displays use a smaller exponent, so long words shrink less.
			if (view_width > 320) {
				this.middleButton.setTextSize((float) Math.min(50 / Math.pow(
						suggestions.get(0).length(), 0.4),
						MIDDLE_BUTTON_DEFAULT_FONT_SIZE));
			} else {
				this.middleButton.setTextSize((float) Math.min(50 / Math.pow(
						suggestions.get(0).length(), 0.5),
						MIDDLE_BUTTON_DEFAULT_FONT_SIZE));
			}
			this.middleButton.setTextColor(Color.BLACK);
			this.middleButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			// The list-filled buttons are flagged as predictions; the single-button setters below
			// clear this flag.
			this.middleButton.setIsPredictionButton(true);
		}
		// Set right-hand suggestion
		if (suggestions.size() > 1) {
			String rightString = suggestions.get(1);
			this.rightButton.setText(rightString);
			if (view_width > 320) {
				// The side buttons use exponents 0.45 and 0.55 with cap 18; on a narrow display,
				// length 10 gives 50/3.55 ≈ 14.1.
				this.rightButton.setTextSize((float) Math.min(50 / Math.pow(
						suggestions.get(1).length(), 0.45),
						RIGHT_BUTTON_DEFAULT_FONT_SIZE));
			} else {
				this.rightButton.setTextSize((float) Math.min(50 / Math.pow(
						suggestions.get(1).length(), 0.55),
						RIGHT_BUTTON_DEFAULT_FONT_SIZE));
			}
			this.rightButton.setTextColor(Color.GRAY);
			this.rightButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			this.rightButton.setIsPredictionButton(true);
		}
		// Set left-hand suggestion
		if (suggestions.size() > 2) {
			String leftString = suggestions.get(2);
			this.leftButton.setText(leftString);
			if (view_width > 320) {
				this.leftButton.setTextSize((float) Math.min(50 / Math.pow(
						suggestions.get(2).length(), 0.45),
						LEFT_BUTTON_DEFAULT_FONT_SIZE));
			} else {
				this.leftButton.setTextSize((float) Math.min(50 / Math.pow(
						suggestions.get(2).length(), 0.55),
						LEFT_BUTTON_DEFAULT_FONT_SIZE));
			}

			this.leftButton.setTextColor(Color.GRAY);
			this.leftButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			this.leftButton.setIsPredictionButton(true);
		}

		// The new text sizes change the buttons' measured sizes, so both a redraw and a new layout
		// pass are requested.
		invalidate();
		requestLayout();
	}

	/**
	 * Shows one word in blue italic with a steeper shrink (0.55 or 0.63, cap 18); on a wide
	 * display, length 8 gives 50/3.14 ≈ 15.9. Then it clears the prediction flag.
	 */
	public void setLeftButtonSuggestion(String suggestion) {
		this.leftButton.setText(suggestion);
		this.leftButton.setTextColor(Color.BLUE);
		this.leftButton.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		if (view_width > 320) {
			this.leftButton.setTextSize((float) Math.min(50 / Math.pow(
					suggestion.length(), 0.55),
					LEFT_BUTTON_DEFAULT_FONT_SIZE));
		} else {
			this.leftButton.setTextSize((float) Math.min(50 / Math.pow(
					suggestion.length(), 0.63),
					LEFT_BUTTON_DEFAULT_FONT_SIZE));
		}
		// The logged size always uses the 0.63 exponent, whatever view_width is.
		LogUtil.d("Left Size: "
				+ (float) Math.min(50 / Math.pow(suggestion.length(), 0.63),
						LEFT_BUTTON_DEFAULT_FONT_SIZE));
		this.leftButton.setIsPredictionButton(false);
	}

	/**
	 * Middle-button version: exponent 0.35 or 0.5, cap 22; on a wide display, length 10 gives
	 * 50/2.24 ≈ 22.3, which is capped to 22.
	 */
	public void setMiddleButtonSuggestion(String suggestion) {
		this.middleButton.setText(suggestion);
		this.middleButton.setTextColor(Color.BLUE);
		this.middleButton.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		if (view_width > 320) {
			this.middleButton.setTextSize((float) Math.min(50 / Math.pow(
					suggestion.length(), 0.35),
					MIDDLE_BUTTON_DEFAULT_FONT_SIZE));
		} else {
			this.middleButton.setTextSize((float) Math.min(50 / Math.pow(
					suggestion.length(), 0.5),
					MIDDLE_BUTTON_DEFAULT_FONT_SIZE));
		}
		this.middleButton.setIsPredictionButton(false);
	}

	/**
	 * Blanks the text only; colours, typefaces and prediction flags stay as they were. Unlike
	 * clearSuggestions, it also requests a redraw.
	 */
	public void clear() {
		leftButton.setText("");
		middleButton.setText("");
		rightButton.setText("");
		invalidate();
	}

	public void clearSuggestions() {
		leftButton.setText("");
		rightButton.setText("");
		middleButton.setText("");
	}

}
