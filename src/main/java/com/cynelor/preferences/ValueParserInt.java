/*
 * Holds a set of integers read from and written back as space-separated text, with addValue
 * refusing to grow it past maxSize.
 */
package com.cynelor.preferences;

import java.util.HashSet;
import java.util.Iterator;

/**
 * This class is very much similar to the ValueParser but
 * keeps Integer values instead of Strings.
 *
 */
public class ValueParserInt {
    private final static String TOKEN = " ";
    
    private int maxSize;
    /**
     * A HashSet, so duplicates collapse and toString follows the set's iteration order, not
     * insertion order.
     */
    private HashSet<Integer> values;
    private String defaultStr;
    
    public ValueParserInt(String text, int maxSize, String defaultStr) {
        this.maxSize = maxSize;
        this.values = new HashSet<Integer>(2);
        this.defaultStr = defaultStr;
        // Parsing fills the set without checking maxSize; only addValue applies the limit.
        this.parseValue(text);
    }
    
    public ValueParserInt(String text) {
        this(text, Integer.MAX_VALUE, "");
    }
    
    public void addValue(Integer val) {
        // Once size reaches maxSize nothing is added, even a value already present.
        if (values.size() < maxSize)
            values.add(val);
    }
    
    public void removeValue(Integer val) {
        if (values.contains(val)) {
            values.remove(val);
        }
    }
    
    private void parseValue(String text) {
        for (String string : text.split(TOKEN)) {
            // an empty text (as written by toString for no values) holds no numbers
            if (string.length() > 0) {
                // Integer.valueOf throws NumberFormatException on a non-numeric token; repeated
                // spaces give empty tokens that the length check skips.
                values.add(Integer.valueOf(string));
            }
        }
    }
    
    public boolean contains(Integer val) {
        return values.contains(val);
    }

    public int size() {
        return values.size();
    }
    
    @Override    
    public String toString() {
        // Each value is followed by a space, e.g. {3, 7} may give "3 7 "; parseValue reads that
        // back, since split drops the trailing empty token.
        if (values.size() != 0) {
            StringBuilder ret = new StringBuilder();
            Iterator<Integer> iter = values.iterator();
            
            while(iter.hasNext()) {
                ret.append(iter.next() + TOKEN);
            }
            return ret.toString();
        }
        return defaultStr;
        
    }
}
