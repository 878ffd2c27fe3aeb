/*
 * Static JNI entry points into the fluencyApi native library. Each one takes a long handle that
 * addresses one native multi-model object. The lifecycle is: call initClass once to get the
 * handle; add static models, then dynamic ones; train, write and predict through the handle; then
 * call deleteClass once, after which the handle must not be used. TTMultiLM stores the handle and
 * passes it into each call. getPreds does not return its results: it hands them back by calling
 * into the PredictionBuilder it receives.
 */
package com.tt.fluencyapi;

/**
 * The class holds no state of its own; all state lives in the native object behind the handle. The
 * Java signatures must match the symbols the library exports, so renaming a method, changing a
 * parameter type or moving the class to another package breaks the link, which shows up as
 * UnsatisfiedLinkError at call time. The two add methods report success or failure only by sign,
 * so callers must test for a value below zero before treating the result as an LMID. In getPreds,
 * keyPresses is declared as Object[], but TTMultiLM passes a TTKeyPress[][], so each element the
 * native side receives is itself a TTKeyPress array.
 */
public class NativeTTMultiLM {
      // JNI methods for FluencyModel
    /**
     * This method creates a new instance of the C-implemented
     * class and returns the native handle to be used in other
     * MultiLM JNI methods.
     *<P>
     * You should call this exactly once!
     * The handle should be held by the {@link TTMultiLM} object.
     * @return a pointer to the created class
     */
    public static native long initClass();

    /**
     * This method destroys the C instance of the object. This
     * means that the LMs themselves, the Predictors, and all other
     * variables in the object are freed (except the dictionary, if
     * a dictionary was given to it on construction).
     * <P>
     * You should call this exactly once!
     * The handle will not be usable after calling this method.
     * @param handle a pointer to the class to remove
     * @return null, the new value for the object's native handle
     */
    public static native long deleteClass(long handle);

    /**
     * This method attempts to add the given language model to the
     * array of language models.
     * <P>
     * Add all the static language models to this class
     * before you add any dynamic language models.
     * <P>
     * If the method succeeds, an LMID for the static LM
     * is returned.
     * <P>
     * If the method fails due to loading errors, negative values
     * are returned, with particulars
     * depending on the error:<br>
     *
     * = -1, FactoryMethodFailed<br>
     * = -2, LanguageModelLoadFailed<br>
     * = -3, DictMismatch<br>
     * = -4, DictAlreadySet<br>
     * = -5, DictNullWhenNeeded<br>
     * = -6, DictFileNotFound<br>
     * = -7, MaxLMsReached<br>
     * = -8, DictNotAddedToLM<br>
     * = -9, DictAddFailed<br>
     * = -10, LmNotAddedToList<br>
     *
     *<P>
     * A word on numeric LMIDs.
     * Your program should not rely on specific LMID numbers,
     * as these depend on LM adding order. However, which
     * LMID the language model points to will be important
     * once we need to remove the LM.
     * @param handle a pointer to the TTMultiLM class
     * @param lm_filename the LM to open
     * @param mem_in_mb the size of cache in megabytes
     * @param temporary_lm whether the LM is temporary. This means
        that training the LM will affect runtime behavior, but not
        at library uninitialisation. Should be false in most cases.
     */
    public static native int addStaticLM(long handle, String lm_filename,
        int mem_in_mb, boolean temporary_lm);

    /**
     * This method attempts to add the given language model to the
     * array of language models.
     * <P>
     * You can add dynamic language models
     * after you have already added all the desired static LMs.
     * <P>
     * If the method succeeds, a positive, non-zero LMID is returned.
     * <P>
     * If the method fails due to loading errors, negative values
     * are returned, with particulars
     * depending on the error:<br>
     *
     * = -1, FactoryMethodFailed<br>
     * = -2, LanguageModelLoadFailed<br>
     * = -3, DictMismatch<br>
     * = -4, DictAlreadySet<br>
     * = -5, DictNullWhenNeeded<br>
     * = -6, DictFileNotFound<br>
     * = -7, MaxLMsReached<br>
     * = -8, DictNotAddedToLM<br>
     * = -9, DictAddFailed<br>
     * = -10, LmNotAddedToList<br>
     *
     *<P>
     * A word on numeric LMIDs.
     * Your program should not rely on specific LMID numbers,
     * as these depend on LM adding order. However, which
     * LMID the language model points to will be important
     * once we need to remove the LM.
     * @param handle Handle (pointer) to the library object
     * @param lm_filename the LM to open
     * @param mem_in_mb the size of cache in megabytes
     * @param temporary_lm whether the LM is temporary. This means
        that training the LM will affect runtime behavior, but not
        at library uninitialisation. Should be false in most cases.
     */
    public static native int addDynamicLM(long handle, String lm_filename,
        int mem_in_mb, boolean temporary_lm);

    /**
     * This method removes all temporary LMs from the
     * Multi-LM object.
     *
     * @param handle Handle (pointer) to the library object
     */
    public static native void clearTempLMs(long handle);

    /**
     * This method removes a language model from the
     * Multi-LM array.
     *
     * Note that the language model is not actually unloaded, only
     * the reference is removed and further (pre-)loads of the same
     * LM are allowed.
     *
     * @param handle Handle (pointer) to the library object
     * @param lmid LM to remove
     */
    public static native boolean removeLM(long handle,
        int lmid);

    /**
     * This method attempts to add the given sequence to all
     * dynamic language models.
     *
     * @param handle Handle (pointer) to the library object
     * @param sequence the sequence to add
     */
    public static native boolean updateDynamicLMs(long handle,
        String sequence);

    /**
     * This method attempts to add the given sequence to one
     * dynamic language model, if it exists and is dynamic.
     *
     * @param handle Handle (pointer) to the library object
     * @param lmid the LMID to add to
     * @param sequence the sequence to add
     */
    public static native boolean updateDynamicLM(long handle,
        int lmid, String sequence);

    /**
     * Flushes the user language models to disk. Equivalent
     * to calling {@link NativeTTMultiLM#writeDynamicLM(long, int)} for
     * all dynamic LMs in the MultiLM.
     * @param handle Handle (pointer) to the library object
     */
    public static native void writeDynamicLMs(long handle);

    /**
     * Writes the given dynamic language model to disk when changes
     * made have reached a minimum number, or if forced.
     * @param handle Handle (pointer) to the library object
     * @param lmid the dynamic language model to write
     * @return true if write was performed, false otherwise (not enough updates or LM is static/unloaded)
     */
    public static native boolean writeDynamicLM(long handle, int lmid);

    /**
     * Performs prediction and sets the results to the builder.
     *
     * @param handle either a pointer to a C object or zero.
     * @param context The context to predict (string before cursor)
     * @param keyPresses The key presses (what is after the cursor)
     * @param capslockLevel 0: lowercase only. 1: lowercase and
     * first letter. 2: allcaps and lowercase. 4: allcaps only
     * @param succLen When to stop predicting
     * @param predictionBuilder the TTMultiLM builder to set the
     *  predictions to
     */
    public static native void getPreds(long handle,
        String context, Object[] keyPresses, int capslockLevel,
        int succLen, TTMultiLM.PredictionBuilder predictionBuilder);

    static {
        // Runs when the class is initialised, before any native method can be called. On Android,
        // "fluencyApi" resolves to libfluencyApi.so in the app's native library path. If the
        // library cannot be loaded, initialisation fails with UnsatisfiedLinkError, and later uses
        // of the class fail as well, including TTMultiLM construction.
        System.loadLibrary("fluencyApi");
    }

}
