/*
 * Holds a fixed German table that gives each letter, in lower and upper case, a row of weighted
 * alternative characters. getArray hands the table to the CharacterArray base class. CharacterMap
 * creates this class by reflection when a language model is named "German", and may then merge
 * other languages' rows into it. The table is static; each instance merges into its own copy of
 * the row list.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTKeyPress;

/**
 * Needs a no-argument constructor, here the implicit one, because CharacterMap builds it with
 * Class.newInstance. A class with only parameterised constructors would make that call throw
 * InstantiationException, which CharacterMap only prints.
 */
public class CharacterArrayGerman extends CharacterArray implements ICharacterMap
{

	/**
	 * Rows come in lower/upper pairs in alphabetical order, 52 in all, so row 2k is the k-th
	 * lowercase letter and row 2k+1 is its capital (row 4 is c, row 5 is C). Each row starts with
	 * the letter itself at weight 1. Umlauts, ß and a few other accented forms follow at 0.7. The
	 * remaining entries, at 0.01, are the letters next to it on the same QWERTY row; for example,
	 * g lists f and h. Rows hold 2 to 4 entries, so code reading a row must not assume a fixed
	 * size.
	 */
	public static final TTKeyPress[][] ARRAY = new TTKeyPress[][]
		{
			{ new TTKeyPress( "a", 1f ), new TTKeyPress( "ä", 0.7f ), new TTKeyPress( "s", 0.01f ) },
			{ new TTKeyPress( "A", 1f ), new TTKeyPress( "Ä", 0.7f ), new TTKeyPress( "S", 0.01f ) },
			{ new TTKeyPress( "b", 1f ), new TTKeyPress( "v", 0.01f ), new TTKeyPress( "n", 0.01f ) },
			{ new TTKeyPress( "B", 1f ), new TTKeyPress( "V", 0.01f ), new TTKeyPress( "N", 0.01f ) },
			{ new TTKeyPress( "c", 1f ), new TTKeyPress( "x", 0.01f ), new TTKeyPress( "v", 0.01f ) },
			{ new TTKeyPress( "C", 1f ), new TTKeyPress( "Ç", 0.7f ), new TTKeyPress( "X", 0.01f ), new TTKeyPress( "V", 0.01f ) },
			{ new TTKeyPress( "d", 1f ), new TTKeyPress( "s", 0.01f ), new TTKeyPress( "f", 0.01f ) },
			{ new TTKeyPress( "D", 1f ), new TTKeyPress( "S", 0.01f ), new TTKeyPress( "F", 0.01f ) },
			{ new TTKeyPress( "e", 1f ), new TTKeyPress( "é", 0.7f ), new TTKeyPress( "r", 0.01f ) },
			{ new TTKeyPress( "E", 1f ), new TTKeyPress( "W", 0.01f ), new TTKeyPress( "R", 0.01f ) },
			{ new TTKeyPress( "f", 1f ), new TTKeyPress( "d", 0.01f ), new TTKeyPress( "g", 0.01f ) },
			{ new TTKeyPress( "F", 1f ), new TTKeyPress( "D", 0.01f ), new TTKeyPress( "G", 0.01f ) },
			{ new TTKeyPress( "g", 1f ), new TTKeyPress( "f", 0.01f ), new TTKeyPress( "h", 0.01f ) },
			{ new TTKeyPress( "G", 1f ), new TTKeyPress( "F", 0.01f ), new TTKeyPress( "H", 0.01f ) },
			{ new TTKeyPress( "h", 1f ), new TTKeyPress( "g", 0.01f ), new TTKeyPress( "j", 0.01f ) },
			{ new TTKeyPress( "H", 1f ), new TTKeyPress( "G", 0.01f ), new TTKeyPress( "J", 0.01f ) },
			{ new TTKeyPress( "i", 1f ), new TTKeyPress( "î", 0.7f ), new TTKeyPress( "u", 0.01f ), new TTKeyPress( "o", 0.01f ) },
			{ new TTKeyPress( "I", 1f ), new TTKeyPress( "U", 0.01f ), new TTKeyPress( "O", 0.01f ) },
			{ new TTKeyPress( "j", 1f ), new TTKeyPress( "h", 0.01f ), new TTKeyPress( "k", 0.01f ) },
			{ new TTKeyPress( "J", 1f ), new TTKeyPress( "H", 0.01f ), new TTKeyPress( "K", 0.01f ) },
			{ new TTKeyPress( "k", 1f ), new TTKeyPress( "j", 0.01f ), new TTKeyPress( "l", 0.01f ) },
			{ new TTKeyPress( "K", 1f ), new TTKeyPress( "J", 0.01f ), new TTKeyPress( "L", 0.01f ) },
			{ new TTKeyPress( "l", 1f ), new TTKeyPress( "k", 0.01f ) },
			{ new TTKeyPress( "L", 1f ), new TTKeyPress( "K", 0.01f ) },
			{ new TTKeyPress( "m", 1f ), new TTKeyPress( "n", 0.01f ) },
			{ new TTKeyPress( "M", 1f ), new TTKeyPress( "N", 0.01f ) },
			{ new TTKeyPress( "n", 1f ), new TTKeyPress( "b", 0.01f ), new TTKeyPress( "m", 0.01f ) },
			{ new TTKeyPress( "N", 1f ), new TTKeyPress( "B", 0.01f ), new TTKeyPress( "M", 0.01f ) },
			{ new TTKeyPress( "o", 1f ), new TTKeyPress( "ö", 0.7f ), new TTKeyPress( "i", 0.01f ), new TTKeyPress( "p", 0.01f ) },
			{ new TTKeyPress( "O", 1f ), new TTKeyPress( "Ö", 0.7f ), new TTKeyPress( "I", 0.01f ), new TTKeyPress( "P", 0.01f ) },
			{ new TTKeyPress( "p", 1f ), new TTKeyPress( "o", 0.01f ) },
			{ new TTKeyPress( "P", 1f ), new TTKeyPress( "O", 0.01f ) },
			{ new TTKeyPress( "q", 1f ), new TTKeyPress( "w", 0.01f ) },
			{ new TTKeyPress( "Q", 1f ), new TTKeyPress( "W", 0.01f ) },
			{ new TTKeyPress( "r", 1f ), new TTKeyPress( "e", 0.01f ), new TTKeyPress( "t", 0.01f ) },
			{ new TTKeyPress( "R", 1f ), new TTKeyPress( "E", 0.01f ), new TTKeyPress( "T", 0.01f ) },
			{ new TTKeyPress( "s", 1f ), new TTKeyPress( "ß", 0.7f ), new TTKeyPress( "a", 0.01f ), new TTKeyPress( "d", 0.01f ) },
			{ new TTKeyPress( "S", 1f ), new TTKeyPress( "A", 0.01f ), new TTKeyPress( "D", 0.01f ) },
			{ new TTKeyPress( "t", 1f ), new TTKeyPress( "r", 0.01f ), new TTKeyPress( "y", 0.01f ) },
			{ new TTKeyPress( "T", 1f ), new TTKeyPress( "R", 0.01f ), new TTKeyPress( "Y", 0.01f ) },
			{ new TTKeyPress( "u", 1f ), new TTKeyPress( "ü", 0.7f ), new TTKeyPress( "y", 0.01f ), new TTKeyPress( "i", 0.01f ) },
			{ new TTKeyPress( "U", 1f ), new TTKeyPress( "Ü", 0.7f ), new TTKeyPress( "Y", 0.01f ), new TTKeyPress( "I", 0.01f ) },
			{ new TTKeyPress( "v", 1f ), new TTKeyPress( "c", 0.01f ), new TTKeyPress( "b", 0.01f ) },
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
	 * CharacterMap.mergeQwerty reads rows through this hook and writes replacement rows back
	 * through it.
	 */
	@Override
	protected TTKeyPress[][] getArray()
	{
		// Returns this instance's copy of ARRAY's rows. When mergeQwerty stores a longer row at an
		// index, ARRAY and the German instances created by later loads keep the rows as written.
		return array;
	}
	
}
