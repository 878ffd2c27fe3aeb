/*
 * Callback interface used to signal that static language models finished loading.
 */
package com.cynelor.predictor;

public interface IListener {
	
	public void listen(); 

}
