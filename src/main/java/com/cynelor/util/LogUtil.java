/*
 * Static logging wrappers that forward to android.util.Log under a tag read from the properties.
 * They log only when the debug.enable property parses as true.
 */
package com.cynelor.util;

import android.util.Log;

import java.util.Date;

public class LogUtil {
    
    private static final String DEFAULT_TAG = "debug.tag.default";
    private static final String DEBUG_ENABLE = "debug.enable";
    
    public static void d(String msg) {
        if (debugEnabled()) {
            Date now = new Date();
            // Only d prefixes the message with the current time in milliseconds, with no separator
            // between the number and the text.
            Log.d(getDefaultTag(), now.getTime() + msg);
        }
    }
    
    public static void v(String msg) {
        if (debugEnabled()) {
            Log.v(getDefaultTag(), msg);
        }
    }
    
    public static void i(String msg) {
        if (debugEnabled()) {
            Log.i(getDefaultTag(), msg);
        }
    }
    
    public static void e(String msg) {
        if (debugEnabled()) {
            Log.e(getDefaultTag(), msg);
        }
    }
    
    private static String getDefaultTag() { 
        return PropertiesUtil.getProperty(DEFAULT_TAG);
    }
    
    private static boolean debugEnabled() {
        // Boolean.valueOf yields false for a null property or any text other than "true", ignoring
        // case.
        return Boolean.valueOf(PropertiesUtil.getProperty(DEBUG_ENABLE));
    }
}
