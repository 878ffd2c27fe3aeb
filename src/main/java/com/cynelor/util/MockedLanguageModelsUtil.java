/*
 * Builds a fixed set of downloadable language models from a base URL in the properties, once as a
 * map keyed by name and once as an ordered list. Only the two English entries are put into either
 * collection; the other name constants are only defined here.
 */
package com.cynelor.util;

import com.cynelor.domain.LanguageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockedLanguageModelsUtil {
    
    public static final String ENGLISH_UK_KEY = "English-UK";
    public static final String ENGLISH_US_KEY = "English-US";
    public static final String GERMAN_KEY ="German";
    public static final String SPANISH_KEY ="Spanish";
    public static final String ITALIAN_KEY ="Italian";
    public static final String DUTCH_KEY ="Dutch";
    public static final String FRENCH_KEY ="French";
    public static final String PORTUGUESE_KEY ="Portuguese";

    
    /**
     * Read once, when the class is initialised. Each model URL is this base with a file name
     * appended, e.g. a base ending in "/" gives ".../uk.zip".
     */
    private static final String MAIN_URL = PropertiesUtil.getProperty("download.url");
    
    public static Map<String, LanguageModel> getAvaiableLanguages() {
        // Each call returns a new map holding new LanguageModel objects, so a change made by one
        // caller does not reach later calls.
        Map<String, LanguageModel> dicts = new HashMap<String, LanguageModel>(8);
        
        LogUtil.d("Using " + MAIN_URL + " as MAIN_URL");
        dicts.put(ENGLISH_UK_KEY,  new LanguageModel(ENGLISH_UK_KEY, MAIN_URL+"uk.zip"));
        dicts.put(ENGLISH_US_KEY, new LanguageModel(ENGLISH_US_KEY, MAIN_URL+"us.zip"));

        return dicts;
    }
    
    public static List<LanguageModel> getOrderedAvaiableLanguages() {
        List<LanguageModel> ret = new ArrayList<LanguageModel>(8);
        
        // The list puts English-US before English-UK, while the HashMap above gives no order.
        ret.add(new LanguageModel(ENGLISH_US_KEY, MAIN_URL+"us.zip"));
        ret.add(new LanguageModel(ENGLISH_UK_KEY,  MAIN_URL+"uk.zip"));

        return ret;
    }
}
