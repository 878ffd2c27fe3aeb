/*
 * Looks up a character's candidate key presses; anything that is not an ASCII letter yields only
 * itself at weight 1.00.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTKeyPress;

public abstract class CharacterArray {
	
	protected abstract TTKeyPress[][] getArray();
	
	public TTKeyPress[] get(Character character) {
		TTKeyPress[] array;
		
		if ((character >= 'a') && (character <= 'z')) {
			// Rows alternate case: 'c' gives (99-97)*2 = index 4, and 'C' gives index 5.
			array = getArray()[(character-'a')*2];
		} else if ((character >= 'A') && (character <= 'Z')) {
			array = getArray()[(character-'A')*2+1];
		} else {
			array = new TTKeyPress[1];
			array[0] = new TTKeyPress(character.toString(), 1.00f);
		}
		return array;
	}

}
