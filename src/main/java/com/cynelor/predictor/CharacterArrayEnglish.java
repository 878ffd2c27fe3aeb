/*
 * Supplies the English table that CharacterArray.get reads for letters. get doubles the letter's
 * alphabet position and adds one for capitals, so the rows must stay in the order a, A, b, B
 * through z, Z, exactly 52 of them. Otherwise lookups land on the wrong letter or throw
 * ArrayIndexOutOfBoundsException. Each row begins with its own letter at 1.00f, followed by
 * alternatives at lower weights. The table is a static constant shared by every instance. getArray
 * hands back this instance's copy of its rows, so a row written through it (a merge) leaves the
 * constant and later instances alone.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTKeyPress;

/**
 * Inherits get from CharacterArray, which holds the index arithmetic and the single-entry fallback
 * for non-letters. This class contributes only the table, so changing the table changes lookups
 * and nothing else.
 */
public class CharacterArrayEnglish extends CharacterArray implements ICharacterMap {
	
	final public static TTKeyPress[][] ARRAY = {
			{new TTKeyPress("a",1.00f),new TTKeyPress("q",0.01f),new TTKeyPress("w",0.01f),new TTKeyPress("s",0.01f)},
			{new TTKeyPress("A",1.00f),new TTKeyPress("Q",0.01f),new TTKeyPress("W",0.01f),new TTKeyPress("S",0.01f)},
			{new TTKeyPress("b",1.00f),new TTKeyPress("h",0.01f),new TTKeyPress("v",0.01f), new TTKeyPress("n",0.01f)},
			{new TTKeyPress("B",1.00f),new TTKeyPress("H",0.01f),new TTKeyPress("V",0.01f),new TTKeyPress("N",0.01f)},
			{new TTKeyPress("c",1.00f),new TTKeyPress("f",0.01f),new TTKeyPress("x",0.01f), new TTKeyPress("v",0.01f)},
			{new TTKeyPress("C",1.00f),new TTKeyPress("F",0.01f),new TTKeyPress("X",0.01f),new TTKeyPress("V",0.01f)},
			{new TTKeyPress("d",1.00f),new TTKeyPress("e",0.01f),new TTKeyPress("r",0.01f),new TTKeyPress("x",0.01f),new TTKeyPress("s",0.01f),new TTKeyPress("f",0.01f),new TTKeyPress("'d",0.70f)},
			{new TTKeyPress("D",1.00f),new TTKeyPress("E",0.01f),new TTKeyPress("R",0.01f),new TTKeyPress("X",0.01f),new TTKeyPress("S",0.01f),new TTKeyPress("F",0.01f)},
			{new TTKeyPress("e",1.00f),new TTKeyPress("s",0.01f),new TTKeyPress("d",0.01f),new TTKeyPress("w",0.01f),new TTKeyPress("r",0.01f),new TTKeyPress("ee",0.01f)},
			{new TTKeyPress("E",1.00f),new TTKeyPress("S",0.01f),new TTKeyPress("D",0.01f),new TTKeyPress("W",0.01f),new TTKeyPress("R",0.01f)},
			{new TTKeyPress("f",1.00f),new TTKeyPress("r",0.01f),new TTKeyPress("t",0.01f),new TTKeyPress("c",0.01f),new TTKeyPress("d",0.01f),new TTKeyPress("g",0.01f)},
			{new TTKeyPress("F",1.00f),new TTKeyPress("R",0.01f),new TTKeyPress("T",0.01f),new TTKeyPress("C",0.01f),new TTKeyPress("D",0.01f),new TTKeyPress("G",0.01f)},
			{new TTKeyPress("g",1.00f),new TTKeyPress("t",0.01f),new TTKeyPress("y",0.01f),new TTKeyPress("v",0.01f),new TTKeyPress("f",0.01f),new TTKeyPress("h",0.01f)},
			{new TTKeyPress("G",1.00f),new TTKeyPress("T",0.01f),new TTKeyPress("Y",0.01f),new TTKeyPress("V",0.01f),new TTKeyPress("F",0.01f),new TTKeyPress("H",0.01f)},
			{new TTKeyPress("h",1.00f),new TTKeyPress("g",0.01f),new TTKeyPress("y",0.01f),new TTKeyPress("u",0.01f),new TTKeyPress("b",0.01f),new TTKeyPress("j",0.01f)},
			{new TTKeyPress("H",1.00f),new TTKeyPress("Y",0.01f),new TTKeyPress("U",0.01f),new TTKeyPress("B",0.01f),new TTKeyPress("G",0.01f),new TTKeyPress("J",0.01f)},
			{new TTKeyPress("i",1.00f),new TTKeyPress("I",1.00f),new TTKeyPress("u",0.01f),new TTKeyPress("j",0.01f),new TTKeyPress("k",0.01f),new TTKeyPress("o",0.01f)},
			{new TTKeyPress("I",1.00f),new TTKeyPress("U",0.01f),new TTKeyPress("J",0.01f),new TTKeyPress("K",0.01f),new TTKeyPress("O",0.01f)},
			{new TTKeyPress("j",1.00f),new TTKeyPress("u",0.01f),new TTKeyPress("i",0.01f),new TTKeyPress("n",0.01f),new TTKeyPress("h",0.01f),new TTKeyPress("k",0.01f)},
			{new TTKeyPress("J",1.00f),new TTKeyPress("U",0.01f),new TTKeyPress("I",0.01f),new TTKeyPress("N",0.01f),new TTKeyPress("H",0.01f),new TTKeyPress("K",0.01f)},
			{new TTKeyPress("k",1.00f),new TTKeyPress("i",0.01f),new TTKeyPress("o",0.01f),new TTKeyPress("m",0.01f),new TTKeyPress("j",0.01f),new TTKeyPress("l",0.01f)},
			{new TTKeyPress("K",1.00f),new TTKeyPress("I",0.01f),new TTKeyPress("O",0.01f),new TTKeyPress("M",0.01f),new TTKeyPress("J",0.01f),new TTKeyPress("L",0.01f)},
			{new TTKeyPress("l",1.00f),new TTKeyPress("o",0.01f),new TTKeyPress("p",0.01f),new TTKeyPress("k",0.01f),new TTKeyPress("'l",0.70f),new TTKeyPress("ll",0.01f)},
			{new TTKeyPress("L",1.00f),new TTKeyPress("O",0.01f),new TTKeyPress("P",0.01f),new TTKeyPress("K",0.01f)},
			{new TTKeyPress("m",1.00f),new TTKeyPress("n",0.01f),new TTKeyPress("k",0.01f),new TTKeyPress("'m",0.70f),new TTKeyPress("mm",0.01f)},
			{new TTKeyPress("M",1.00f),new TTKeyPress("K",0.01f),new TTKeyPress("N",0.01f)},
			{new TTKeyPress("n",1.00f),new TTKeyPress("j",0.01f),new TTKeyPress("b",0.01f),new TTKeyPress("m",0.01f),new TTKeyPress("nn",0.01f)},
			{new TTKeyPress("N",1.00f),new TTKeyPress("J",0.01f),new TTKeyPress("B",0.01f),new TTKeyPress("M",0.01f)},
			{new TTKeyPress("o",1.00f),new TTKeyPress("k",0.01f),new TTKeyPress("l",0.01f),new TTKeyPress("i",0.01f),new TTKeyPress("p",0.01f)},
			{new TTKeyPress("O",1.00f),new TTKeyPress("K",0.01f),new TTKeyPress("L",0.01f),new TTKeyPress("I",0.01f),new TTKeyPress("P",0.01f)},
			{new TTKeyPress("p",1.00f),new TTKeyPress("l",0.01f),new TTKeyPress("o",0.01f)},
			{new TTKeyPress("P",1.00f),new TTKeyPress("L",0.01f),new TTKeyPress("O",0.01f)},
			{new TTKeyPress("q",1.00f),new TTKeyPress("a",0.01f),new TTKeyPress("w",0.01f)},
			{new TTKeyPress("Q",1.00f),new TTKeyPress("A",0.01f),new TTKeyPress("W",0.01f)},
			{new TTKeyPress("r",1.00f),new TTKeyPress("d",0.01f),new TTKeyPress("f",0.01f),new TTKeyPress("e",0.01f),new TTKeyPress("t",0.01f),new TTKeyPress("'r",0.70f)},
			{new TTKeyPress("R",1.00f),new TTKeyPress("D",0.01f),new TTKeyPress("F",0.01f),new TTKeyPress("E",0.01f),new TTKeyPress("T",0.01f)},
			{new TTKeyPress("s",1.00f),new TTKeyPress("w",0.01f),new TTKeyPress("e",0.01f),new TTKeyPress("z",0.01f),new TTKeyPress("a",0.01f),new TTKeyPress("d",0.01f),new TTKeyPress("'s",0.70f),new TTKeyPress("ss",0.01f)},
			{new TTKeyPress("S",1.00f),new TTKeyPress("W",0.01f),new TTKeyPress("E",0.01f),new TTKeyPress("Z",0.01f),new TTKeyPress("A",0.01f),new TTKeyPress("D",0.01f)},
			{new TTKeyPress("t",1.00f),new TTKeyPress("f",0.01f),new TTKeyPress("g",0.01f),new TTKeyPress("r",0.01f),new TTKeyPress("y",0.01f),new TTKeyPress("'t",0.70f)},
			{new TTKeyPress("T",1.00f),new TTKeyPress("F",0.01f),new TTKeyPress("G",0.01f),new TTKeyPress("R",0.01f),new TTKeyPress("Y",0.01f)},
			{new TTKeyPress("u",1.00f),new TTKeyPress("h",0.01f),new TTKeyPress("g",0.01f),new TTKeyPress("y",0.01f),new TTKeyPress("i",0.01f)},
			{new TTKeyPress("U",1.00f),new TTKeyPress("H",0.01f),new TTKeyPress("G",0.01f),new TTKeyPress("Y",0.01f),new TTKeyPress("I",0.01f)},
			{new TTKeyPress("v",1.00f),new TTKeyPress("g",0.01f),new TTKeyPress("c",0.01f),new TTKeyPress("b",0.01f),new TTKeyPress("'v",0.70f)},
			{new TTKeyPress("V",1.00f),new TTKeyPress("G",0.01f),new TTKeyPress("C",0.01f),new TTKeyPress("B",0.01f)},
			{new TTKeyPress("w",1.00f),new TTKeyPress("a",0.01f),new TTKeyPress("s",0.01f),new TTKeyPress("q",0.01f),new TTKeyPress("e",0.01f)},
			{new TTKeyPress("W",1.00f),new TTKeyPress("A",0.01f),new TTKeyPress("S",0.01f),new TTKeyPress("Q",0.01f),new TTKeyPress("E",0.01f)},
			{new TTKeyPress("x",1.00f),new TTKeyPress("d",0.01f),new TTKeyPress("z",0.01f),new TTKeyPress("c",0.01f)},
			{new TTKeyPress("X",1.00f),new TTKeyPress("D",0.01f),new TTKeyPress("Z",0.01f),new TTKeyPress("C",0.01f)},
			{new TTKeyPress("y",1.00f),new TTKeyPress("g",0.01f),new TTKeyPress("h",0.01f),new TTKeyPress("t",0.01f),new TTKeyPress("u",0.01f)},
			{new TTKeyPress("Y",1.00f),new TTKeyPress("G",0.01f),new TTKeyPress("H",0.01f),new TTKeyPress("T",0.01f),new TTKeyPress("U",0.01f)},
			{new TTKeyPress("z",1.00f),new TTKeyPress("s",0.01f),new TTKeyPress("x",0.01f)},
			{new TTKeyPress("Z",1.00f),new TTKeyPress("S",0.01f),new TTKeyPress("X",0.01f)}
};
	
	private final TTKeyPress[][] array = ARRAY.clone();

	/**
	 * Returns this instance's copy of ARRAY's rows, made once, so get indexes straight into it on
	 * each letter lookup without allocating. Only the non-letter branch in get builds a fresh
	 * one-element array. Row order here and the arithmetic in get must change together.
	 */
	protected TTKeyPress[][] getArray(){
		return array;
	}
}
