/*
 * The letter keyboard (qwerty, azerty or qzerty layout); TouchTypeKeyboard.setCapsLock acts only on
 * keyboards of this type.
 */
package com.cynelor.keyboard;

import android.content.Context;

public class TouchTypeAlphabeticKeyboard extends TouchTypeKeyboard {

	public TouchTypeAlphabeticKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

}
