/*
 * Callback type that the broadcast receiver notifies on media mount and unmount.
 */
package com.cynelor.broadcasts;

public abstract class SDCardListener {

	public abstract void mounted();
	
	public abstract void unmounted();
	
}
