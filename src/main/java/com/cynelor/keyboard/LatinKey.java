/*
 * Extends the platform keyboard key with what a custom drawer needs: split labels, text positions,
 * font sizes, and for function keys a background bitmap and a centered icon rectangle. The
 * constructor parses the label and sizes text from the key height. For the six function-key codes,
 * it then fetches a background from the shared KeyImagesPool and computes the icon bounds. Press
 * and release fetch the background again so the pool can return its pressed or normal variant. The
 * cached icon rectangle is recomputed only in refreshFunctionKeyIcon, so that method has to be
 * called again whenever the icon field changes.
 */
package com.cynelor.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;

import com.cynelor.R;
import com.cynelor.util.StringUtil;

/**
 * 
 * This class represents a Touchtype Keyboard function key.
 * This implementation modifies standard android.inputmethodservice.Keyboard.Key
 * with properties and methods that allow us to draw the keyboard properly.
 * 
 */
public class LatinKey extends Keyboard.Key {

    /**
     * Key codes that mark a key as a function key; the constructor's test and the pool's image
     * choice both look at the key's first code.
     */
    public static final int CODE_SHIFT      = -1;
    public static final int CODE_MODE       = -2;
    public static final int CODE_DEL        = -5;
    public static final int CODE_MENU       = -80;
    public static final int CODE_DONE       = 10;
    public static final int CODE_SPACE      = 32;
    
    /**
     * Shared by every key: while true, getBottomText upper-cases the text of all keys at once.
     */
    public static boolean UPPERCASE          = false;
    
    private Drawable keyIcon;

    private Rect keyIconRect;
    
    private boolean isFunctionKey = false;
    
    private boolean isShiftActive = false;
    
    public String bottomText;
    
    /**
     * Field initialisers run after the superclass constructor has parsed the key, so x, y, width
     * and height are already set; for a 60 by 80 key at 0,0, bottom text sits at 30,52 and top
     * text at 30,32.
     */
    private int bottomTextX = x + width/2;
    
    private int bottomTextY = y + height/2 + (int)(height * .15);
    
    public String topText;
    
    public int topTextX = x + width/2;
    
    public int topTextY = y + height/4 + (int)(height * .15);
    
    private Bitmap functionKeyImage;
    
    private Rect functionKeyImageRect;
    
    private int topTextFontSize;
    
    private int bottomTextFontSize;
    
    private int maxFontSize;
    
    public LatinKey(Resources res, Keyboard.Row parent, int x, int y,
            XmlResourceParser parser) {
        super(res, parent, x, y, parser);
        
        if (label != null) {
        	
            String stringLabel = label.toString();
            
            // A label containing two asterisks carries two characters, so "a1**" gives bottom text
            // a and top text 1; the bottom text then moves to three quarters of the height plus
            // 5%, which is 64 on an 80-pixel key.
            if(stringLabel.contains("**")){
            	bottomText = stringLabel.substring(0, 1);
            	topText  = stringLabel.substring(1, 2);
            	bottomTextY = this.y + (height * 3/4) + (int)(height * .05);
            }
            else{
           		bottomText = stringLabel;
           		topText = null;
            }
            // The superclass label is replaced by the bottom text alone, so later reads of label
            // see only that part.
            label = bottomText;
        }
        
		// Fonts scale with key height: an 80-pixel key gets a maximum of 40, top text 20, and
		// bottom text 32, or 24 for labels containing abc, #~{} or a smiley.
		maxFontSize = height/2;
		topTextFontSize = (int)(maxFontSize * .5);
		
		if(label!=null && (label.toString().toLowerCase().contains("abc") || label.toString().contains("#~{}") ||StringUtil.isSmiley(label.toString()))){
			bottomTextFontSize = (int)(maxFontSize*0.6);
		}
		else{
			bottomTextFontSize = (int)(maxFontSize * 0.8);
		}
		
		keyIcon = null;
		// Only these six codes get background and icon handling; other keys keep isFunctionKey
		// false, so both refresh methods do nothing for them.
		if (codes[0] == CODE_DEL || codes[0] == CODE_DONE || codes[0] == CODE_MENU|| codes[0] == CODE_MODE || codes[0] == CODE_SHIFT || codes[0] == CODE_SPACE){
			isFunctionKey = true;
			refreshFunctionKeyImage();
			// The background image spans the whole key, while the icon rectangle is centered
			// inside it.
			functionKeyImageRect = new Rect(this.x, this.y, this.x + width, this.y + height);
			refreshFunctionKeyIcon();
		}
    }

    @Override
    public void onPressed() {
    	
        super.onPressed();
        
        // The superclass call changes the pressed state first, so the pool sees the new state and
        // returns the matching bitmap; release works the same way.
        refreshFunctionKeyImage();
        
    }
    
    @Override
    public void onReleased(boolean inside) {
    	
    	super.onReleased(inside);
    	
    	refreshFunctionKeyImage();
    	
    }
    
    public void refreshFunctionKeyIcon() {
    	if(isFunctionKey){
			// Recomputes only when the icon reference has changed since the last call; a null icon
			// clears keyIcon but keeps the previous rectangle.
			if (icon != keyIcon) {
				keyIcon = icon;

				if (icon != null) {
					// Centers the icon's minimum size in the key: a 20 by 30 icon on a 60 by 80
					// key at 0,0 gets the rectangle 20,25 to 40,55.
					int startX = x
							+ (width - keyIcon.getMinimumWidth()) / 2;
					int startY = y + (height - keyIcon.getMinimumHeight())
							/ 2;
					int endX = startX + keyIcon.getMinimumWidth();
					int endY = startY + keyIcon.getMinimumHeight();

					keyIconRect = new Rect(startX, startY, endX, endY);
				}
			}
		}
    }
    
    
    public void refreshFunctionKeyImage() {

    	if(isFunctionKey){
    		// Looked up on each call because the pool picks by the current pressed state and
    		// rescales when the key width differs from its cache.
    		functionKeyImage = KeyImagesPool.getInstance().getKeyImage(this, codes[0]);
		}
    }
    
    /**
     * 
     * Handles Keyboard Key's geometry offset on Y positioning.
     * 
     */
    @Override
    public boolean isInside(int x, int y) {
    	
    	// For the cancel (hide) key, the touch is tested 10 pixels higher, which moves that
    	// key's hit area 10 pixels down.
    	return super.isInside(x, codes[0] == Keyboard.KEYCODE_CANCEL ? y - 10 : y);
    }
    
    public boolean isFunctionKey() {
    	return isFunctionKey;
    }
    
    public String getBottomText() {
    	
    	// Upper-cases only when the shared flag is on, the text is not a smiley and the key is not
    	// the done key (code 10).
    	if( UPPERCASE && !StringUtil.isSmiley(bottomText) && this.codes[0] != CODE_DONE )
             return bottomText.toUpperCase();
    	else
             return  bottomText;
    	
    }
    
    public String getTopText(){
    	return topText;
    }
    
    public Drawable getKeyIcon() {
    	return keyIcon;
    }
    
    public Bitmap getFunctionKeyImage() {
    	return functionKeyImage;
    }
    
    public int getTopTextFontSize() {
    	return topTextFontSize;
    }
    
    public int getBottomTextFontSize() {
    	return bottomTextFontSize;
    }
    
	public Rect getKeyIconRect() {
		return keyIconRect;
	}

	public Rect getFunctionKeyImageRect() {
		return functionKeyImageRect;
	}
	
	public int getTopTextX(){
    	return topTextX;
    }
    
    public int getTopTextY(){
    	return topTextY;
    }
    
    public int getBottomTextX(){
    	return bottomTextX;
    }
    
    public int getBottomTextY(){
    	return bottomTextY;
    }
    
    public boolean isShiftActive(){
    	return isShiftActive;
    }
    
    public void setShiftActive(boolean on){
    	// Only the shift key stores the state; calls on any other key are ignored.
    	if (codes[0] == CODE_SHIFT)
    		isShiftActive = on;
    }
    
    /**
     * 
     * This class converts key image bitmaps into scaled ones.
     * 
     */
    public static class KeyImagesPool {
    	
    	/**
    	 * Created eagerly when the class initialises, so the context singleton must already hold a
    	 * current context the first time any key asks for an image.
    	 */
    	private static KeyImagesPool instance = new KeyImagesPool();
    	
        private Bitmap bitmapFunctionKeyDefault;
        private Bitmap bitmapFunctionKeyDefaultPressed;
        private Bitmap bitmapFunctionKeyMenu;
        private Bitmap bitmapFunctionKeyMenuPressed;
        private Bitmap bitmapFunctionKeyDone;
        private Bitmap bitmapFunctionKeyDonePressed;
        private Bitmap bitmapSpacebarKey;
        private Bitmap bitmapSpacebarKeyPressed;
        
        /**
         * Scaled copies are shared by all keys and cached by width: each pair is rebuilt only when
         * the requesting key's width differs from the cached normal bitmap's width.
         */
        private Bitmap scaledDefault  = null;
        private Bitmap scaledDefaultPressed  = null;
        private Bitmap scaledMenu  = null;
        private Bitmap scaledMenuPressed  = null;
        private Bitmap scaledDone  = null;
        private Bitmap scaledDonePressed  = null;
        private Bitmap scaledSpacebar  = null;
        private Bitmap scaledSpacebarPressed  = null;
        
		@SuppressWarnings("all")
    	private KeyImagesPool() {
    		
    		Context context = com.cynelor.context.Context.getInstance().getCurrentContext();
    		
    		// All eight source bitmaps are decoded once here at their original size; getKeyImage
    		// only scales from them.
    		bitmapFunctionKeyDefault = BitmapFactory.decodeResource(context.getResources(), R.drawable.function_button_default);
    		
    		bitmapFunctionKeyDefaultPressed = BitmapFactory.decodeResource(context.getResources(), R.drawable.function_button_default_pressed);
    		
    		bitmapFunctionKeyMenu = BitmapFactory.decodeResource(context.getResources(), R.drawable.function_button_menu);

    		bitmapFunctionKeyMenuPressed = BitmapFactory.decodeResource(context.getResources(), R.drawable.function_button_menu_pressed);
    		
    		bitmapFunctionKeyDone = BitmapFactory.decodeResource(context.getResources(), R.drawable.function_button_done);
    		
    		bitmapFunctionKeyDonePressed = BitmapFactory.decodeResource(context.getResources(), R.drawable.function_button_done_pressed);
    		
    		bitmapSpacebarKey = BitmapFactory.decodeResource(context.getResources(), R.drawable.spacebar_button_blank);
    		
    		bitmapSpacebarKeyPressed = BitmapFactory.decodeResource(context.getResources(), R.drawable.spacebar_button_blank_pressed);
    	}

    	public static KeyImagesPool getInstance() {
    		return instance;
    	}
    	
    	/**
    	 * Picks the pressed or normal bitmap by the key's code, scaled to the key height without
    	 * filtering; it is private, but LatinKey can still call it because it encloses this class.
    	 */
    	@SuppressWarnings("all")
    	private Bitmap getKeyImage(LatinKey key, int keyCode) {

    		Bitmap bitmap = null;
    		
    		switch (keyCode) {
    			
    			case LatinKey.CODE_DEL:
    				
    				if(scaledDefault == null || key.width != scaledDefault.getWidth()  ){
    					
    					// The delete key uses 70% of the key width, so a 100-pixel key gets a
    					// 70-pixel image; it shares the cached default pair with the default
    					// branch below.
    					scaledDefault = Bitmap.createScaledBitmap( bitmapFunctionKeyDefault, (int) (key.width * 0.7) , key.height , false);
		    			scaledDefaultPressed = Bitmap.createScaledBitmap( bitmapFunctionKeyDefaultPressed, (int) (key.width * 0.7), key.height , false);
    					
		    		}
					
		    		bitmap = key.pressed ?
		    				scaledDefaultPressed :
		    					scaledDefault ;
		    				
		    		break;
		    		
	    		case LatinKey.CODE_MENU:
	    			
	    			if(scaledMenu == null || key.width != scaledMenu.getWidth()  ){
	    				scaledMenu = Bitmap.createScaledBitmap( bitmapFunctionKeyMenu, key.width , key.height , false);
	    				scaledMenuPressed = Bitmap.createScaledBitmap( bitmapFunctionKeyMenuPressed, key.width , key.height , false);
		    		}
	    			
		    		bitmap = key.pressed ?
		    					scaledMenuPressed :
		    						scaledMenu;
	    			break;
	    			
	    		case LatinKey.CODE_DONE:
	    			
	    			if(scaledDone == null || key.width != scaledDone.getWidth()  ){
	    				
	    				// The done image is 99% of the key width, 99 pixels for a 100-pixel key.
	    				scaledDone = Bitmap.createScaledBitmap( bitmapFunctionKeyDone, (int) (key.width * 0.99) , key.height , false);
	    				scaledDonePressed = Bitmap.createScaledBitmap( bitmapFunctionKeyDonePressed, (int) (key.width * 0.99), key.height , false);
	    				
		    		}
	    			
		    		bitmap = key.pressed ?
		    				scaledDonePressed :
		    					scaledDone;
	    			break;
	    		case LatinKey.CODE_SPACE:
	    			
	    			if(scaledSpacebar == null || key.width != scaledSpacebar.getWidth()  ){
	    				
	    				scaledSpacebar = Bitmap.createScaledBitmap( bitmapSpacebarKey, key.width , key.height , false);
	    				scaledSpacebarPressed = Bitmap.createScaledBitmap( bitmapSpacebarKeyPressed, key.width , key.height , false);
	    				
		    		}
	    			
	    			bitmap = key.pressed ?
	    					scaledSpacebarPressed :
	    						scaledSpacebar;
	    			break;
    				
	    		default:
	    			
		    		if(scaledDefault == null || key.width != scaledDefault.getWidth()  ){
		    			
		    			// Any other function key, such as shift or mode, gets a full-width default
		    			// image.
		    			scaledDefault = Bitmap.createScaledBitmap( bitmapFunctionKeyDefault, key.width, key.height , false);
		    			scaledDefaultPressed = Bitmap.createScaledBitmap( bitmapFunctionKeyDefaultPressed, key.width , key.height , false);
		    			
		    		}
		    		
		    		bitmap = key.pressed ?
		    				scaledDefaultPressed :
		    					scaledDefault;
		    		break;
    		}
    		
    		return bitmap;
    	}
    }
}
