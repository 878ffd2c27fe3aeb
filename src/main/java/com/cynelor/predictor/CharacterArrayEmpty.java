/*
 * Provides a table of 52 null rows, so letters look up null and other characters map to
 * themselves.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTKeyPress;

public class CharacterArrayEmpty extends CharacterArray implements ICharacterMap {
	
	final public static TTKeyPress[][] ARRAY = new TTKeyPress[52][];

	protected TTKeyPress[][] getArray(){
		return ARRAY;
	}

}
