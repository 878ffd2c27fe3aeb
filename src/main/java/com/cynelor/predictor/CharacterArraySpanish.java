/*
 * Defines the Spanish table that CharacterMap loads when a language model is named "Spanish". Each
 * letter, lower and upper case, maps to a row of weighted key presses, and getArray exposes the
 * table to the CharacterArray base class and to mergeQwerty. Besides accented vowels, the rows
 * carry apostrophe forms and doubled letters, so an entry's text is not always one character long.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTKeyPress;

/**
 * Must keep a no-argument constructor, because CharacterMap instantiates it with
 * Class.newInstance. If that call fails, CharacterMap keeps whatever table it already had and only
 * prints the stack trace.
 */
public class CharacterArraySpanish extends CharacterArray implements ICharacterMap
{

	/**
	 * Uses the same 52-row layout as the German table, alternating lowercase and capital from a to
	 * Z, with each row headed by its own letter at weight 1. Weights fall in three bands: 1 for
	 * the letter, 0.7 for an accented vowel or an apostrophe form such as "'d", and 0.01 for a
	 * QWERTY neighbour or a doubled letter such as "ee" or "ll". Entries are not sorted by weight:
	 * the d row ends with "'d" at 0.7 after two 0.01 entries. The i row also lists "I" at 0.01. Rows
	 * hold 2 to 5 entries, so readers must assume neither an order nor a length.
	 */
	public static final TTKeyPress[][] ARRAY = new TTKeyPress[][]
		{
			{ new TTKeyPress( "a", 1f ), new TTKeyPress( "á", 0.7f ), new TTKeyPress( "s", 0.01f ) },
			{ new TTKeyPress( "A", 1f ), new TTKeyPress( "Á", 0.7f ), new TTKeyPress( "S", 0.01f ) },
			{ new TTKeyPress( "b", 1f ), new TTKeyPress( "v", 0.01f ), new TTKeyPress( "n", 0.01f ) },
			{ new TTKeyPress( "B", 1f ), new TTKeyPress( "V", 0.01f ), new TTKeyPress( "N", 0.01f ) },
			{ new TTKeyPress( "c", 1f ), new TTKeyPress( "x", 0.01f ), new TTKeyPress( "v", 0.01f ) },
			{ new TTKeyPress( "C", 1f ), new TTKeyPress( "X", 0.01f ), new TTKeyPress( "V", 0.01f ) },
			{ new TTKeyPress( "d", 1f ), new TTKeyPress( "s", 0.01f ), new TTKeyPress( "f", 0.01f ), new TTKeyPress( "'d", 0.7f ) },
			{ new TTKeyPress( "D", 1f ), new TTKeyPress( "S", 0.01f ), new TTKeyPress( "F", 0.01f ) },
			{ new TTKeyPress( "e", 1f ), new TTKeyPress( "é", 0.7f ), new TTKeyPress( "w", 0.01f ), new TTKeyPress( "r", 0.01f ), new TTKeyPress( "ee", 0.01f ) },
			{ new TTKeyPress( "E", 1f ), new TTKeyPress( "É", 0.7f ), new TTKeyPress( "W", 0.01f), new TTKeyPress( "R", 0.01f) },
			{ new TTKeyPress( "f", 1f ), new TTKeyPress( "d", 0.01f ), new TTKeyPress( "g", 0.01f ) },
			{ new TTKeyPress( "F", 1f ), new TTKeyPress( "D", 0.01f ), new TTKeyPress( "G", 0.01f ) },
			{ new TTKeyPress( "g", 1f ), new TTKeyPress( "f", 0.01f ), new TTKeyPress( "h", 0.01f ) },
			{ new TTKeyPress( "G", 1f ), new TTKeyPress( "F", 0.01f ), new TTKeyPress( "H", 0.01f ) },
			{ new TTKeyPress( "h", 1f ), new TTKeyPress( "g", 0.01f ), new TTKeyPress( "j", 0.01f ) },
			{ new TTKeyPress( "H", 1f ), new TTKeyPress( "G", 0.01f ), new TTKeyPress( "J", 0.01f ) },
			{ new TTKeyPress( "i", 1f ), new TTKeyPress( "í", 0.7f ), new TTKeyPress( "I", 0.01f ), new TTKeyPress( "u", 0.01f ), new TTKeyPress( "o", 0.01f ) },
			{ new TTKeyPress( "I", 1f ), new TTKeyPress( "Í", 0.7f ), new TTKeyPress( "U", 0.01f ), new TTKeyPress( "O", 0.01f ) },
			{ new TTKeyPress( "j", 1f ), new TTKeyPress( "h", 0.01f ), new TTKeyPress( "k", 0.01f ) },
			{ new TTKeyPress( "J", 1f ), new TTKeyPress( "H", 0.01f ), new TTKeyPress( "K", 0.01f ) },
			{ new TTKeyPress( "k", 1f ), new TTKeyPress( "j", 0.01f ), new TTKeyPress( "l", 0.01f ) },
			{ new TTKeyPress( "K", 1f ), new TTKeyPress( "J", 0.01f ), new TTKeyPress( "L", 0.01f ) },
			{ new TTKeyPress( "l", 1f ), new TTKeyPress( "k", 0.01f ), new TTKeyPress( "'l", 0.7f ), new TTKeyPress( "ll", 0.01f ) },
			{ new TTKeyPress( "L", 1f ), new TTKeyPress( "K", 0.01f ) },
			{ new TTKeyPress( "m", 1f ), new TTKeyPress( "n", 0.01f ), new TTKeyPress( "'m", 0.7f ), new TTKeyPress( "mm", 0.01f ) },
			{ new TTKeyPress( "M", 1f ), new TTKeyPress( "N", 0.01f ) },
			{ new TTKeyPress( "n", 1f ), new TTKeyPress( "b", 0.01f ), new TTKeyPress( "m", 0.01f ), new TTKeyPress( "nn", 0.01f ) },
			{ new TTKeyPress( "N", 1f ), new TTKeyPress( "B", 0.01f ), new TTKeyPress( "M", 0.01f ) },
			{ new TTKeyPress( "o", 1f ), new TTKeyPress( "ó", 0.7f ), new TTKeyPress( "i", 0.01f ), new TTKeyPress( "p", 0.01f ) },
			{ new TTKeyPress( "O", 1f ), new TTKeyPress( "Ó", 0.7f ), new TTKeyPress( "I", 0.01f ), new TTKeyPress( "P", 0.01f ) },
			{ new TTKeyPress( "p", 1f ), new TTKeyPress( "o", 0.01f ) },
			{ new TTKeyPress( "P", 1f ), new TTKeyPress( "O", 0.01f ) },
			{ new TTKeyPress( "q", 1f ), new TTKeyPress( "w", 0.01f ) },
			{ new TTKeyPress( "Q", 1f ), new TTKeyPress( "W", 0.01f ) },
			{ new TTKeyPress( "r", 1f ), new TTKeyPress( "e", 0.01f ), new TTKeyPress( "t", 0.01f ), new TTKeyPress( "'r", 0.7f ) },
			{ new TTKeyPress( "R", 1f ), new TTKeyPress( "E", 0.01f ), new TTKeyPress( "T", 0.01f ) },
			{ new TTKeyPress( "s", 1f ), new TTKeyPress( "a", 0.01f ), new TTKeyPress( "d", 0.01f ), new TTKeyPress( "'s", 0.7f ), new TTKeyPress( "ss", 0.01f ) },
			{ new TTKeyPress( "S", 1f ), new TTKeyPress( "A", 0.01f ), new TTKeyPress( "D", 0.01f ) },
			{ new TTKeyPress( "t", 1f ), new TTKeyPress( "r", 0.01f ), new TTKeyPress( "y", 0.01f ), new TTKeyPress( "'t", 0.7f ) },
			{ new TTKeyPress( "T", 1f ), new TTKeyPress( "R", 0.01f ), new TTKeyPress( "Y", 0.01f ) },
			{ new TTKeyPress( "u", 1f ), new TTKeyPress( "ú", 0.7f ), new TTKeyPress( "y", 0.01f ), new TTKeyPress( "i", 0.01f ) },
			{ new TTKeyPress( "U", 1f ), new TTKeyPress( "Ú", 0.7f), new TTKeyPress( "Y", 0.01f ), new TTKeyPress( "I", 0.01f ) },
			{ new TTKeyPress( "v", 1f ), new TTKeyPress( "c", 0.01f ), new TTKeyPress( "b", 0.01f ), new TTKeyPress( "'v", 0.7f ) },
			{ new TTKeyPress( "V", 1f ), new TTKeyPress( "C", 0.01f ), new TTKeyPress( "B", 0.01f ) },
			{ new TTKeyPress( "w", 1f ), new TTKeyPress( "q", 0.01f ), new TTKeyPress( "e", 0.01f ) },
			{ new TTKeyPress( "W", 1f ), new TTKeyPress( "Q", 0.01f ), new TTKeyPress( "E", 0.01f ) },
			{ new TTKeyPress( "x", 1f ), new TTKeyPress( "z", 0.01f ), new TTKeyPress( "c", 0.01f ) },
			{ new TTKeyPress( "X", 1f ), new TTKeyPress( "Z", 0.01f ), new TTKeyPress( "C", 0.01f ) },
			{ new TTKeyPress( "y", 1f ), new TTKeyPress( "t", 0.01f ), new TTKeyPress( "u", 0.01f ) },
			{ new TTKeyPress( "Y", 1f ),  new TTKeyPress( "T", 0.01f ), new TTKeyPress( "U", 0.01f ) },
			{ new TTKeyPress( "z", 1f ), new TTKeyPress( "x", 0.01f ) },
			{ new TTKeyPress( "Z", 1f ), new TTKeyPress( "X", 0.01f ) }
	};

	private final TTKeyPress[][] array = ARRAY.clone();

	/**
	 * Gives the base class and CharacterMap.mergeQwerty access to this instance's copy of ARRAY's
	 * rows, and mergeQwerty replaces rows in place through the returned reference.
	 */
	@Override
	protected TTKeyPress[][] getArray()
	{
		// A row widened by a merge stays in this copy; the static table and the Spanish instances
		// created afterwards keep the rows as written above.
		return array;
	}
	
}
