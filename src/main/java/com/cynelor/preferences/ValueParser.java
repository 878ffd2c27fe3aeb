/*
 * Holds a set of strings read from and written back as space-separated text, with addValue
 * refusing to grow it past maxSize; the String twin of ValueParserInt.
 */
package com.cynelor.preferences;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class ValueParser {
    private final static String TOKEN = " ";

    private int maxSize;
    private LinkedHashSet<String> values;
    private String defaultStr;

    public ValueParser(String text, int maxSize, String defaultStr) {
        this.maxSize = maxSize;
        // Insertion order is kept, so toString writes values back in the order read or added, and
        // duplicates collapse to one.
        this.values = new LinkedHashSet<String>(2);
        this.defaultStr = defaultStr;
        this.parseValue(text);
    }

    public void addValue(String val) {
        // A value arriving once the set holds maxSize is dropped silently; parseValue skips this
        // check, so text can load more than maxSize values.
        if (values.size() < maxSize)
            values.add(val);
    }

    public void removeValue(String val) {
        values.remove(val);
    }

    private void parseValue(String text) {
        // Splitting on a single space gives empty strings for doubled spaces; they are skipped
        // below.
        for (String string : text.split(TOKEN)) {
            if (string.length() > 0) {
                values.add(string);
            }
        }
    }

    public boolean contains(String val) {
        return values.contains(val);
    }

    public int size() {
        return values.size();
    }

    public Iterator<String> iterator() {
        return values.iterator();
    }

    @Override
    public String toString() {
        if (values.size() != 0) {
            StringBuilder ret = new StringBuilder();
            for (String value : values) {
                // Each value is followed by TOKEN, so the result ends with a space, as in
                // "English-UK German ".
                ret.append(value + TOKEN);
            }
            return ret.toString();
        }
        // An empty set gives defaultStr rather than an empty string.
        return defaultStr;
    }
}
