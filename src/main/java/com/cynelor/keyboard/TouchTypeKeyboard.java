/*
 * Keyboard that builds every key from XML as a LatinKey and keeps references to the mode, shift
 * and done keys so later calls can change them. setImeOptions rewrites the done key's icon, label,
 * text and popup to match the editor's action. It then has the key recompute its icon rectangle
 * for the new icon. setCapsLock passes the shift state to the shift key on alphabetic keyboards.
 */
package com.cynelor.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.cynelor.R;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;

public class TouchTypeKeyboard extends Keyboard {
	
    private LatinKey modeKey;
    
    private LatinKey shiftKey;
    
    private LatinKey doneKey;
        
    public final int KEYBOARD_ALPHABETIC = 0;
    
    public final int KEYBOARD_SYMBOLS = 1;

    public final int KEYBOARD_SYMBOLSSHIFTED = 2;
    
    
    public TouchTypeKeyboard(Context context, int xmlLayoutResId) {
    	super(context, xmlLayoutResId);
    }

    public TouchTypeKeyboard(Context context, int layoutTemplateResId, CharSequence characters, int columns, int horizontalPadding) {
    	super(context, layoutTemplateResId, characters, columns, horizontalPadding);
    }

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
		// Every key is a LatinKey; if a layout has several keys with the same code, the last one
		// parsed is kept.
		final LatinKey key = new LatinKey(res, parent, x, y, parser);
		
		switch (key.codes[0]) {
			
			case LatinKey.CODE_MODE:
				modeKey = key;
				modeKey.refreshFunctionKeyIcon();
				break;
				
			case LatinKey.CODE_DONE:
				doneKey = key;
				doneKey.refreshFunctionKeyIcon();
				break;
				
			case LatinKey.CODE_SHIFT:
				shiftKey = key;
				shiftKey.refreshFunctionKeyIcon();
				break;
		}
		
		return key;		
		
		
	}
	
	public void setImeOptions(Resources res, int imeOptions) {
		if (doneKey == null) {
			return;
		}

		// Output text and popup are cleared first, so only the SMS branch below ends with text or
		// a popup set.
		doneKey.text = null;
		doneKey.popupResId = 0;
		doneKey.popupCharacters = null;
		
		// Because the no-enter flag is also masked in, an editor that sets that flag matches none
		// of the action cases and falls to the default branch.
		switch (imeOptions&(EditorInfo.IME_MASK_ACTION|EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
		case EditorInfo.IME_ACTION_GO:
			doneKey.icon = null;
			
			doneKey.bottomText = (String) res.getText(R.string.label_go_key);
			// Label and bottomText are set together in every branch, since getBottomText reads
			// bottomText rather than label.
			doneKey.label = (String) res.getText(R.string.label_go_key);
			break;
		case EditorInfo.IME_ACTION_NEXT:
			doneKey.icon = res.getDrawable(R.drawable.next_icon);
			
			doneKey.bottomText = null;
			doneKey.label = null;
			break;
		case EditorInfo.IME_ACTION_SEARCH:
			doneKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
			
			doneKey.bottomText = null;
			doneKey.label = null;
			break;
		case EditorInfo.IME_ACTION_SEND:
			doneKey.icon = null;
			
			doneKey.bottomText = (String) res.getText(R.string.label_send_key);
			doneKey.label = (String) res.getText(R.string.label_send_key);
			break;
		default:
			
			// A static SMS flag on the input service turns the done key into a smiley key that
			// types ":-) " and offers a smiley popup.
			if(TouchTypeSoftKeyboard.SMS){
				doneKey.icon = res.getDrawable(R.drawable.smiley_icon);
				doneKey.iconPreview = null;
				
				doneKey.bottomText = null;
				doneKey.label = null;
				doneKey.text = ":-) ";
				doneKey.popupResId = R.xml.popup_smileys;
			}
			else{
				doneKey.icon = res.getDrawable(R.drawable.done_icon);
			
				doneKey.bottomText = null;
				doneKey.label = null;
			}
			break;
		
		}
		doneKey.refreshFunctionKeyIcon();
	}

	public void setCapsLock(boolean on) {
		// Acts only on alphabetic-keyboard instances, whose layout must then contain a shift key;
		// other keyboards ignore the call.
		if( this instanceof TouchTypeAlphabeticKeyboard ){
	            shiftKey.setShiftActive(on);
		}
	}
	
}
