/*
 * Orders predictions by descending probability, so 0.8 sorts before 0.3 and equal probabilities
 * compare as 0.
 */
package com.cynelor.predictor;

import com.tt.fluencyapi.TTPrediction;

import java.util.Comparator;

public class PredictionComparator implements Comparator<TTPrediction>{

	public int compare(TTPrediction pred1, TTPrediction pred2) {

		if (pred1.getProbability() > pred2.getProbability()) {
			return -1;
		} else if (pred1.getProbability() == pred2.getProbability()) {
			return 0;
		} else {
			return 1;
		}
	}

}
