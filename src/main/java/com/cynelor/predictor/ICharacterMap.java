package com.cynelor.predictor;

/**
 * The character map is an interface which contains constant values used in order to map
 * a character (Key) to an Array of TTKeypress
 */
public interface ICharacterMap {	
			
		/**
		 * Represents probability related to the right character
		 */
		public static final float FOCUS_PROB = 1.00f;
				
		/**
		 * Represents probability related to the surrounding characters of the right character
		 */
		public static final float MARGIN_PROB = 0.01f;
		
		/**
		 * Represents probability related to the apostrophe
		 */
		public static final float APOS_PROB= 0.70f;
		
		
}
