/*
 * Pairs one candidate character string with a probability. TTMultiLM.getPreds passes arrays of
 * arrays of these to the native prediction call, and both values are set only in the constructor.
 */
package com.tt.fluencyapi;

public class TTKeyPress {
	
	private String _character;
	private float _probability;
	public TTKeyPress(String character, float probability) {
		_character=character;
		_probability=probability;
	}
	public String getCharacter() {
		return _character;
	}
	public float getProbability() {
		return _probability;
	}
}
