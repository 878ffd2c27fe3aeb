/*
 * Turns the text around the cursor into ranked, case-adjusted word predictions. The constructor
 * starts the shared FluencyAPIAdapter loading and builds a character map for the selected language
 * models. getPredictions maps each typed character to key presses, asks the adapter's TTMultiLM
 * for predictions with the context, sorts them by probability and applies the requested case.
 * Dynamic model updates and writes are forwarded to the adapter.
 */
package com.cynelor.predictor;

import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.util.LogUtil;
import com.tt.fluencyapi.TTKeyPress;
import com.tt.fluencyapi.TTPrediction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class Predictor {

	/**
	 * Maximum predictions we return to display
	 */
	private static int PREDICTIONS_NUMBER = 3;

	/**
	 * Capitalization modes; getPredictions compares the int it receives with these and also passes
	 * it to getPreds.
	 */
	public static int LOWER_CASE = 0;
	public static int CAPITALIZE = 1;
	public static int UPPER_CASE = 2;

	/**
	 * Shared singleton, so every Predictor uses the same loaded models.
	 */
	public FluencyAPIAdapter fluencyAPIAdapter = FluencyAPIAdapter.getInstance();
	private CharacterMap characterMap = new CharacterMap();

	public Predictor() {
		init();
	}

	protected void finish() {
		fluencyAPIAdapter.finish();
	}

	/**
	 * This method sends to the FluencyEngine the context and the word and receives the list of the predictions as a String list.
	 * 
	 * @param touchTypeText the extracted text that represents the context and the current word
	 * @param capitalization modality of capitalization for predictions
	 * @return List<String> the string list of predictions.
	 */
	public List<String> getPredictions(TouchTypeExtractedText touchTypeText, int capitalization) {
		String currentWord = touchTypeText.getCurrentWord();
		String context = touchTypeText.getContext();
		// One row per typed character; the inner length 0 only reserves the rows, which the loop
		// replaces with the key presses the character map holds for each character.
		TTKeyPress[][] curWord = new TTKeyPress[currentWord.length()][0];
		for (int i = 0; i < currentWord.length(); i++) {
			Character c = currentWord.charAt(i);
			curWord[i] = characterMap.getMap().get(c);
		}
		LogUtil.d("Converted context = -"+context+"-");
		Vector<TTPrediction> preds = fluencyAPIAdapter.getMultiLM().getPreds(context, curWord, capitalization, PREDICTIONS_NUMBER);
		TTPrediction[] sortedPreds = new TTPrediction[preds.size()];
		sortedPreds = preds.toArray(sortedPreds);
		// Sorted here, highest probability first, so the displayed order does not depend on the
		// order getPreds returns.
		Arrays.sort(sortedPreds, new PredictionComparator());
		List<String> predictions = new ArrayList<String>();

		for (TTPrediction prediction : sortedPreds) {
			String predictionText = prediction.getPrediction();
			// CAPITALIZE upper-cases only the first letter, so 'hello' becomes 'Hello'; UPPER_CASE
			// gives 'HELLO', and LOWER_CASE leaves the text as returned.
			if (capitalization == Predictor.CAPITALIZE) {
				predictionText = predictionText.substring(0, 1).toUpperCase() + predictionText.substring(1);
			} else if (capitalization == Predictor.UPPER_CASE) {
				predictionText = predictionText.toUpperCase();
			}
			predictions.add(predictionText);
		}
		return predictions;
	}

	private void tracePrediction(TTKeyPress[][] curWord, TTPrediction[] sortedPreds, String context, int numPred) {
		String logword = "";
		for(int i=0;i<curWord.length;i++)
		{
			logword += "[";
			for (int j=0;j<curWord[i].length;j++)
				logword += curWord[i][j].getCharacter();
			logword += "] ";
		}		
		String logpreds = "";
		for(int i=0;i<sortedPreds.length;i++)
			logpreds += "["+sortedPreds[i].getPrediction()+" "+sortedPreds[i].getProbability()+"]";
		LogUtil.d("Context is ["+context+"]  Word is "+logword+" ==> "+sortedPreds.length+"/"+numPred+" Predictions="+logpreds);
	}

	public void resetTempDynamicLMs() {
		fluencyAPIAdapter.resetTempDynamicLMs();
	}

	public void updateTemporalDynamicLMs(String text) {
		fluencyAPIAdapter.updateTemporalDynamicLM(text);
	}

	/**
	 * Forwards the text to the shared adapter's TTMultiLM.
	 */
	public void updateDynamicLMs(String text) {
		fluencyAPIAdapter.updateDynamicLMs(text);

	}

	public void writeDynamicLMs() {
		fluencyAPIAdapter.writeDynamicLMs();

	}

	/**
	 * The adapter's initialize throws NoSDCardException without external storage, so no Predictor
	 * can be built then; the character map is built from the same selected language models the
	 * loader uses.
	 */
	private void init() {
		fluencyAPIAdapter.initialize();
		characterMap.initialize(TouchTypePreferences.getInstance().getSelectedLanguageModels());
	}

}
