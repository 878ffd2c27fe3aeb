/*
 * Builds a fixed lookup from each of the 52 ASCII letters, lower and upper case, to an array of
 * TTKeyPress candidates, each pairing a string with a float weight. The class is itself the
 * HashMap, so callers read it through get or through the ICharacterMap type, and it holds no other
 * state. Every entry is written once in the constructor, and nothing in this class changes the
 * contents afterwards. A character with no entry, such as a digit, a space or one of the escaped
 * non-ASCII letters, yields null from get.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTKeyPress;

import java.util.HashMap;

/**
 * The annotation makes the compiler warn wherever this class is used; it does not change how the
 * map is filled.
 */
@Deprecated
public class CharacterMapGerman extends HashMap<Character, TTKeyPress[]> implements ICharacterMap
{
  /**
   * Makes 52 put calls, one per key. Each array starts with the typed letter itself at weight
   * 1.00, followed by its alternates: 0.70 for an escaped non-ASCII letter and 0.01 for other
   * ASCII letters. HashMap.put replaces any earlier value, so a second put for the same character
   * would silently discard the first array.
   */
  public CharacterMapGerman()
  {
    // Each typed character maps to the key presses it may stand for, with their weights.
    put('a', new TTKeyPress[] { new TTKeyPress("a", 1.00f), new TTKeyPress("\u00E4", 0.70f),
        new TTKeyPress("s", 0.01f) });
    // Upper-case keys have their own arrays and are not derived from the lower-case ones. 'a' and
    // 'A' match in shape, but 'e' has an escaped alternate where 'E' lists W and R, so an edit to
    // one case does not carry over to the other.
    put('A', new TTKeyPress[] { new TTKeyPress("A", 1.00f), new TTKeyPress("\u00C4", 0.70f),
        new TTKeyPress("S", 0.01f) });

    put('b', new TTKeyPress[] { new TTKeyPress("b", 1.00f), new TTKeyPress("v", 0.01f),
        new TTKeyPress("n", 0.01f) });
    put('B', new TTKeyPress[] { new TTKeyPress("B", 1.00f), new TTKeyPress("V", 0.01f),
        new TTKeyPress("N", 0.01f) });

    put('c', new TTKeyPress[] { new TTKeyPress("c", 1.00f), new TTKeyPress("x", 0.01f),
        new TTKeyPress("v", 0.01f) });
    // 'C' is the only upper-case key here with an escaped alternate that its lower-case partner
    // lacks, giving it four entries against three for 'c'.
    put('C', new TTKeyPress[] { new TTKeyPress("C", 1.00f), new TTKeyPress("\u00C7", 0.70f),
        new TTKeyPress("X", 0.01f), new TTKeyPress("V", 0.01f) });

    put('d', new TTKeyPress[] { new TTKeyPress("d", 1.00f), new TTKeyPress("s", 0.01f),
        new TTKeyPress("f", 0.01f) });
    put('D', new TTKeyPress[] { new TTKeyPress("D", 1.00f), new TTKeyPress("S", 0.01f),
        new TTKeyPress("F", 0.01f) });

    put('e', new TTKeyPress[] { new TTKeyPress("e", 1.00f), new TTKeyPress("\u00E9", 0.70f),
        new TTKeyPress("r", 0.01f) });
    put('E', new TTKeyPress[] { new TTKeyPress("E", 1.00f), new TTKeyPress("W", 0.01f),
        new TTKeyPress("R", 0.01f) });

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

    // Array lengths run from two to four entries, so code reading them must use the array length
    // rather than assume a fixed size.
    put('i', new TTKeyPress[] { new TTKeyPress("i", 1.00f), new TTKeyPress("\u00EE", 0.70f),
        new TTKeyPress("u", 0.01f), new TTKeyPress("o", 0.01f) });
    put('I', new TTKeyPress[] { new TTKeyPress("I", 1.00f), new TTKeyPress("U", 0.01f),
        new TTKeyPress("O", 0.01f) });

    put('j', new TTKeyPress[] { new TTKeyPress("j", 1.00f), new TTKeyPress("h", 0.01f),
        new TTKeyPress("k", 0.01f) });
    put('J', new TTKeyPress[] { new TTKeyPress("J", 1.00f), new TTKeyPress("H", 0.01f),
        new TTKeyPress("K", 0.01f) });

    put('k', new TTKeyPress[] { new TTKeyPress("k", 1.00f), new TTKeyPress("j", 0.01f),
        new TTKeyPress("l", 0.01f) });
    put('K', new TTKeyPress[] { new TTKeyPress("K", 1.00f), new TTKeyPress("J", 0.01f),
        new TTKeyPress("L", 0.01f) });

    // 'l' and 'L' each have just one 0.01 alternate, as do m, p, q and z in both cases.
    put('l', new TTKeyPress[] { new TTKeyPress("l", 1.00f), new TTKeyPress("k", 0.01f) });
    put('L', new TTKeyPress[] { new TTKeyPress("L", 1.00f), new TTKeyPress("K", 0.01f) });

    put('m', new TTKeyPress[] { new TTKeyPress("m", 1.00f), new TTKeyPress("n", 0.01f) });
    put('M', new TTKeyPress[] { new TTKeyPress("M", 1.00f), new TTKeyPress("N", 0.01f) });

    put('n', new TTKeyPress[] { new TTKeyPress("n", 1.00f), new TTKeyPress("b", 0.01f),
        new TTKeyPress("m", 0.01f) });
    put('N', new TTKeyPress[] { new TTKeyPress("N", 1.00f), new TTKeyPress("B", 0.01f),
        new TTKeyPress("M", 0.01f) });

    put('o', new TTKeyPress[] { new TTKeyPress("o", 1.00f), new TTKeyPress("\u00F6", 0.70f),
        new TTKeyPress("i", 0.01f), new TTKeyPress("p", 0.01f) });
    put('O', new TTKeyPress[] { new TTKeyPress("O", 1.00f), new TTKeyPress("\u00D6", 0.70f),
        new TTKeyPress("I", 0.01f), new TTKeyPress("P", 0.01f) });

    put('p', new TTKeyPress[] { new TTKeyPress("p", 1.00f), new TTKeyPress("o", 0.01f) });
    put('P', new TTKeyPress[] { new TTKeyPress("P", 1.00f), new TTKeyPress("O", 0.01f) });

    put('q', new TTKeyPress[] { new TTKeyPress("q", 1.00f), new TTKeyPress("w", 0.01f) });
    put('Q', new TTKeyPress[] { new TTKeyPress("Q", 1.00f), new TTKeyPress("W", 0.01f) });

    put('r', new TTKeyPress[] { new TTKeyPress("r", 1.00f), new TTKeyPress("e", 0.01f),
        new TTKeyPress("t", 0.01f) });
    put('R', new TTKeyPress[] { new TTKeyPress("R", 1.00f), new TTKeyPress("E", 0.01f),
        new TTKeyPress("T", 0.01f) });

    // The 0.70 escaped alternate under 's' has no counterpart under 'S', whose array holds only A
    // and D besides the letter itself.
    put('s', new TTKeyPress[] { new TTKeyPress("s", 1.00f), new TTKeyPress("\u00DF", 0.70f),
        new TTKeyPress("a", 0.01f), new TTKeyPress("d", 0.01f) });
    put('S', new TTKeyPress[] { new TTKeyPress("S", 1.00f), new TTKeyPress("A", 0.01f),
        new TTKeyPress("D", 0.01f) });

    put('t', new TTKeyPress[] { new TTKeyPress("t", 1.00f), new TTKeyPress("r", 0.01f),
        new TTKeyPress("y", 0.01f) });
    put('T', new TTKeyPress[] { new TTKeyPress("T", 1.00f), new TTKeyPress("R", 0.01f),
        new TTKeyPress("Y", 0.01f) });

    put('u', new TTKeyPress[] { new TTKeyPress("u", 1.00f), new TTKeyPress("\u00FC", 0.70f),
        new TTKeyPress("y", 0.01f), new TTKeyPress("i", 0.01f) });
    put('U', new TTKeyPress[] { new TTKeyPress("U", 1.00f), new TTKeyPress("\u00DC", 0.70f),
        new TTKeyPress("Y", 0.01f), new TTKeyPress("I", 0.01f) });

    put('v', new TTKeyPress[] { new TTKeyPress("v", 1.00f), new TTKeyPress("c", 0.01f),
        new TTKeyPress("b", 0.01f) });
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

    // These two puts complete the 52 keys. The weights are not normalised to one: summing the 'z'
    // array gives 1.00 + 0.01 = 1.01.
    put('z', new TTKeyPress[] { new TTKeyPress("z", 1.00f), new TTKeyPress("x", 0.01f) });
    put('Z', new TTKeyPress[] { new TTKeyPress("Z", 1.00f), new TTKeyPress("X", 0.01f) });
  }
}
