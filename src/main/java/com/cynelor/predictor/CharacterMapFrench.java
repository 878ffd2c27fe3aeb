/*
 * Builds a fixed lookup from each Latin letter, in lower and upper case, to the key presses the
 * predictor may weigh in its place, with French accented forms added. The constructor fills all 52
 * entries through the inherited HashMap put, so the map is ready once construction returns. Each
 * array opens with the letter itself at weight 1. Accented letters and apostrophe-prefixed forms
 * follow at 0.7, and only keys beside the letter on the same QWERTY row come last at 0.01. Keys
 * outside a–z and A–Z get null from get, and callers can still change entries because the class is
 * a plain HashMap.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTKeyPress;

import java.util.HashMap;

/**
 * A mapping from characters and digraphs to {@link TTKeyPress}'s.
 */

@Deprecated
public class CharacterMapFrench extends HashMap <Character, TTKeyPress[]> implements ICharacterMap {
	
	/**
	 * Create a French character map
	 */
	public CharacterMapFrench() {
		
		// Neighbours here come only from the same keyboard row, so 'a' lists just s. The accented
		// forms à and â and the apostrophe form 'a all carry 0.7, so they tie with one another,
		// and each outweighs s by 70 times.
		put( 'a', new TTKeyPress[] { new TTKeyPress("a", 1), new TTKeyPress("à", (float)0.7), new TTKeyPress("â", (float)0.7), new TTKeyPress("'a", (float)0.7), new TTKeyPress("s", (float)0.01) } );
		// Upper-case entries mostly drop the accented and apostrophe forms. A maps only to itself
		// and S, and only C and E keep capital accented letters.
		put( 'A', new TTKeyPress[] { new TTKeyPress("A", 1), new TTKeyPress("S", (float)0.01) } );
		put( 'b', new TTKeyPress[] { new TTKeyPress("b", 1), new TTKeyPress("v", (float)0.01), new TTKeyPress("n", (float)0.01) } );
		put( 'B', new TTKeyPress[] { new TTKeyPress("B", 1), new TTKeyPress("V", (float)0.01), new TTKeyPress("N", (float)0.01) } );
		// The cedilla form ç is a 0.7 alternative to c, and on the next line Ç plays the same role
		// for C.
		put( 'c', new TTKeyPress[] { new TTKeyPress("c", 1), new TTKeyPress("ç", (float)0.7), new TTKeyPress("x", (float)0.01), new TTKeyPress("v", (float)0.01) } );
		put( 'C', new TTKeyPress[] { new TTKeyPress("C", 1), new TTKeyPress("Ç", (float)0.7), new TTKeyPress("X", (float)0.01), new TTKeyPress("V", (float)0.01) } );
		put( 'd', new TTKeyPress[] { new TTKeyPress("d", 1), new TTKeyPress("s", (float)0.01), new TTKeyPress("f", (float)0.01) } );
		put( 'D', new TTKeyPress[] { new TTKeyPress("D", 1), new TTKeyPress("S", (float)0.01), new TTKeyPress("F", (float)0.01) } );
		// 'e' is the largest entry, with eleven presses: e at 1, four accented forms and five
		// apostrophe forms at 0.7, then r at 0.01. The nine candidates at 0.7 tie with each other.
		put( 'e', new TTKeyPress[] { new TTKeyPress("e", 1), new TTKeyPress("é", (float)0.7), new TTKeyPress("è", (float)0.7), new TTKeyPress("ê", (float)0.7), new TTKeyPress("ë", (float)0.7), 
				new TTKeyPress("'é", (float)0.7), new TTKeyPress("'è", (float)0.7), new TTKeyPress("'ê", (float)0.7), new TTKeyPress("'ë", (float)0.7), new TTKeyPress("'e", (float)0.7),
				new TTKeyPress("r", (float)0.01) } );
			
		// E keeps only two capital accented forms, É and È, at 0.7, and lists W and R as its row
		// neighbours.
		put( 'E', new TTKeyPress[] { new TTKeyPress("E", 1), new TTKeyPress("É", (float)0.7), new TTKeyPress("È", (float)0.7), new TTKeyPress("W", (float)0.01), new TTKeyPress("R", (float)0.01) } );
		put( 'f', new TTKeyPress[] { new TTKeyPress("f", 1), new TTKeyPress("d", (float)0.01), new TTKeyPress("g", (float)0.01) } );
		put( 'F', new TTKeyPress[] { new TTKeyPress("F", 1), new TTKeyPress("D", (float)0.01), new TTKeyPress("G", (float)0.01) } );
		put( 'g', new TTKeyPress[] { new TTKeyPress("g", 1), new TTKeyPress("f", (float)0.01), new TTKeyPress("h", (float)0.01) } );
		put( 'G', new TTKeyPress[] { new TTKeyPress("G", 1), new TTKeyPress("F", (float)0.01), new TTKeyPress("H", (float)0.01) } );
		put( 'h', new TTKeyPress[] { new TTKeyPress("h", 1), new TTKeyPress("g", (float)0.01), new TTKeyPress("j", (float)0.01) } );
		put( 'H', new TTKeyPress[] { new TTKeyPress("H", 1), new TTKeyPress("G", (float)0.01), new TTKeyPress("J", (float)0.01) } );
		put( 'i', new TTKeyPress[] { new TTKeyPress("i", 1), new TTKeyPress("ï", (float)0.7), new TTKeyPress("î", (float)0.7), new TTKeyPress("'i", (float)0.7), 
				new TTKeyPress("u", (float)0.01), new TTKeyPress("o", (float)0.01) } );
		
		put( 'I', new TTKeyPress[] { new TTKeyPress("I", 1), new TTKeyPress("U", (float)0.01), new TTKeyPress("O", (float)0.01) } );
		put( 'j', new TTKeyPress[] { new TTKeyPress("j", 1), new TTKeyPress("h", (float)0.01), new TTKeyPress("k", (float)0.01) } );
		put( 'J', new TTKeyPress[] { new TTKeyPress("J", 1), new TTKeyPress("H", (float)0.01), new TTKeyPress("K", (float)0.01) } );
		put( 'k', new TTKeyPress[] { new TTKeyPress("k", 1), new TTKeyPress("j", (float)0.01), new TTKeyPress("l", (float)0.01) } );
		put( 'K', new TTKeyPress[] { new TTKeyPress("K", 1), new TTKeyPress("J", (float)0.01), new TTKeyPress("L", (float)0.01) } );
		// 'l' lists only k as a neighbour, so like m, p, q and z it has two presses, the fewest in
		// this map.
		put( 'l', new TTKeyPress[] { new TTKeyPress("l", 1), new TTKeyPress("k", (float)0.01) } );
		put( 'L', new TTKeyPress[] { new TTKeyPress("L", 1), new TTKeyPress("K", (float)0.01) } );
		put( 'm', new TTKeyPress[] { new TTKeyPress("m", 1), new TTKeyPress("n", (float)0.01) } );
		put( 'M', new TTKeyPress[] { new TTKeyPress("M", 1), new TTKeyPress("N", (float)0.01) } );
		put( 'n', new TTKeyPress[] { new TTKeyPress("n", 1), new TTKeyPress("b", (float)0.01), new TTKeyPress("m", (float)0.01) } );
		put( 'N', new TTKeyPress[] { new TTKeyPress("N", 1), new TTKeyPress("B", (float)0.01), new TTKeyPress("M", (float)0.01) } );
		// 'o' gains ô and 'o at 0.7 ahead of its row neighbours i and p, for five presses in all.
		put( 'o', new TTKeyPress[] { new TTKeyPress("o", 1), new TTKeyPress("ô", (float)0.7), new TTKeyPress("'o", (float)0.7), new TTKeyPress("i", (float)0.01), new TTKeyPress("p", (float)0.01) } );
		put( 'O', new TTKeyPress[] { new TTKeyPress("O", 1), new TTKeyPress("I", (float)0.01), new TTKeyPress("P", (float)0.01) } );
		put( 'p', new TTKeyPress[] { new TTKeyPress("p", 1), new TTKeyPress("o", (float)0.01) } );
		put( 'P', new TTKeyPress[] { new TTKeyPress("P", 1), new TTKeyPress("O", (float)0.01) } );
		put( 'q', new TTKeyPress[] { new TTKeyPress("q", 1), new TTKeyPress("w", (float)0.01) } );
		put( 'Q', new TTKeyPress[] { new TTKeyPress("Q", 1), new TTKeyPress("W", (float)0.01) } );
		put( 'r', new TTKeyPress[] { new TTKeyPress("r", 1), new TTKeyPress("e", (float)0.01), new TTKeyPress("t", (float)0.01) } );
		put( 'R', new TTKeyPress[] { new TTKeyPress("R", 1), new TTKeyPress("E", (float)0.01), new TTKeyPress("T", (float)0.01) } );
		put( 's', new TTKeyPress[] { new TTKeyPress("s", 1), new TTKeyPress("a", (float)0.01), new TTKeyPress("d", (float)0.01) } );
		put( 'S', new TTKeyPress[] { new TTKeyPress("S", 1), new TTKeyPress("A", (float)0.01), new TTKeyPress("D", (float)0.01) } );
		put( 't', new TTKeyPress[] { new TTKeyPress("t", 1), new TTKeyPress("r", (float)0.01), new TTKeyPress("y", (float)0.01) } );
		put( 'T', new TTKeyPress[] { new TTKeyPress("T", 1), new TTKeyPress("R", (float)0.01), new TTKeyPress("Y", (float)0.01) } );
		// After 'e', 'u' has the most extra forms: ù, û and ü plus 'u, all at 0.7, ahead of y and
		// i.
		put( 'u', new TTKeyPress[] { new TTKeyPress("u", 1), new TTKeyPress("ù", (float)0.7), new TTKeyPress("û", (float)0.7), new TTKeyPress("ü", (float)0.7), 
				new TTKeyPress("'u", (float)0.7), new TTKeyPress("y", (float)0.01), new TTKeyPress("i", (float)0.01) } );
		put( 'U', new TTKeyPress[] { new TTKeyPress("U", 1), new TTKeyPress("Y", (float)0.01), new TTKeyPress("I", (float)0.01) } );
		put( 'v', new TTKeyPress[] { new TTKeyPress("v", 1), new TTKeyPress("c", (float)0.01), new TTKeyPress("b", (float)0.01) } );
		put( 'V', new TTKeyPress[] { new TTKeyPress("V", 1), new TTKeyPress("C", (float)0.01), new TTKeyPress("B", (float)0.01) } );
		put( 'w', new TTKeyPress[] { new TTKeyPress("w", 1), new TTKeyPress("q", (float)0.01), new TTKeyPress("e", (float)0.01) } );
		put( 'W', new TTKeyPress[] { new TTKeyPress("W", 1), new TTKeyPress("Q", (float)0.01), new TTKeyPress("E", (float)0.01) } );
		put( 'x', new TTKeyPress[] { new TTKeyPress("x", 1), new TTKeyPress("z", (float)0.01), new TTKeyPress("c", (float)0.01) } );
		put( 'X', new TTKeyPress[] { new TTKeyPress("X", 1), new TTKeyPress("Z", (float)0.01), new TTKeyPress("C", (float)0.01) } );
		// ÿ is the only extra for 'y', and it has no apostrophe form.
		put( 'y', new TTKeyPress[] { new TTKeyPress("y", 1), new TTKeyPress("ÿ", (float)0.7), new TTKeyPress("t", (float)0.01), new TTKeyPress("u", (float)0.01) } );
		put( 'Y', new TTKeyPress[] { new TTKeyPress("Y", 1), new TTKeyPress("T", (float)0.01), new TTKeyPress("U", (float)0.01) } );
		put( 'z', new TTKeyPress[] { new TTKeyPress("z", 1), new TTKeyPress("x", (float)0.01) } );
		// Z closes the table. No other key, such as a digit or an already accented letter, has its
		// own entry.
		put( 'Z', new TTKeyPress[] { new TTKeyPress("Z", 1), new TTKeyPress("X", (float)0.01) } );
	}
}
