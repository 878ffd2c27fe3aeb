/*
 * Wraps a language model file path and derives properties from it: a size class from the text
 * "small" and a grammar number from the last character.
 */
package com.cynelor.domain;

public class LanguageModelFile {
	
	private static final CharSequence SMALL_TAG = "small";
	private int key;
	private String filePath;
	
	public LanguageModelFile(String absolutePath){
		this.filePath = absolutePath;
	}

	public String getFilePath() {
		return this.filePath;
	}
	
	public boolean isSmall(){
		// Case-insensitive: a path containing "Small" also counts as small.
		return this.filePath.toLowerCase().contains(SMALL_TAG);
	}
	
	public boolean isBig(){
		return !this.filePath.toLowerCase().contains(SMALL_TAG);
	}
	
	public Integer getGrammar(){
		// Parses only the last character: a path ending in "3" gives 3; a non-digit ending throws
		// NumberFormatException, and an empty path makes substring throw.
		return Integer.valueOf(this.filePath.substring(this.filePath.length()-1, this.filePath.length()));
	}
	
	public boolean isTemporal(){
		return false;
	}
	
	public void setKey(int key){
		this.key = key;
	}
	
	public int getKey(){
		return key;
	}
}
