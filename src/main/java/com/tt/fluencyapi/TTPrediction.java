/*
 * Holds one predicted string and its probability, both set only in the constructor.
 * TTMultiLM.PredictionBuilder creates one for each native result.
 */
package com.tt.fluencyapi;

public class TTPrediction {
	private String _prediction;
	private float _probability;
	
	public TTPrediction(String prediction, float probability) {
		super();
		_prediction = prediction;
		_probability= probability;
	}

	public String getPrediction() {
		return _prediction;
	}

	public float getProbability() {
		return _probability;
	}
}
