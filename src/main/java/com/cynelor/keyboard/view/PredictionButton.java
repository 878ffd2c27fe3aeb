/*
 * A Button carrying one flag, true from construction; the candidate bar sets it true for
 * list-filled suggestions and false for words set directly through a single-button setter.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PredictionButton extends Button {

	private boolean isPredictionButton = true;

	public PredictionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PredictionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PredictionButton(Context context) {
		super(context);
	}

	public boolean isPredictionButton() {
		return isPredictionButton;
	}
	
	public void setIsPredictionButton(boolean b) {
		isPredictionButton = b;
	}
}
