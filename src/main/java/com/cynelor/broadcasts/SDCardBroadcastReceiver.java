/*
 * Relays media mount and unmount broadcasts to a static list of listeners that is shared by every
 * receiver instance, calling unmounted or mounted on each one in registration order.
 */
package com.cynelor.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SDCardBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Static, so listeners stay registered until removed; a listener added twice is called twice.
	 */
	private static List<SDCardListener> listeners = new ArrayList<SDCardListener>();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Matches when the action contains the constant, not only when it is equal; any other
		// action is ignored.
		if (intent.getAction().contains(Intent.ACTION_MEDIA_UNMOUNTED)) {
			for (SDCardListener listener : listeners) {
				listener.unmounted();
			}
		} else if (intent.getAction().contains(Intent.ACTION_MEDIA_MOUNTED)) {
			for (SDCardListener listener : listeners) {
				listener.mounted();
			}
		}
	}
	
	public static void registerListener(SDCardListener cardListener){
		listeners.add(cardListener);
	}
	
	public static void unRegisterListener(SDCardListener cardListener){
		listeners.remove(cardListener);
	}
	
}
