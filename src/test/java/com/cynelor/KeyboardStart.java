/*
 * Starts the app in its host: the settings screen downloads a language from the local model
 * server, then the keys given in -Dkeys are typed through the keyboard service into a text field,
 * printing the text and the candidate strip after each key.
 */
package com.cynelor;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardStart {

	@Test
	public void start() throws Exception {
		KeyboardHost.reset();
		KeyboardHost host = new KeyboardHost(KeyboardTest.TEXT);
		HttpServer server = KeyboardHost.serveModels(0);
		try {
			LanguageTest.checkBox(LanguageTest.openLanguageChoice().getWindow().getDecorView(),
					System.getProperty("language", "English-US")).setChecked(true);
			LanguageTest.download();
		} finally {
			server.stop(0);
		}
		host.awaitModels();
		for (char key : System.getProperty("keys", "hello world").toCharArray()) {
			host.key(key);
			System.out.println("key '" + key + "'  text: \"" + host.text() + "\"  candidates: " + host.candidates());
		}
	}
}
