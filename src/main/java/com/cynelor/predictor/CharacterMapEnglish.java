/*
 * Builds a fixed lookup from each typed Latin letter, in lower and upper case, to the key presses
 * the predictor may consider in its place. Each press is a string paired with a float weight. The
 * constructor is the only code, and it fills all 52 entries through the inherited HashMap put, so
 * the map is complete once construction returns and no other call has to come first. Each array
 * starts with the letter itself at weight 1, then lists keys next to it on a QWERTY layout at
 * 0.01. Several lower-case letters also get an apostrophe form at 0.7 and a doubled letter at
 * 0.01. Any key outside a–z and A–Z gets null from get, and because the class is a plain HashMap,
 * callers can still add, replace or remove entries and change the shared arrays.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTKeyPress;

import java.util.HashMap;

/**
 * A mapping from characters and digraphs to {@link TTKeyPress}'s
 */

@Deprecated
public class CharacterMapEnglish extends HashMap <Character, TTKeyPress[]> implements ICharacterMap {
	
	/**
	 * Create an English character map
	 */
	public CharacterMapEnglish() {
		
		// Every entry follows one pattern: index 0 is the exact letter at weight 1, so code that
		// reads the first element gets the literal key. Here 'a' yields four candidates, and its
		// neighbours q, w and s each sit at 0.01, a hundredth of the exact key.
		put( 'a', new TTKeyPress[] { new TTKeyPress("a", 1), new TTKeyPress("q", (float)0.01), new TTKeyPress("w", (float)0.01), new TTKeyPress("s", (float)0.01) } );
		put( 'A', new TTKeyPress[] { new TTKeyPress("A", 1), new TTKeyPress("Q", (float)0.01), new TTKeyPress("W", (float)0.01), new TTKeyPress("S", (float)0.01) } );
		put( 'b', new TTKeyPress[] { new TTKeyPress("b", 1), new TTKeyPress("h", (float)0.01), new TTKeyPress("v", (float)0.01), new TTKeyPress("n", (float)0.01) } );
		put( 'B', new TTKeyPress[] { new TTKeyPress("B", 1), new TTKeyPress("H", (float)0.01), new TTKeyPress("V", (float)0.01), new TTKeyPress("N", (float)0.01) } );
		put( 'c', new TTKeyPress[] { new TTKeyPress("c", 1), new TTKeyPress("f", (float)0.01), new TTKeyPress("x", (float)0.01), new TTKeyPress("v", (float)0.01) } );
		put( 'C', new TTKeyPress[] { new TTKeyPress("C", 1), new TTKeyPress("F", (float)0.01), new TTKeyPress("X", (float)0.01), new TTKeyPress("V", (float)0.01) } );
		// Lower-case 'd' shows the full shape of an entry, with seven candidates: d at 1, the five
		// surrounding keys e, r, x, s and f at 0.01, and the apostrophe form 'd at 0.7. The
		// apostrophe form thus outweighs any single neighbour by 0.7 / 0.01 = 70 times and sits
		// just below the exact key. Upper-case D on the next line has no such form.
		put( 'd', new TTKeyPress[] { new TTKeyPress("d", 1), new TTKeyPress("e", (float)0.01), new TTKeyPress("r", (float)0.01), new TTKeyPress("x", (float)0.01), new TTKeyPress("s", (float)0.01), new TTKeyPress("f", (float)0.01), new TTKeyPress("'d", (float)0.7) } );
		put( 'D', new TTKeyPress[] { new TTKeyPress("D", 1), new TTKeyPress("E", (float)0.01), new TTKeyPress("R", (float)0.01), new TTKeyPress("X", (float)0.01), new TTKeyPress("S", (float)0.01), new TTKeyPress("F", (float)0.01) } );
		put( 'e', new TTKeyPress[] { new TTKeyPress("e", 1), new TTKeyPress("s", (float)0.01), new TTKeyPress("d", (float)0.01), new TTKeyPress("w", (float)0.01), new TTKeyPress("r", (float)0.01), new TTKeyPress("ee", (float)0.01) } );
		put( 'E', new TTKeyPress[] { new TTKeyPress("E", 1), new TTKeyPress("S", (float)0.01), new TTKeyPress("D", (float)0.01), new TTKeyPress("W", (float)0.01), new TTKeyPress("R", (float)0.01) } );
		put( 'f', new TTKeyPress[] { new TTKeyPress("f", 1), new TTKeyPress("r", (float)0.01), new TTKeyPress("t", (float)0.01), new TTKeyPress("c", (float)0.01), new TTKeyPress("d", (float)0.01), new TTKeyPress("g", (float)0.01) } );
		put( 'F', new TTKeyPress[] { new TTKeyPress("F", 1), new TTKeyPress("R", (float)0.01), new TTKeyPress("T", (float)0.01), new TTKeyPress("C", (float)0.01), new TTKeyPress("D", (float)0.01), new TTKeyPress("G", (float)0.01) } );
		put( 'g', new TTKeyPress[] { new TTKeyPress("g", 1), new TTKeyPress("t", (float)0.01), new TTKeyPress("y", (float)0.01), new TTKeyPress("v", (float)0.01), new TTKeyPress("f", (float)0.01), new TTKeyPress("h", (float)0.01) } );
		put( 'G', new TTKeyPress[] { new TTKeyPress("G", 1), new TTKeyPress("T", (float)0.01), new TTKeyPress("Y", (float)0.01), new TTKeyPress("V", (float)0.01), new TTKeyPress("F", (float)0.01), new TTKeyPress("H", (float)0.01) } );
		put( 'h', new TTKeyPress[] { new TTKeyPress("h", 1), new TTKeyPress("g", (float)0.01), new TTKeyPress("y", (float)0.01), new TTKeyPress("u", (float)0.01), new TTKeyPress("b", (float)0.01), new TTKeyPress("j", (float)0.01) } );
		put( 'H', new TTKeyPress[] { new TTKeyPress("H", 1), new TTKeyPress("Y", (float)0.01), new TTKeyPress("U", (float)0.01), new TTKeyPress("B", (float)0.01), new TTKeyPress("G", (float)0.01), new TTKeyPress("J", (float)0.01) } );
		put( 'i', new TTKeyPress[] { new TTKeyPress("i", 1), new TTKeyPress("I", 1), new TTKeyPress("u", (float)0.01), new TTKeyPress("j", (float)0.01), new TTKeyPress("k", (float)0.01), new TTKeyPress("o", (float)0.01) } );
		put( 'I', new TTKeyPress[] { new TTKeyPress("I", 1), new TTKeyPress("U", (float)0.01), new TTKeyPress("J", (float)0.01), new TTKeyPress("K", (float)0.01), new TTKeyPress("O", (float)0.01) } );
		put( 'j', new TTKeyPress[] { new TTKeyPress("j", 1), new TTKeyPress("u", (float)0.01), new TTKeyPress("i", (float)0.01), new TTKeyPress("n", (float)0.01), new TTKeyPress("h", (float)0.01), new TTKeyPress("k", (float)0.01) } );
		put( 'J', new TTKeyPress[] { new TTKeyPress("J", 1), new TTKeyPress("U", (float)0.01), new TTKeyPress("I", (float)0.01), new TTKeyPress("N", (float)0.01), new TTKeyPress("H", (float)0.01), new TTKeyPress("K", (float)0.01) } );
		put( 'k', new TTKeyPress[] { new TTKeyPress("k", 1), new TTKeyPress("i", (float)0.01), new TTKeyPress("o", (float)0.01), new TTKeyPress("m", (float)0.01), new TTKeyPress("j", (float)0.01), new TTKeyPress("l", (float)0.01) } );
		put( 'K', new TTKeyPress[] { new TTKeyPress("K", 1), new TTKeyPress("I", (float)0.01), new TTKeyPress("O", (float)0.01), new TTKeyPress("M", (float)0.01), new TTKeyPress("J", (float)0.01), new TTKeyPress("L", (float)0.01) } );
		// Lower-case 'l' carries both extras: 'l at 0.7 and the doubled ll at 0.01, which weighs
		// the same as a neighbouring key. Press strings can therefore be longer than one
		// character, so code that consumes these presses must not assume a single char per entry.
		put( 'l', new TTKeyPress[] { new TTKeyPress("l", 1), new TTKeyPress("o", (float)0.01), new TTKeyPress("p", (float)0.01), new TTKeyPress("k", (float)0.01), new TTKeyPress("'l", (float)0.7), new TTKeyPress("ll", (float)0.01) } );
		put( 'L', new TTKeyPress[] { new TTKeyPress("L", 1), new TTKeyPress("O", (float)0.01), new TTKeyPress("P", (float)0.01), new TTKeyPress("K", (float)0.01) } );
		// This is written as 0.70, which gives the same float value as the 0.7 used in the other
		// apostrophe entries.
		put( 'm', new TTKeyPress[] { new TTKeyPress("m", 1), new TTKeyPress("n", (float)0.01), new TTKeyPress("k", (float)0.01), new TTKeyPress("'m", (float)0.70), new TTKeyPress("mm", (float)0.01) } );
		put( 'M', new TTKeyPress[] { new TTKeyPress("M", 1), new TTKeyPress("K", (float)0.01), new TTKeyPress("N", (float)0.01) } );
		// The doubled strings ee, ll, mm, nn and ss each sit under their own lower-case letter at
		// 0.01, so a doubled letter is weighted like a neighbouring key rather than like the 0.7
		// apostrophe forms.
		put( 'n', new TTKeyPress[] { new TTKeyPress("n", 1), new TTKeyPress("j", (float)0.01), new TTKeyPress("b", (float)0.01), new TTKeyPress("m", (float)0.01), new TTKeyPress("nn", (float)0.01) } );
		put( 'N', new TTKeyPress[] { new TTKeyPress("N", 1), new TTKeyPress("J", (float)0.01), new TTKeyPress("B", (float)0.01), new TTKeyPress("M", (float)0.01) } );
		put( 'o', new TTKeyPress[] { new TTKeyPress("o", 1), new TTKeyPress("k", (float)0.01), new TTKeyPress("l", (float)0.01), new TTKeyPress("i", (float)0.01), new TTKeyPress("p", (float)0.01) } );
		put( 'O', new TTKeyPress[] { new TTKeyPress("O", 1), new TTKeyPress("K", (float)0.01), new TTKeyPress("L", (float)0.01), new TTKeyPress("I", (float)0.01), new TTKeyPress("P", (float)0.01) } );
		// Letters at the edge of the layout list fewer neighbours. 'p' has only l and o, so its
		// array holds three presses rather than the five or six of a middle key.
		put( 'p', new TTKeyPress[] { new TTKeyPress("p", 1), new TTKeyPress("l", (float)0.01), new TTKeyPress("o", (float)0.01) } );
		put( 'P', new TTKeyPress[] { new TTKeyPress("P", 1), new TTKeyPress("L", (float)0.01), new TTKeyPress("O", (float)0.01) } );
		put( 'q', new TTKeyPress[] { new TTKeyPress("q", 1), new TTKeyPress("a", (float)0.01), new TTKeyPress("w", (float)0.01) } );
		put( 'Q', new TTKeyPress[] { new TTKeyPress("Q", 1), new TTKeyPress("A", (float)0.01), new TTKeyPress("W", (float)0.01) } );
		put( 'r', new TTKeyPress[] { new TTKeyPress("r", 1), new TTKeyPress("d", (float)0.01), new TTKeyPress("f", (float)0.01), new TTKeyPress("e", (float)0.01), new TTKeyPress("t", (float)0.01), new TTKeyPress("'r", (float)0.7) } );
		put( 'R', new TTKeyPress[] { new TTKeyPress("R", 1), new TTKeyPress("D", (float)0.01), new TTKeyPress("F", (float)0.01), new TTKeyPress("E", (float)0.01), new TTKeyPress("T", (float)0.01) } );
		// At eight presses, 's' has the longest array in the map: itself, five neighbours, 's at
		// 0.7 and ss at 0.01.
		put( 's', new TTKeyPress[] { new TTKeyPress("s", 1), new TTKeyPress("w", (float)0.01), new TTKeyPress("e", (float)0.01), new TTKeyPress("z", (float)0.01), new TTKeyPress("a", (float)0.01), new TTKeyPress("d", (float)0.01), new TTKeyPress("'s", (float)0.7), new TTKeyPress("ss", (float)0.01) } );
		put( 'S', new TTKeyPress[] { new TTKeyPress("S", 1), new TTKeyPress("W", (float)0.01), new TTKeyPress("E", (float)0.01), new TTKeyPress("Z", (float)0.01), new TTKeyPress("A", (float)0.01), new TTKeyPress("D", (float)0.01) } );
		// Apostrophe forms appear only on the lower-case keys d, l, m, r, s, t and v. The matching
		// upper-case entries list just the letter and its neighbours, so a capital never brings an
		// apostrophe candidate.
		put( 't', new TTKeyPress[] { new TTKeyPress("t", 1), new TTKeyPress("f", (float)0.01), new TTKeyPress("g", (float)0.01), new TTKeyPress("r", (float)0.01), new TTKeyPress("y", (float)0.01), new TTKeyPress("'t", (float)0.7) } );
		put( 'T', new TTKeyPress[] { new TTKeyPress("T", 1), new TTKeyPress("F", (float)0.01), new TTKeyPress("G", (float)0.01), new TTKeyPress("R", (float)0.01), new TTKeyPress("Y", (float)0.01) } );
		put( 'u', new TTKeyPress[] { new TTKeyPress("u", 1), new TTKeyPress("h", (float)0.01), new TTKeyPress("g", (float)0.01), new TTKeyPress("y", (float)0.01), new TTKeyPress("i", (float)0.01) } );
		put( 'U', new TTKeyPress[] { new TTKeyPress("U", 1), new TTKeyPress("H", (float)0.01), new TTKeyPress("G", (float)0.01), new TTKeyPress("Y", (float)0.01), new TTKeyPress("I", (float)0.01) } );
		put( 'v', new TTKeyPress[] { new TTKeyPress("v", 1), new TTKeyPress("g", (float)0.01), new TTKeyPress("c", (float)0.01), new TTKeyPress("b", (float)0.01), new TTKeyPress("'v", (float)0.7) } );
		put( 'V', new TTKeyPress[] { new TTKeyPress("V", 1), new TTKeyPress("G", (float)0.01), new TTKeyPress("C", (float)0.01), new TTKeyPress("B", (float)0.01) } );
		put( 'w', new TTKeyPress[] { new TTKeyPress("w", 1), new TTKeyPress("a", (float)0.01), new TTKeyPress("s", (float)0.01), new TTKeyPress("q", (float)0.01), new TTKeyPress("e", (float)0.01) } );
		put( 'W', new TTKeyPress[] { new TTKeyPress("W", 1), new TTKeyPress("A", (float)0.01), new TTKeyPress("S", (float)0.01), new TTKeyPress("Q", (float)0.01), new TTKeyPress("E", (float)0.01) } );
		put( 'x', new TTKeyPress[] { new TTKeyPress("x", 1), new TTKeyPress("d", (float)0.01), new TTKeyPress("z", (float)0.01), new TTKeyPress("c", (float)0.01) } );
		put( 'X', new TTKeyPress[] { new TTKeyPress("X", 1), new TTKeyPress("D", (float)0.01), new TTKeyPress("Z", (float)0.01), new TTKeyPress("C", (float)0.01) } );
		put( 'y', new TTKeyPress[] { new TTKeyPress("y", 1), new TTKeyPress("g", (float)0.01), new TTKeyPress("h", (float)0.01), new TTKeyPress("t", (float)0.01), new TTKeyPress("u", (float)0.01) } );
		put( 'Y', new TTKeyPress[] { new TTKeyPress("Y", 1), new TTKeyPress("G", (float)0.01), new TTKeyPress("H", (float)0.01), new TTKeyPress("T", (float)0.01), new TTKeyPress("U", (float)0.01) } );
		put( 'z', new TTKeyPress[] { new TTKeyPress("z", 1), new TTKeyPress("s", (float)0.01), new TTKeyPress("x", (float)0.01) } );
		// 'z' and 'Z' close the table with two neighbours each. Lookups for digits, punctuation,
		// space or accented letters find no key and return null from the inherited get.
		put( 'Z', new TTKeyPress[] { new TTKeyPress("Z", 1), new TTKeyPress("S", (float)0.01), new TTKeyPress("X", (float)0.01) } );
		

	}
}
