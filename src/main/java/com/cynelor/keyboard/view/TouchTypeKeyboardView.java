/*
 * A KeyboardView that paints an extra layer over each key after the framework draws. For function
 * keys that layer is the key bitmap and icon, plus a dark overlay while a long-press popup is
 * open; every key can also get top and bottom text labels in a font loaded from assets.
 * onLongPress sets isPopupShown before the framework opens the popup, and onDraw paints with the
 * flag and then resets it. As a result, the overlay appears only on a draw pass that follows a
 * popup-opening long press.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.cynelor.R;
import com.cynelor.keyboard.LatinKey;
import com.cynelor.util.LogUtil;

public class TouchTypeKeyboardView extends KeyboardView {

	/**
	 * Sent in place of a key press when the cancel key is long-pressed.
	 */
	public static final int KEYCODE_OPTIONS = -100;

	private boolean isPopupShown;
	/**
	 * Static, so each instance built with the two-argument constructor overwrites the values for
	 * all instances.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private Typeface typeFace;
	private Bitmap functionKeyIcon;
	private Drawable shiftIconActive;
	private Drawable currentIcon;
	private static Context CONTEXT;
	private Paint keyPaint;
	private Paint overlay;
	private boolean capsLock;
	private boolean isAlphabeticKeyboard;

	/**
	 * Only the two-argument constructor sets up the typeface, paints and shift icon that
	 * redrawKeyboard uses.
	 */
	public TouchTypeKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchTypeKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Padding comes from the screen width: at width 480, left is 4 and bottom is 7.
		setPadding((int) (screenWidth * 0.01), 0, 0, (int) (screenWidth * 0.015));

		CONTEXT = context;

		typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/centurygothic.ttf");

		shiftIconActive = context.getResources().getDrawable(R.drawable.shift_icon_active);

		currentIcon = null;

		isPopupShown = false;

		keyPaint = new Paint();
		keyPaint.setTextAlign(Align.CENTER);
		keyPaint.setAntiAlias(true);
		keyPaint.setTypeface(typeFace);

		overlay = new Paint();
		overlay.setAntiAlias(true);
		// Alpha 200 of 255 darkens the function keys without hiding them.
		overlay.setARGB(200, 47, 47, 47);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		LogUtil.d("TouchTypeKeyboardView: onKeyUp");
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected boolean onLongPress(Key key) {

		LogUtil.d("TouchTypeKeyboardView: onLongPress");
		if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {

			// Long-pressing the cancel key sends the options key code
			getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
			return true;

		} else if (key.popupCharacters != null) {

			// A key with exactly one popup character sends that character straight away with the
			// key's codes, and no popup opens.
			if (1 == key.popupCharacters.length()) {

				getOnKeyboardActionListener().onKey(key.popupCharacters.charAt(0), key.codes);
				return true;
			}

			isPopupShown = true;
		} else if (key.popupResId != 0) {

			isPopupShown = true;
		}

		// The framework opens the popup; the flag set above makes the next onDraw darken the
		// function keys.
		return super.onLongPress(key);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LogUtil.d("TouchTypeKeyboardView: onDraw");
		redrawKeyboard(canvas);
		// Reset after drawing, so later draws show no overlay until another popup opens.
		isPopupShown = false;

	}

	public void redrawKeyboard(Canvas canvas) {

		if (canvas != null) {

			// Key coordinates do not include the view's padding, so the canvas is shifted to match
			// where the framework drew the keys.
			canvas.translate(getPaddingLeft(), getPaddingTop());
			for (Key key : getKeyboard().getKeys()) {

				// Every key must be a LatinKey, or this cast throws.
				LatinKey keyTemp = (LatinKey) key;
				if (keyTemp.isFunctionKey()) {

					canvas.drawBitmap(keyTemp.getFunctionKeyImage(), keyTemp.x, keyTemp.y, keyPaint);
					currentIcon = keyTemp.getKeyIcon();

					// Handling to update the icons
					if (keyTemp.isShiftActive()) {

						currentIcon = shiftIconActive;
					}

					if (currentIcon != null) {

						// The icon's old bounds are saved and restored after drawing, since the
						// drawable may be shared and drawn elsewhere.
						Rect tempBound = currentIcon.copyBounds();
						currentIcon.setBounds(keyTemp.getKeyIconRect());
						currentIcon.draw(canvas);
						currentIcon.setBounds(tempBound);
					}

					// Darken function keys while a popup is shown
					if (isPopupShown) {

						canvas.drawRect(keyTemp.getFunctionKeyImageRect(), overlay);
					}
				}
				if (keyTemp.topText!=null) {

					// A single paint draws both labels, so colour and size are set before each
					// draw: grey for top text, black for bottom text.
					keyPaint.setARGB(255, 100, 100, 100);
					keyPaint.setTextSize(keyTemp.getTopTextFontSize());

					canvas.drawText(keyTemp.getTopText(), keyTemp.getTopTextX(), keyTemp.getTopTextY(), keyPaint);
				}
				if (keyTemp.bottomText!=null) {

					keyPaint.setARGB(255, 0, 0, 0);
					keyPaint.setTextSize(keyTemp.getBottomTextFontSize());

					canvas.drawText(keyTemp.getBottomText(), keyTemp.getBottomTextX(), keyTemp.getBottomTextY(), keyPaint);
				}
			}
		}
	}
}
