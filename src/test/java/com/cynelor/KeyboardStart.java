/*
 * Starts the app in its host: the settings screen downloads a language from the local model
 * server, then the keys given in -Dkeys are typed through the keyboard service into a text field,
 * printing the text and the candidate strip after each key.
 */
package com.cynelor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardStart {

	@Test
	public void start() throws Exception {
		KeyboardHost.reset();
		KeyboardHost host = new KeyboardHost(KeyboardTest.TEXT);
		LanguageTest.download(System.getProperty("language", "English-US"), 0);
		host.awaitModels();
		for (char key : System.getProperty("keys", "hello world").toCharArray()) {
			host.key(key);
			System.out.println("key '" + key + "'  text: \"" + host.text() + "\"  candidates: " + host.candidates());
		}
	}
}
