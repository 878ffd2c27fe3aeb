/*
 * Exposes the keyboard's settings and typing counters as one shared object, each backed by a
 * StoredValue registered in a map under its preference key. Getters and setters go straight to
 * those StoredValues, which cache reads and write through on store. Code that learns a preference
 * changed elsewhere calls notifyChangesInPreference with its key, or setDirtyAll, so the affected
 * caches reload on their next read. The constructor's loadState builds every StoredValue with a
 * type-setting default and also seeds a TouchTypeStats from the stored counters.
 */
package com.cynelor.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cynelor.R;
import com.cynelor.context.Context;
import com.cynelor.domain.LanguageModel;
import com.cynelor.stats.TouchTypeStats;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TouchTypePreferences {
    
    /**
     * Created during class initialization; instance field initializers, including context and
     * sharedPreferences further down, run before the constructor body calls loadState, so they are
     * ready in time despite appearing later in the file.
     */
    private static TouchTypePreferences instance = new TouchTypePreferences();
    private StoredValue sendErrorenabled;
    private StoredValue autoCaptitalizationEnabled;
    private StoredValue autoSpaceEnabled;
    private StoredValue vibrateEnabled;
    private StoredValue soundFeedbackEnabled;
    private StoredValue sendStatsEnabled;
    private StoredValue keyboardLayout;
    private StoredValue keyStrokes;
    private StoredValue enteredCharacters;
    private StoredValue soundVolume;
    private StoredValue vibrationDuration;
    private StoredValue languagesBlock;
    
    private TouchTypeStats touchTypeStats;
    /**
     * Maps each preference key string to its StoredValue; filled by loadState and used to find the
     * entry to mark dirty when a key changes.
     */
    private Map<String, StoredValue> preferences = new HashMap<String, StoredValue>();
    
    /**
     * A listener should modify the dirty bit of a preference if
     * this preference has been modified externally
     * 
     * @param key
     */
    public void notifyChangesInPreference(String key) {
        // Keys not registered in loadState are ignored.
        StoredValue sv = preferences.get(key);
        if (sv != null) {
            sv.setDirty();
        }
    }
    
    /**
     * Method which sets dirty all the values contained. 
     * In case an instance was paused for a long time
     * and potentially the database values were changed 
     * we should mark every value as dirty:
     * 
     */
    public void setDirtyAll() {
        // Marks every registered value, so each getter rereads from disk on its next call.
        Collection<String> keys = preferences.keySet();
        for (String key : keys) {
            preferences.get(key).setDirty();
        }
    }
    
    /**
     * Retrieve the singleton instance
     * 
     * @return TouchTypePreferences
     */
    public static TouchTypePreferences getInstance() {
        return instance;
    }
    
    /**
     * Read once when the singleton is built; that context is used for all resource strings and
     * preferences afterwards.
     */
    private android.content.Context context = Context.getInstance().getCurrentContext();
    
    private SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    
    
    /**
     * Make private, use getInstance()
     */
    private TouchTypePreferences() {
        loadState();
    }
    
    /**
     * Returns the dictionaries the user has selected.
     * 
     * @return
     */
    public List<LanguageModel> getSelectedLanguageModels() {
        // Parses the stored language block on each call, so a new list is returned every time and
        // editing it stores nothing.
        return makeDictionariesList(languagesBlock.getString());
    }
    
    /**
     * Returns whether or not errors should be sent 
     * 
     * @return
     */
    public boolean isSendErrorEnabled() {
        return sendErrorenabled.getBoolean();
    }
    
    
    /**
     * Whether stats should be send 
     * 
     * @return
     */
    public boolean isSendStatsEnabled() {
        return sendStatsEnabled.getBoolean();
    }
    
    /**
     * If the Keyboard should vibrate when pressing a key
     * 
     * @return
     */
    public boolean isVibrateEnabled() {
        return vibrateEnabled.getBoolean();
    }
    
    /**
     * If the Keyboard should play a sound when pressing a key
     * 
     * @return
     */
    public boolean isSoundFeedbackEnabled() {
        return soundFeedbackEnabled.getBoolean();
    }

    
    /**
     * If the keyboard should auto-insert space after a word 
     * 
     * @return
     */
    public boolean isAutoSpaceEnabled() {
        return autoSpaceEnabled.getBoolean();
    }
    /**
     * If the keyboard should capitalize automatically
     * 
     * @return
     */
    
    public boolean isAutoCaptitalizationEnabled() {
        return autoCaptitalizationEnabled.getBoolean();
    }
    
    
    /**
     * Returns the sound volume factor.
     * @return
     */
    public long getSoundVolume() {
        // The stored int is widened to long; for example a stored 80 is returned as 80L.
        return soundVolume.getInt();
    }
    
    /**
     * The duration of the vibration 
     * 
     * @return
     */
    public long getVibrationDuration() {
        return vibrationDuration.getInt();
    }
    
    /**
     * The number of characters entered 
     * 
     * @return
     */
    public int getEnteredCharacters() {
        // Reads the cached StoredValue; setEnteredCharacters doesn't touch touchTypeStats, which
        // only starts from the same stored entry in loadState.
        return enteredCharacters.getInt();
    }
    
    /**
     * The number of keystrokes (taps)
     * 
     * @return
     */
    public int getKeyStrokes() {
        return keyStrokes.getInt();
    }
    
    /**
     * Gets the type of the layout of the keyboard
     * 
     * @return
     */
    public String getKeyboardLayout() {
        return keyboardLayout.getString();
    }
    
    /**
     * Stats object 
     * 
     * @return
     */
    public TouchTypeStats getTouchTypeStats() {
        // Returns the object built in loadState unless setTouchTypeStats has replaced it.
        return touchTypeStats;
    }  
    
    /**
     * Persist the setting on whether errors should be sent.
     * 
     * @param sendErrorenabled
     */
    public void setSendErrorenabled(Boolean sendErrorenabled) {
        // As with every setter here, a null argument writes nothing and only clears the cache, so
        // the next read falls back to the stored or default value.
        this.sendErrorenabled.storeValue(sendErrorenabled);
    }

    /**
     * Set whether auto-capitalization is enabled.
     * 
     * @param autoCaptitalizationEnabled
     */
    public void setAutoCaptitalizationEnabled(Boolean autoCaptitalizationEnabled) {
        this.autoCaptitalizationEnabled.storeValue(autoCaptitalizationEnabled);
    }

    
    /**
     * Set whether auto-space is enabled. 
     * @param autoSpaceEnabled
     */
    public void setAutoSpaceEnabled(Boolean autoSpaceEnabled) {
        this.autoSpaceEnabled.storeValue(autoSpaceEnabled);
    }
    

    /**
     * Whether sound feedback is enabled on key presses
     * 
     * @param soundFeedbackEnabled
     */
    public void setSoundFeedbackEnabled(Boolean soundFeedbackEnabled) {
        this.soundFeedbackEnabled.storeValue(soundFeedbackEnabled);
    }

    /**
     * Whether vibrate is enabled or not on touch 
     * 
     * @param vibrateEnabled
     */
    public void setVibrateEnabled(Boolean vibrateEnabled) {
        this.vibrateEnabled.storeValue(vibrateEnabled);
    }

    /**
     * Whether stats should be sent or not.
     * 
     * @param sendStatsEnabled
     */
    public void setSendStatsEnabled(Boolean sendStatsEnabled) {
        this.sendStatsEnabled.storeValue(sendStatsEnabled);
    }

    /**
     * Set the keyboard layout 
     * 
     * @param keyboardLayout
     */
    public void setKeyboardLayout(String keyboardLayout) {
        // Stores a String, matching the String default so the cast in getKeyboardLayout succeeds.
        this.keyboardLayout.storeValue(keyboardLayout);
    }

    public void setKeyStrokes(Integer keyStrokes) {
        this.keyStrokes.storeValue(keyStrokes);
    }

    public void setEnteredCharacters(Integer enteredCharacters) {
        this.enteredCharacters.storeValue(enteredCharacters);
    }
    
    /**
     * The sound volume, stored as an int so that getSoundVolume can read it back
     * @param soundVolume
     */
    public void setSoundVolume(Long soundVolume) {
        // intValue keeps the low 32 bits, so a value in int range is stored unchanged, e.g. 50L
        // becomes 50; null passes through and just clears the cache.
        this.soundVolume.storeValue(soundVolume == null ? null : Integer.valueOf(soundVolume.intValue()));
    }
    
    /**
     * The vibration duration, stored as an int so that getVibrationDuration can read it back
     * @param vibrationDuration
     */
    public void setVibrationDuration(Long vibrationDuration) {
        // Durations above Integer.MAX_VALUE wrap when narrowed by intValue, exactly as in
        // setSoundVolume.
        this.vibrationDuration.storeValue(vibrationDuration == null ? null : Integer.valueOf(vibrationDuration.intValue()));
    }
    
    public void setTouchTypeStats(TouchTypeStats touchTypeStats) {
        // Replaces the stats object; nothing here persists its counts.
        this.touchTypeStats = touchTypeStats;
    }


    /**
     * Loads the state required in the initialization
     */
    private void loadState() {
        // Each default also fixes the value's type: Boolean true for the switches, String for the
        // layout and languages, Integer for counters and sliders, which is why the numeric setters
        // store Integers.
        sendErrorenabled = new StoredValue(context.getString(R.string.send_errors_key), true);
        // The key string is fetched again for the map; both calls return the same resource text,
        // so a lookup by that key finds this StoredValue.
        preferences.put(context.getString(R.string.send_errors_key), sendErrorenabled);
        
        autoCaptitalizationEnabled = new StoredValue(context.getString(R.string.pref_auto_caps), true);
        preferences.put(context.getString(R.string.pref_auto_caps), autoCaptitalizationEnabled);

        autoSpaceEnabled = new StoredValue(context.getString(R.string.pref_auto_space), true);
        preferences.put(context.getString(R.string.pref_auto_space), autoSpaceEnabled);
        
        vibrateEnabled = new StoredValue(context.getString(R.string.pref_vibrate_on_key), true);
        preferences.put(context.getString(R.string.pref_vibrate_on_key), vibrateEnabled);

        soundFeedbackEnabled = new StoredValue(context.getString(R.string.pref_sound_feedback_on_key), true);
        preferences.put(context.getString(R.string.pref_sound_feedback_on_key), soundFeedbackEnabled);
        
        sendStatsEnabled = new StoredValue(context.getString(R.string.send_updates_key), true); 
        preferences.put(context.getString(R.string.send_updates_key), sendStatsEnabled);
        
        // The layout default comes from a string resource, so an unset layout reads as that
        // resource text.
        keyboardLayout = new StoredValue(context.getString(R.string.pref_keyboard_layout_key), context.getString(R.string.pref_keyboard_layout_default));
        preferences.put(context.getString(R.string.pref_keyboard_layout_key), keyboardLayout);
        
        
        // Counters start at 0 when nothing is stored yet.
        keyStrokes = new StoredValue(context.getString(R.string.stats_key_strokes), 0);
        preferences.put(context.getString(R.string.stats_key_strokes), keyStrokes);
        
        enteredCharacters = new StoredValue(context.getString(R.string.stats_entered_characters), 0);
        preferences.put(context.getString(R.string.stats_entered_characters), enteredCharacters);
        
        // Slider defaults come from integer resources boxed to Integer, so they suit getInt.
        soundVolume = new StoredValue(context.getString(R.string.pref_sound_feedback_slider_key), context.getResources().getInteger(R.integer.sound_feedback_volume));
        preferences.put(context.getString(R.string.pref_sound_feedback_slider_key), soundVolume);

        
        vibrationDuration = new StoredValue(context.getString(R.string.pref_vibration_slider_key), context.getResources().getInteger(R.integer.vibrate_duration_ms));
        preferences.put(context.getString(R.string.pref_vibration_slider_key), vibrationDuration);
          
        // An empty default hands makeDictionariesList an empty string when no languages are saved.
        languagesBlock = new StoredValue(context.getString(R.string.pref_language_selection_key), "");
        preferences.put(context.getString(R.string.pref_language_selection_key), languagesBlock);
        
        // Reads the counters directly from sharedPreferences, bypassing the StoredValue caches;
        // the constructor receives entered characters first, then key strokes.
        touchTypeStats = new TouchTypeStats(sharedPreferences.getInt(context.getString(R.string.stats_entered_characters), 0), sharedPreferences.getInt(context.getString(R.string.stats_key_strokes), 0));     
    }
    
    /**
     * Use the ValueParser to get an iterator
     * 
     * @param languagesBlock
     */
    private List<LanguageModel> makeDictionariesList(String languagesBlock) {
        // Wraps each string the parser's iterator yields as a LanguageModel, keeping the
        // iterator's order.
        ArrayList<LanguageModel> dictionaries = new ArrayList<LanguageModel>();
        ValueParser valP = new ValueParser(languagesBlock, 2, "");
        Iterator<String> iter = valP.iterator();
        while (iter.hasNext()) {
            dictionaries.add(new LanguageModel(iter.next()));
        }
        
        return dictionaries;
    }  
}
