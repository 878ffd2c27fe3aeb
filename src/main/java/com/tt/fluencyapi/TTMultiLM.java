/*
 * Object wrapper over NativeTTMultiLM. Each instance creates one native multi-model object in its
 * constructor, keeps the handle in a field and passes it into every native call, so callers use
 * plain instance methods. The methods forward arguments and results unchanged, except that
 * updateDynamicLMs drops the native boolean. Predictions come back through the inner
 * PredictionBuilder: getPreds hands a fresh builder to the native code, which adds results to it,
 * and the builder's vector is then returned. The native object is released only in finalize, when
 * the garbage collector reclaims the wrapper.
 */
package com.tt.fluencyapi;

import java.util.Vector;

public class TTMultiLM {
	/** This is a handle to the native library. */
    private long _nativeTTMultiLM;	

	public TTMultiLM() {
		// Each construction allocates a new native object, which stays held until this wrapper is
		// finalized. The field is not reassigned anywhere else in this class, so finalize sees the
		// value initClass returned.
		_nativeTTMultiLM=NativeTTMultiLM.initClass();
	}
	
	// Initializer/destructor stuff
    /**
     * This method destroys the C instance of the object. This
     * means that the LMs themselves, the Predictors, and all other
     * variables in the object are freed (except the dictionary, if
     * a dictionary was given to it on construction).
     * <P>
     * You should call this exactly once!
     * The native handle will not be usable after calling this method.
     */
	@Override
    protected void finalize() throws Throwable
    {
		// A zero handle means there is no native object, so deleteClass is skipped in that case.
		if(this._nativeTTMultiLM != 0)
			NativeTTMultiLM.deleteClass(_nativeTTMultiLM);
        super.finalize();
    }
	
    // LM-Loading methods
	/**
     * This method attempts to add the given language model to the
     * array of language models.
     * <P>
     * Add all the static language models to this class
     * before you add any dynamic language models.
     * <P>
     * If the method succeeds, an LMID (numeric ID of MultiLM language model)
     * for the static LM is returned.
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
     * @param lm_filename the file of the LM
     * @param mem_in_mb the size of cache in megabytes
     * @param temporary_lm whether the LM is temporary. This means
        that training the LM will affect runtime behavior, but not
        at library uninitialisation. Should be false in most cases.
     */
	public int addStaticLM(String lm_filename, int mem_in_mb, boolean temporary_lm) {
		// Returns the native result as is: the LMID on success, or one of the negative codes above
		// on failure. Keep the LMID if the model may later be removed or addressed by removeLM,
		// updateDynamicLM or writeDynamicLM.
		return NativeTTMultiLM.addStaticLM(this._nativeTTMultiLM, lm_filename, mem_in_mb, temporary_lm);
	}
	
	/**
     * This method attempts to add the given language model to the
     * array of language models.
     * <P>
     * You can add dynamic language models
     * after you have already added all the desired static LMs.
     * <P>
     * If the method succeeds, a positive, non-zero LMID
     * (numeric ID of MultiLM language model) is returned.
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
     * @param lm_filename the file of the LM
     * @param mem_in_mb the size of cache in megabytes
     * @param temporary_lm whether the LM is temporary. This means
        that training the LM will affect runtime behavior, but not
        at library uninitialisation. Should be false in most cases.
     */
	public int addDynamicLM(String lm_filename, int mem_in_mb, boolean temporary_lm) {
		// Call this only after all addStaticLM calls, as the ordering above requires. The LMID
		// returned here is what updateDynamicLM and writeDynamicLM take.
		return NativeTTMultiLM.addDynamicLM(this._nativeTTMultiLM, lm_filename, mem_in_mb, temporary_lm);
	}
	
	/**
     * This method removes a language model from the
     * Multi-LM array.
     *
     * Note that the language model is not actually unloaded, only
     * the reference is removed and further (pre-)loads of the same
     * LM are allowed.
     *
     * @param lmid LM to remove
     */
	public boolean removeLM(int lmid) {
		// Returns the native result directly; the LMID from an earlier add call picks which model
		// is removed.
		return NativeTTMultiLM.removeLM(this._nativeTTMultiLM, lmid);
	}
	
	/**
     * This method removes all temporary LMs from the
     * Multi-LM object.
     */
	public void clearTempLMs() {
		NativeTTMultiLM.clearTempLMs(this._nativeTTMultiLM);
	}
	
    // Training the dynamic LM
    /**
     * This method attempts to add the given sequence to all
     * dynamic language models.
     *
     * @param sequence the sequence to add
     */
    public void updateDynamicLMs(String sequence) {
    	// The native boolean is discarded, so callers cannot learn from this method whether any
    	// dynamic model took the sequence; updateDynamicLM gives a per-model result.
    	NativeTTMultiLM.updateDynamicLMs(this._nativeTTMultiLM, sequence);
    	}
    
    /**
     * This method attempts to add the given sequence to one
     * dynamic language model, if it exists and is dynamic.
     *
     * @param lmid the LMID to add to
     * @param sequence the sequence to add
     */
    public boolean updateDynamicLM(int lmid, String sequence) {
    	return NativeTTMultiLM.updateDynamicLM(this._nativeTTMultiLM, lmid, sequence);
    }
    
    /**
     * Flushes the user language models to disk. Equivalent
     * to calling {@link #writeDynamicLM(int)} for
     * all dynamic LMs in the MultiLM.
     */
    public void writeDynamicLMs() {
    	NativeTTMultiLM.writeDynamicLMs(this._nativeTTMultiLM);
    }
    
    /**
     * Writes the given dynamic language model to disk when changes
     * made have reached a minimum number, or if forced.
     * @param lmid the dynamic language model to write
     */
    public boolean writeDynamicLM(int lmid) {
    	// False means the write did not happen, e.g. too few updates, or the model is static or
    	// unloaded; so false does not by itself mean an error.
    	return NativeTTMultiLM.writeDynamicLM(this._nativeTTMultiLM, lmid);
    }
    
    /**
     * Runs a prediction. This method builds a prediction
     * conforming to given parameters from the LMs set
     * into the MultiLM object.
     * <P>
     * All predictions are returned as {@link com.tt.fluencyapi.TTPrediction}
     * objects.
     * <P>
     * Apostrophes in the strings are treated as {@code char 0x0027}.
     * They can be either keystrokes, part of the textContext, or
     * predictions.
     *
     * @param textContext string to the left of the cursor
     * @param keyPresses key combinations related to letters after
     *  the cursor
     * @param capslockLevel 0: lowercase only. 1: lowercase and
     * first letter. 2: allcaps and lowercase. 4: allcaps only
     * @param succLen how many letters to predict after textContext
     * @return a {@link java.util.Vector} of predictions,
     * sorted from highest probability to lowest.
     * The Vector will be empty if there are no
     * predictions.
     */
    public Vector<TTPrediction> getPreds(String textContext,
        TTKeyPress[][] keyPresses, int capslockLevel, int succLen) {
    	// A new builder on each call keeps the results of separate predictions apart. The native
    	// code fills it through addPrediction while getPreds runs.
    	PredictionBuilder pb = new PredictionBuilder();
    	// The TTKeyPress[][] goes in as the Object[] the native signature declares, so each outer
    	// element reaches the native side as a TTKeyPress array.
    	NativeTTMultiLM.getPreds(this._nativeTTMultiLM,
                textContext, keyPresses, capslockLevel, succLen, pb);
        // Returns the builder's own vector, not a copy, with entries in the order the native code
        // added them.
        return pb.getPredictions();
    }
    
    /**
     * This class is an object that is accessed from the
     * C libraries to get the predictions.
     * <P>
     * If new constructors or methods are added to this
     * class, please remember to update jni.h!
     */
    @SuppressWarnings("unused")
	protected class PredictionBuilder
    {
    	/**
    	 * Starts empty, so a native call that adds nothing yields an empty vector rather than
    	 * null.
    	 */
    	Vector<TTPrediction> _predictions = new Vector<TTPrediction>();

        public Vector<TTPrediction> getPredictions()
        {
            return _predictions;
        }

        // Accessed from JNI, do not delete
        public void addPrediction(String prediction,
            float probability)
        {
        	// Invoked from native code by name and by its (String, float) signature, so renaming
        	// it or changing its parameters breaks the callback. Each call appends one
        	// TTPrediction.
        	_predictions.add(new TTPrediction(prediction, probability));
        }
    }

}
