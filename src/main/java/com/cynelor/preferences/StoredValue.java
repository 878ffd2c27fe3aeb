/*
 * Caches one shared-preferences entry under a fixed key. The typed getters load it from the
 * default SharedPreferences only when the cache is empty, storeValue writes through to disk and
 * then updates the cache, and setDirty empties the cache so the next getter reloads. The default
 * value's boxed type must match the getter used, since each getter casts it to that type before
 * passing it as the fallback.
 */
package com.cynelor.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A storage container for values which auto synchronize themselves 
 * with the preference shared values. On getting the value a check is 
 * made to see if it is "dirty" (might have been changed externally).
 * If so the value is refreshed from disk.
 *
 */
class StoredValue {
    /**
     * Cached value; null means the next getter reads it again from sharedPreferences.
     */
    private Object value;
    private String key;
    private Object defaultValue;
    private Context context;
    private android.content.SharedPreferences sharedPreferences;
    
    /**
     * The constructor takes the name of the key, and the default value with
     * which to initialize the value. The default value can control the type
     * of the value.
     *  
     * @param key
     * @param defaultValue
     */
    public StoredValue(String key, Object defaultValue) {
        this.value = null;
        this.key = key;
        this.defaultValue = defaultValue;
        // The context and preferences are fixed when the object is built, taken from whatever
        // context is current then.
        context = com.cynelor.context.Context.getInstance().getCurrentContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    /**
     * Stores the value into the cached version and into the disk. The type is changed 
     * when this method is called with a different type.
     * 
     * @param newValue
     */
    public void storeValue(Object newValue) {
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        synchronized (editor) {
            // At most one branch matches since the types don't overlap; a value of any other type,
            // or null, writes nothing, yet the commit still runs and the cache becomes that value.
            // With null, the next getter reloads from disk.
            if (newValue instanceof Boolean)
                editor.putBoolean(key, (Boolean) newValue);
            if (newValue instanceof String)
                editor.putString(key, (String) newValue);
            if (newValue instanceof Integer)
                editor.putInt(key, (Integer) newValue);
            if (newValue instanceof Long)
                editor.putLong(key, (Long) newValue);
            if (newValue instanceof Float)
                editor.putFloat(key, (Float) newValue);
            
            // commit writes to disk synchronously before returning, and only then is the cache
            // replaced.
            editor.commit();
            this.value = newValue;
        }
    }
    
    /**
     * Each getter loads only on a cache miss; after that, changes made elsewhere are not seen
     * until setDirty is called.
     */
    public String getString() {
        if (value == null)
            this.value = sharedPreferences.getString(key, (String)defaultValue);
            
        return (String) value;
    }

    public Long getLong() {
        if (value == null)
            this.value = sharedPreferences.getLong(key, (Long)defaultValue);
        
        return(Long) value;
    }
    
    public Integer getInt() {
        if (value == null)
            this.value = sharedPreferences.getInt(key, (Integer)defaultValue);
        
        return(Integer) value;
    }
    
    public boolean getBoolean() {
        if (value == null) {
            this.value = sharedPreferences.getBoolean(key, (Boolean)defaultValue);
        }
        
        return (Boolean) value;
    }
    
    /**
     * Forces the next getter of any type to reread the value from sharedPreferences.
     */
    public void setDirty() {
        this.value = null;
    }
}
