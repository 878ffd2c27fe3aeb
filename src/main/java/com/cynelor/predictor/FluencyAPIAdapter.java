/*
 * Holds one shared TTMultiLM and fills it with language models off the calling thread, then tells
 * a registered listener when loading is done. initialize starts a thread that adds the dynamic
 * model from its file on external storage and then calls loadLanguageModels. That method starts a
 * second thread which adds the static model files of the selected language models, small ones
 * before big ones. The remaining methods forward reset, update and write calls to the same
 * TTMultiLM, so Predictor and this class share its state.
 */
package com.cynelor.predictor;

import android.os.Environment;
import android.os.Handler;

import com.cynelor.domain.LanguageModel;
import com.cynelor.domain.LanguageModelFile;
import com.cynelor.download.DownloadTools;
import com.cynelor.exception.NoSDCardException;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.util.LogUtil;
import com.tt.fluencyapi.TTMultiLM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FluencyAPIAdapter {

	// Key under which the dynamic language model was added to multiLM
	private int dynamicLMKey;
	private TTMultiLM multiLM = new TTMultiLM();
	/**
	 * Key of the temporary dynamic model; stays 0 until resetTempDynamicLMs adds one, and
	 * updateTemporalDynamicLM does nothing while it is 0.
	 */
	private int temporalDynamicLM = 0;
	/**
	 * Static model files added by the last load, each carrying the key it got from addStaticLM;
	 * loadLanguageModels removes these keys from multiLM and empties the list before adding the
	 * current selection.
	 */
	private List<LanguageModelFile> loadedLanguageModelFiles = new ArrayList<LanguageModelFile>();
	/**
	 * Most recently started loading thread; loadLanguageModels replaces it, so finish interrupts
	 * only the latest one.
	 */
	private Thread heavyLoader;
	/**
	 * Built when the class loads, because instance is created in the static initializer; the
	 * listener callback runs on this handler's thread, not on the loader thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Static, so one listener serves the single instance; a later registration replaces the
	 * earlier one.
	 */
	private static IListener dictsLoadedListener;

	private static FluencyAPIAdapter instance = new FluencyAPIAdapter();
	
	/**
	 * Fixed path on external storage for the dynamic model file, used by initialize and
	 * resetDynamicLMs.
	 */
	static String LM_FILE_DYN = Environment.getExternalStorageDirectory()
			+ File.separator + "swiftkey" + File.separator + "dyn.lm";

	/**
	 * Set once initialize has started the loader, so later calls start no second thread.
	 */
	private Boolean hasBeenInitialized = false;

	private FluencyAPIAdapter() {

	}

	public static void registerDictsLoadingListener(IListener dictsLoadedListener) {
		FluencyAPIAdapter.dictsLoadedListener = dictsLoadedListener;

	}

	public static FluencyAPIAdapter getInstance() {
		return instance;
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Interrupts the loading thread only if one is still running; Predictor.finish calls this.
	 */
	protected void finish() {
		if (heavyLoader != null && heavyLoader.isAlive()) {
			heavyLoader.interrupt();
		}
	}

	/**
	 * Throws NoSDCardException before anything else when there is no external storage, since the
	 * dynamic model path lies there.
	 */
	public void initialize() {
		if (!DownloadTools.hasExternalStorage()) {
			throw new NoSDCardException();
		}
		if (!hasBeenInitialized) {
			heavyLoader = new Thread(new Runnable() {

				public void run() {
					LogUtil.d("QuickInit begins");
					// A returned key of 0 is treated as failure; loadLanguageModels runs whatever
					// the result, so static models still load.
					int retVal = multiLM.addDynamicLM(LM_FILE_DYN, 4, false);
					dynamicLMKey = retVal;
					if (retVal != 0) {
						LogUtil.d("LMs loaded correctly.");
					} else {
						LogUtil.d("LMs didn't load correctly. Error code: " + retVal);
					}
					loadLanguageModels();
				}
			});
			heavyLoader.start();
			hasBeenInitialized = true;
		}
	}
	

	/**
	 * Removing the loaded models and adding the selected ones run on a new thread, one loader at a
	 * time: a loader started while another is still adding waits for it.
	 */
	public void loadLanguageModels() {

		heavyLoader = new Thread(new Runnable() {
			public void run() {
				synchronized (loadedLanguageModelFiles) {
					for (LanguageModelFile loadedLanguageModelFile : loadedLanguageModelFiles) {
						multiLM.removeLM(loadedLanguageModelFile.getKey());
					}
					loadedLanguageModelFiles.clear();
					LogUtil.d("QuickInit begins");
					int retVal = 0;
					// Two passes over the same selection: files reporting isSmall are added first and
					// those reporting isBig second, so the lighter models are ready sooner; each pass
					// rebuilds the list from preferences.
					for (LanguageModelFile languageModelFile : getLanguageModelFilesToLoad()) {
						if (languageModelFile.isSmall()) {
							retVal = multiLM.addStaticLM(languageModelFile.getFilePath(), languageModelFile.getGrammar(), languageModelFile.isTemporal());
							languageModelFile.setKey(retVal);
							loadedLanguageModelFiles.add(languageModelFile);
						}
					}
					LogUtil.d("QuickInit ends");
				
					LogUtil.d("LongInit begins");
					for (LanguageModelFile languageModelFile : getLanguageModelFilesToLoad()) {
						if (languageModelFile.isBig()) {
							retVal = multiLM.addStaticLM(languageModelFile.getFilePath(), languageModelFile.getGrammar(), languageModelFile.isTemporal());
							languageModelFile.setKey(retVal);
							loadedLanguageModelFiles.add(languageModelFile);
						}
					}
					LogUtil.d("LongInit ends");

				
					// Only the key from the last file added decides success here; with no files at all
					// retVal stays 0 and the listener is not notified.
					if (retVal != 0) {
						// Posted so the listener runs on the handler's thread; the null check happens
						// at run time, so a listener registered during loading is still called.
						handler.post(new Runnable() {
										public void run() {
										
											if (dictsLoadedListener != null) {
												dictsLoadedListener.listen();
											}
										}

									});
						LogUtil.d("LMs loaded correctly.");
						multiLM.clearTempLMs();
					} else {
						LogUtil.d("LMs didn't load correctly. Error code: " + retVal);
					}
				}
			}
			
			// Reads the preferences at call time; language models whose getFiles returns null are
			// skipped.
			private List<LanguageModelFile> getLanguageModelFilesToLoad() {
				List<LanguageModel> dictsToLoad = TouchTypePreferences.getInstance().getSelectedLanguageModels();
				List<LanguageModelFile> languageModelFiles = new ArrayList<LanguageModelFile>();
				for (LanguageModel dictionary : dictsToLoad) {
					if (dictionary.getFiles() != null)
						languageModelFiles.addAll(dictionary.getFiles());
				}
				return languageModelFiles;
			}
		});
		heavyLoader.start();

	}

	/**
	 * Order matters: temporary models are cleared and the dynamic model removed from multiLM
	 * before its file is deleted, and a new dynamic model is then added from the same path after
	 * the delete; its key replaces dynamicLMKey for the next reset.
	 */
	public void resetDynamicLMs() {
		multiLM.clearTempLMs();
		multiLM.removeLM(dynamicLMKey);
		new File(LM_FILE_DYN).delete();
		dynamicLMKey = multiLM.addDynamicLM(LM_FILE_DYN, 4, false);
	}

	public TTMultiLM getMultiLM() {
		return multiLM;
	}

	public void resetTempDynamicLMs() {
		multiLM.clearTempLMs();
		// Adds a temporary dynamic model with an empty path and keeps its key for
		// updateTemporalDynamicLM.
		temporalDynamicLM = multiLM.addDynamicLM("", 1, true);
	}

	public void updateDynamicLMs(String pSeq) {
		multiLM.updateDynamicLMs(pSeq);
	}

	public void updateTemporalDynamicLM(String pSeq) {
		if (temporalDynamicLM != 0) {
			multiLM.updateDynamicLM(temporalDynamicLM, pSeq);
		}
	}

	public void writeDynamicLMs() {
		multiLM.writeDynamicLMs();
	}
	
	
}
