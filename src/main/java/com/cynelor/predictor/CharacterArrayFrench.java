/*
 * Supplies the French table for CharacterArray.get, with the same 52 rows in a, A, b, B through z,
 * Z order, each starting with its own letter at 1.00f. The lowercase vowel rows and both c rows
 * add accented variants at 0.70f, and the y row does the same. Several vowel rows also add
 * apostrophe-prefixed forms at 0.70f. The remaining entries, at 0.01f, are the left and right
 * QWERTY neighbours of the key, such as s beside a or k beside l.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTKeyPress;

/**
 * Like the English table, this class only supplies rows; the lookup and the non-letter fallback
 * come from CharacterArray.
 */
public class CharacterArrayFrench extends CharacterArray implements ICharacterMap {
	
	/**
	 * Rows are shorter than the English ones: only same-row neighbours appear, with no diagonal
	 * keys or doubled letters. Only the C and E rows keep accented capitals, and other uppercase
	 * rows list just neighbours. The accented string literals depend on the source being compiled
	 * with its actual encoding, or they turn into different characters. Example: get('e') computes
	 * (101-97)*2 = 8 and returns an eleven-entry row: e, four accented e's, five apostrophe forms
	 * and r.
	 */
	final public static TTKeyPress[][] ARRAY = 
		{
			{new TTKeyPress("a",1.00f),new TTKeyPress("à",0.70f),new TTKeyPress("â",0.70f),new TTKeyPress("'a",0.70f),new TTKeyPress("s",0.01f)},
			{new TTKeyPress("A",1.00f),new TTKeyPress("S",0.01f)},
			{new TTKeyPress("b",1.00f),new TTKeyPress("v",0.01f),new TTKeyPress("n",0.01f)},
			{new TTKeyPress("B",1.00f),new TTKeyPress("V",0.01f),new TTKeyPress("N",0.01f)},
			{new TTKeyPress("c",1.00f),new TTKeyPress("ç",0.70f),new TTKeyPress("x",0.01f), new TTKeyPress("v",0.01f)},
			{new TTKeyPress("C",1.00f),new TTKeyPress("Ç",0.70f),new TTKeyPress("X",0.01f),new TTKeyPress("V",0.01f)},
			{new TTKeyPress("d",1.00f),new TTKeyPress("s",0.01f),new TTKeyPress("f",0.01f)},
			{new TTKeyPress("D",1.00f),new TTKeyPress("S",0.01f),new TTKeyPress("F",0.01f)},
			{new TTKeyPress("e",1.00f),new TTKeyPress("é",0.70f),new TTKeyPress("è",0.70f),new TTKeyPress("ê",0.70f),new TTKeyPress("ë",0.70f),new TTKeyPress("'é",0.70f),new TTKeyPress("'è",0.70f),new TTKeyPress("'ê",0.70f),new TTKeyPress("'ë",0.70f),new TTKeyPress("'e",0.70f),new TTKeyPress("r",0.01f)},
			{new TTKeyPress("E",1.00f),new TTKeyPress("É",0.70f),new TTKeyPress("È",0.70f),new TTKeyPress("W",0.01f),new TTKeyPress("R",0.01f)},
			{new TTKeyPress("f",1.00f),new TTKeyPress("d",0.01f),new TTKeyPress("g",0.01f)},
			{new TTKeyPress("F",1.00f),new TTKeyPress("D",0.01f),new TTKeyPress("G",0.01f)},
			{new TTKeyPress("g",1.00f),new TTKeyPress("f",0.01f),new TTKeyPress("h",0.01f)},
			{new TTKeyPress("G",1.00f),new TTKeyPress("F",0.01f),new TTKeyPress("H",0.01f)},
			{new TTKeyPress("h",1.00f),new TTKeyPress("g",0.01f),new TTKeyPress("j",0.01f)},
			{new TTKeyPress("H",1.00f),new TTKeyPress("G",0.01f),new TTKeyPress("J",0.01f)},
			{new TTKeyPress("i",1.00f),new TTKeyPress("ï",0.70f),new TTKeyPress("î",0.70f),new TTKeyPress("'i",0.70f),new TTKeyPress("u",0.01f),new TTKeyPress("o",0.01f)},
			{new TTKeyPress("I",1.00f),new TTKeyPress("U",0.01f),new TTKeyPress("O",0.01f)},
			{new TTKeyPress("j",1.00f),new TTKeyPress("h",0.01f),new TTKeyPress("k",0.01f)},
			{new TTKeyPress("J",1.00f),new TTKeyPress("H",0.01f),new TTKeyPress("K",0.01f)},
			{new TTKeyPress("k",1.00f),new TTKeyPress("j",0.01f),new TTKeyPress("l",0.01f)},
			{new TTKeyPress("K",1.00f),new TTKeyPress("J",0.01f),new TTKeyPress("L",0.01f)},
			{new TTKeyPress("l",1.00f),new TTKeyPress("k",0.01f)},
			{new TTKeyPress("L",1.00f),new TTKeyPress("K",0.01f)},
			{new TTKeyPress("m",1.00f),new TTKeyPress("n",0.01f)},
			{new TTKeyPress("M",1.00f),new TTKeyPress("N",0.01f)},
			{new TTKeyPress("n",1.00f),new TTKeyPress("b",0.01f),new TTKeyPress("m",0.01f)},
			{new TTKeyPress("N",1.00f),new TTKeyPress("B",0.01f),new TTKeyPress("M",0.01f)},
			{new TTKeyPress("o",1.00f),new TTKeyPress("ô",0.70f),new TTKeyPress("'o",0.70f),new TTKeyPress("i",0.01f),new TTKeyPress("p",0.01f)},
			{new TTKeyPress("O",1.00f),new TTKeyPress("I",0.01f),new TTKeyPress("P",0.01f)},
			{new TTKeyPress("p",1.00f),new TTKeyPress("o",0.01f)},
			{new TTKeyPress("P",1.00f),new TTKeyPress("O",0.01f)},
			{new TTKeyPress("q",1.00f),new TTKeyPress("w",0.01f)},
			{new TTKeyPress("Q",1.00f),new TTKeyPress("W",0.01f)},
			{new TTKeyPress("r",1.00f),new TTKeyPress("e",0.01f),new TTKeyPress("t",0.01f)},
			{new TTKeyPress("R",1.00f),new TTKeyPress("E",0.01f),new TTKeyPress("T",0.01f)},
			{new TTKeyPress("s",1.00f),new TTKeyPress("a",0.01f),new TTKeyPress("d",0.01f)},
			{new TTKeyPress("S",1.00f),new TTKeyPress("A",0.01f),new TTKeyPress("D",0.01f)},
			{new TTKeyPress("t",1.00f),new TTKeyPress("r",0.01f),new TTKeyPress("y",0.01f)},
			{new TTKeyPress("T",1.00f),new TTKeyPress("R",0.01f),new TTKeyPress("Y",0.01f)},
			{new TTKeyPress("u",1.00f),new TTKeyPress("ù",0.70f),new TTKeyPress("û",0.70f),new TTKeyPress("ü",0.70f),new TTKeyPress("'u",0.70f),new TTKeyPress("y",0.01f),new TTKeyPress("i",0.01f)},
			{new TTKeyPress("U",1.00f),new TTKeyPress("Y",0.01f),new TTKeyPress("I",0.01f)},
			{new TTKeyPress("v",1.00f),new TTKeyPress("c",0.01f),new TTKeyPress("b",0.01f)},
			{new TTKeyPress("V",1.00f),new TTKeyPress("C",0.01f),new TTKeyPress("B",0.01f)},
			{new TTKeyPress("w",1.00f),new TTKeyPress("q",0.01f),new TTKeyPress("e",0.01f)},
			{new TTKeyPress("W",1.00f),new TTKeyPress("Q",0.01f),new TTKeyPress("E",0.01f)},
			{new TTKeyPress("x",1.00f),new TTKeyPress("z",0.01f),new TTKeyPress("c",0.01f)},
			{new TTKeyPress("X",1.00f),new TTKeyPress("Z",0.01f),new TTKeyPress("C",0.01f)},
			{new TTKeyPress("y",1.00f),new TTKeyPress("ÿ",0.70f),new TTKeyPress("t",0.01f),new TTKeyPress("u",0.01f)},
			{new TTKeyPress("Y",1.00f),new TTKeyPress("T",0.01f),new TTKeyPress("U",0.01f)},
			{new TTKeyPress("z",1.00f),new TTKeyPress("x",0.01f)},
			{new TTKeyPress("Z",1.00f),new TTKeyPress("X",0.01f)}
		};

	private final TTKeyPress[][] array = ARRAY.clone();

	/**
	 * Returns this instance's copy of the table's rows, so a merge leaves ARRAY alone. get indexes
	 * it with (letter - 'a') * 2 for lowercase letters and one more for uppercase, so 'Z' reads the
	 * last row at index 51.
	 */
	protected TTKeyPress[][] getArray() {
		return array;
	}

}
