/*
 * Classifies short strings against three character lists taken from Android string resources of
 * the current context. The lists are lowercased and held in static fields that the static checks
 * read.
 */
package com.cynelor.util;

import com.cynelor.R;
import com.cynelor.context.Context;

public class StringUtil {
    /**
     * Creating the instance at class load fills the static lists, so Context must already hold a
     * current context before StringUtil is first used.
     */
    private static StringUtil instance = new StringUtil();
    
    private static String smileys;
    private static String mathChars;
    private static String currencyChars;
    
    private StringUtil() {
        super();
        smileys = Context.getInstance().getCurrentContext().getString(R.string.smileys).toLowerCase();
        mathChars = Context.getInstance().getCurrentContext().getString(R.string.maths_characters).toLowerCase();
        currencyChars = Context.getInstance().getCurrentContext().getString(R.string.currency_characters).toLowerCase();
    }
    
    public static StringUtil getInstance() {
        return instance;
    }
    
    public static boolean isSmiley(final String text) {
        // Needs at least two characters and matches as a case-insensitive substring, so ":)"
        // matches if the smiley list contains it anywhere.
        return text.length() >= 2 && smileys.contains(text.toLowerCase());
    }
    
    public static boolean isMathChar(final String text) {
        // A plain substring test: unlike isSmiley, it neither lowercases the text nor checks its
        // length.
        return mathChars.contains(text);
        
    }
    
    public static boolean isCurrencyChar(final String text) {
        return currencyChars.contains(text);
        
    }

}
