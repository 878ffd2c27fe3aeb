/*
 * Fills a lookup from each of the 52 ASCII letters, in both cases, to an array of weighted
 * TTKeyPress candidates, using the same layout as CharacterMapGerman but with its own alternates.
 * Besides single escaped letters, several lower-case keys here map to multi-character strings,
 * either an apostrophe followed by the letter or the letter doubled. The instance is the HashMap
 * itself and is filled only in the constructor. A character without an entry gives null from get,
 * and nothing in this class alters the contents once built.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTKeyPress;

import java.util.HashMap;

/**
 * The annotation makes the compiler warn wherever this class is used; the constructor still fills
 * every key.
 */
@Deprecated
public class CharacterMapSpanish extends HashMap<Character, TTKeyPress[]> implements ICharacterMap
{
  /**
   * Each key's first entry is the typed letter at 1.00, and every key is written by exactly one
   * put. A repeated key would replace the earlier array without any error.
   */
  public CharacterMapSpanish()
  {
    // Each typed character maps to the key presses it may stand for, with their weights.
    put('a', new TTKeyPress[] { new TTKeyPress("a", 1.00f), new TTKeyPress("\u00E1", 0.70f),
        new TTKeyPress("s", 0.01f) });
    put('A', new TTKeyPress[] { new TTKeyPress("A", 1.00f), new TTKeyPress("\u00C1", 0.70f),
        new TTKeyPress("S", 0.01f) });

    put('b', new TTKeyPress[] { new TTKeyPress("b", 1.00f), new TTKeyPress("v", 0.01f),
        new TTKeyPress("n", 0.01f) });
    put('B', new TTKeyPress[] { new TTKeyPress("B", 1.00f), new TTKeyPress("V", 0.01f),
        new TTKeyPress("N", 0.01f) });

    put('c', new TTKeyPress[] { new TTKeyPress("c", 1.00f), new TTKeyPress("x", 0.01f),
        new TTKeyPress("v", 0.01f) });
    put('C', new TTKeyPress[] { new TTKeyPress("C", 1.00f), new TTKeyPress("X", 0.01f),
        new TTKeyPress("V", 0.01f) });

    // Entries after the first are not sorted by weight. For 'd', the 0.70 apostrophe form comes
    // after the two 0.01 letters, so a caller looking for the strongest alternate must compare
    // weights rather than read index 1.
    put('d', new TTKeyPress[] { new TTKeyPress("d", 1.00f), new TTKeyPress("s", 0.01f),
        new TTKeyPress("f", 0.01f), new TTKeyPress("'d", 0.70f) });
    put('D', new TTKeyPress[] { new TTKeyPress("D", 1.00f), new TTKeyPress("S", 0.01f),
        new TTKeyPress("F", 0.01f) });

    // 'e' holds five entries, including the two-character "ee" at 0.01, so a candidate string can
    // be longer than the single character that was typed.
    put('e', new TTKeyPress[] { new TTKeyPress("e", 1.00f), new TTKeyPress("\u00E9", 0.70f),
        new TTKeyPress("w", 0.01f), new TTKeyPress("r", 0.01f), new TTKeyPress("ee", 0.01f) });
    put('E', new TTKeyPress[] { new TTKeyPress("E", 1.00f), new TTKeyPress("\u00C9", 0.70f),
        new TTKeyPress("W", 0.01f), new TTKeyPress("R", 0.01f) });

    put('f', new TTKeyPress[] { new TTKeyPress("f", 1.00f), new TTKeyPress("d", 0.01f),
        new TTKeyPress("g", 0.01f) });
    put('F', new TTKeyPress[] { new TTKeyPress("F", 1.00f), new TTKeyPress("D", 0.01f),
        new TTKeyPress("G", 0.01f) });

    put('g', new TTKeyPress[] { new TTKeyPress("g", 1.00f), new TTKeyPress("f", 0.01f),
        new TTKeyPress("h", 0.01f) });
    put('G', new TTKeyPress[] { new TTKeyPress("G", 1.00f), new TTKeyPress("F", 0.01f),
        new TTKeyPress("H", 0.01f) });

    put('h', new TTKeyPress[] { new TTKeyPress("h", 1.00f), new TTKeyPress("g", 0.01f),
        new TTKeyPress("j", 0.01f) });
    put('H', new TTKeyPress[] { new TTKeyPress("H", 1.00f), new TTKeyPress("G", 0.01f),
        new TTKeyPress("J", 0.01f) });

    // 'i' also lists the upper-case "I", at the 0.01 of a neighbouring key.
    put('i', new TTKeyPress[] { new TTKeyPress("i", 1.00f), new TTKeyPress("\u00ED", 0.70f),
        new TTKeyPress("I", 0.01f), new TTKeyPress("u", 0.01f), new TTKeyPress("o", 0.01f) });
    put('I', new TTKeyPress[] { new TTKeyPress("I", 1.00f), new TTKeyPress("\u00CD", 0.70f),
        new TTKeyPress("U", 0.01f), new TTKeyPress("O", 0.01f) });

    put('j', new TTKeyPress[] { new TTKeyPress("j", 1.00f), new TTKeyPress("h", 0.01f),
        new TTKeyPress("k", 0.01f) });
    put('J', new TTKeyPress[] { new TTKeyPress("J", 1.00f), new TTKeyPress("H", 0.01f),
        new TTKeyPress("K", 0.01f) });

    put('k', new TTKeyPress[] { new TTKeyPress("k", 1.00f), new TTKeyPress("j", 0.01f),
        new TTKeyPress("l", 0.01f) });
    put('K', new TTKeyPress[] { new TTKeyPress("K", 1.00f), new TTKeyPress("J", 0.01f),
        new TTKeyPress("L", 0.01f) });

    // 'l', 'm', 'n' and 's' each add their doubled letter at 0.01, and 'l' and 'm' also add an
    // apostrophe form at 0.70. Their upper-case keys hold only single letters.
    put('l', new TTKeyPress[] { new TTKeyPress("l", 1.00f), new TTKeyPress("k", 0.01f),
        new TTKeyPress("'l", 0.70f), new TTKeyPress("ll", 0.01f) });
    put('L', new TTKeyPress[] { new TTKeyPress("L", 1.00f), new TTKeyPress("K", 0.01f) });

    put('m', new TTKeyPress[] { new TTKeyPress("m", 1.00f), new TTKeyPress("n", 0.01f),
        new TTKeyPress("'m", 0.70f), new TTKeyPress("mm", 0.01f) });
    // Upper-case keys never carry apostrophe or doubled forms, so those candidates come only from
    // lower-case input.
    put('M', new TTKeyPress[] { new TTKeyPress("M", 1.00f), new TTKeyPress("N", 0.01f) });

    put('n', new TTKeyPress[] { new TTKeyPress("n", 1.00f), new TTKeyPress("b", 0.01f),
        new TTKeyPress("m", 0.01f), new TTKeyPress("nn", 0.01f) });
    put('N', new TTKeyPress[] { new TTKeyPress("N", 1.00f), new TTKeyPress("B", 0.01f),
        new TTKeyPress("M", 0.01f) });

    put('o', new TTKeyPress[] { new TTKeyPress("o", 1.00f), new TTKeyPress("\u00F3", 0.70f),
        new TTKeyPress("i", 0.01f), new TTKeyPress("p", 0.01f) });
    put('O', new TTKeyPress[] { new TTKeyPress("O", 1.00f), new TTKeyPress("\u00D3", 0.70f),
        new TTKeyPress("I", 0.01f), new TTKeyPress("P", 0.01f) });

    put('p', new TTKeyPress[] { new TTKeyPress("p", 1.00f), new TTKeyPress("o", 0.01f) });
    put('P', new TTKeyPress[] { new TTKeyPress("P", 1.00f), new TTKeyPress("O", 0.01f) });

    put('q', new TTKeyPress[] { new TTKeyPress("q", 1.00f), new TTKeyPress("w", 0.01f) });
    put('Q', new TTKeyPress[] { new TTKeyPress("Q", 1.00f), new TTKeyPress("W", 0.01f) });

    // 'r', 't' and 'v' join 'd', 'l', 'm' and 's' in having an apostrophe form at 0.70. For 'r'
    // the weights are 1.00, 0.01, 0.01 and 0.70, which sum to 1.72.
    put('r', new TTKeyPress[] { new TTKeyPress("r", 1.00f), new TTKeyPress("e", 0.01f),
        new TTKeyPress("t", 0.01f), new TTKeyPress("'r", 0.70f) });
    put('R', new TTKeyPress[] { new TTKeyPress("R", 1.00f), new TTKeyPress("E", 0.01f),
        new TTKeyPress("T", 0.01f) });

    // 's' is one of three five-entry arrays, with 'e' and 'i'. Its two multi-character candidates
    // have no counterpart under 'S', which holds three.
    put('s', new TTKeyPress[] { new TTKeyPress("s", 1.00f), new TTKeyPress("a", 0.01f),
        new TTKeyPress("d", 0.01f), new TTKeyPress("'s", 0.70f), new TTKeyPress("ss", 0.01f) });
    put('S', new TTKeyPress[] { new TTKeyPress("S", 1.00f), new TTKeyPress("A", 0.01f),
        new TTKeyPress("D", 0.01f) });

    put('t', new TTKeyPress[] { new TTKeyPress("t", 1.00f), new TTKeyPress("r", 0.01f),
        new TTKeyPress("y", 0.01f), new TTKeyPress("'t", 0.70f) });
    put('T', new TTKeyPress[] { new TTKeyPress("T", 1.00f), new TTKeyPress("R", 0.01f),
        new TTKeyPress("Y", 0.01f) });

    // 'u', 'U', 'o', 'O', 'a', 'A', 'e', 'E', 'i' and 'I' each carry one escaped alternate at
    // 0.70. No consonant key here has one.
    put('u', new TTKeyPress[] { new TTKeyPress("u", 1.00f), new TTKeyPress("\u00FA", 0.70f),
        new TTKeyPress("y", 0.01f), new TTKeyPress("i", 0.01f) });
    put('U', new TTKeyPress[] { new TTKeyPress("U", 1.00f), new TTKeyPress("\u00DA", 0.70f),
        new TTKeyPress("Y", 0.01f), new TTKeyPress("I", 0.01f) });

    put('v', new TTKeyPress[] { new TTKeyPress("v", 1.00f), new TTKeyPress("c", 0.01f),
        new TTKeyPress("b", 0.01f), new TTKeyPress("'v", 0.70f) });
    put('V', new TTKeyPress[] { new TTKeyPress("V", 1.00f), new TTKeyPress("C", 0.01f),
        new TTKeyPress("B", 0.01f) });

    put('w', new TTKeyPress[] { new TTKeyPress("w", 1.00f), new TTKeyPress("q", 0.01f),
        new TTKeyPress("e", 0.01f) });
    put('W', new TTKeyPress[] { new TTKeyPress("W", 1.00f), new TTKeyPress("Q", 0.01f),
        new TTKeyPress("E", 0.01f) });

    put('x', new TTKeyPress[] { new TTKeyPress("x", 1.00f), new TTKeyPress("z", 0.01f),
        new TTKeyPress("c", 0.01f) });
    put('X', new TTKeyPress[] { new TTKeyPress("X", 1.00f), new TTKeyPress("Z", 0.01f),
        new TTKeyPress("C", 0.01f) });

    put('y', new TTKeyPress[] { new TTKeyPress("y", 1.00f), new TTKeyPress("t", 0.01f),
        new TTKeyPress("u", 0.01f) });
    put('Y', new TTKeyPress[] { new TTKeyPress("Y", 1.00f), new TTKeyPress("T", 0.01f),
        new TTKeyPress("U", 0.01f) });

    // These final puts bring the count to 52 keys. 'z' and 'Z' hold just two entries each: the
    // letter and one 0.01 alternate.
    put('z', new TTKeyPress[] { new TTKeyPress("z", 1.00f), new TTKeyPress("x", 0.01f) });
    put('Z', new TTKeyPress[] { new TTKeyPress("Z", 1.00f), new TTKeyPress("X", 0.01f) });
  }

}
