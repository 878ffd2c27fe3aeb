/*
 * Keeps two running counters, key strokes and entered characters, which callers raise with the
 * increment methods or overwrite with the setters. TouchTypeStatsSenderJob reads both through the
 * getters.
 */
package com.cynelor.stats;

/**
 *  Statistiky aplikace 
 *  key stroke, zadane znaky, atd...;
 */
public class TouchTypeStats {
    private int keyStrokes = 0;
    private int enteredCharacters = 0;
    
    public TouchTypeStats() {
        super();
    }
    
    /**
     * Takes enteredCharacters first and keyStrokes second, the reverse of the field order. Any int
     * is accepted, negative values included.
     */
    public TouchTypeStats(int enteredCharacters, int keyStrokes) {
        super();
        this.enteredCharacters = enteredCharacters;
        this.keyStrokes = keyStrokes;
    }

    public int getKeyStrokes() {
        return keyStrokes;
    }
    
    public void setKeyStrokes(int keyStrokes) {
        this.keyStrokes = keyStrokes;
    }
    
    public int getEnteredCharacters() {
        return enteredCharacters;
    }
    
    public void setEnteredCharacters(int enteredCharacters) {
        this.enteredCharacters = enteredCharacters;
    }
    
    public void keyStroked() {
        keyStrokes++;
    }
    
    public void characterEntered() {
        enteredCharacters++;
    }
    
    /**
     * Adds the count in one step, so 5 added to 10 gives 15; a negative count lowers the total.
     */
    public void charactersEntered(int characters) {
        enteredCharacters += characters;
    }
}
