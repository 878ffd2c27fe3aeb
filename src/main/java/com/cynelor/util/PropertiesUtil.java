/*
 * Loads the application settings when the class is initialised, in two steps. First,
 * touchtype.properties on the classpath names an environment under application.key, with prod as
 * the default. Then touchtype-<env>.properties is loaded into one shared Properties object, which
 * both static getters read.
 */
package com.cynelor.util;

import com.cynelor.exception.ProgramException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class PropertiesUtil {
	
	private static final String KEY = "application.key";
	private static final String DEFAULT = "prod";
	private static final String FILE_NAME = "touchtype.properties";
	
	/**
	 * Eager singleton: the constructor runs when the class is first initialised, and a
	 * ProgramException thrown there makes that initialisation fail.
	 */
	private static PropertiesUtil instance = new PropertiesUtil();
	
	private Properties properties;

	private PropertiesUtil() {
		// The environment file must be found before loading, so touchtype.properties is read
		// first, through getSuffix.
		final String file = getFileProperties();
		try {
			URL url = getClass().getClassLoader().getResource(file);
			properties = new Properties();
			InputStream input = url.openStream();
			try {
				properties.load(input);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			throw new ProgramException("Cannot read from file: " + file, e);
		}
	}
	
	public static PropertiesUtil getInstance() {
		return instance;
	}
	
	public static String getProperty(String name) {
		return getInstance().properties.getProperty(name);
	}
	
	public static int getPropertyInt(String name){
		// Integer.valueOf throws NumberFormatException when the value is absent or not a decimal
		// integer.
		return Integer.valueOf(getInstance().properties.getProperty(name));
	}
	
	private String getFileProperties() {
		return "touchtype-" + getSuffix() + ".properties";
	}
	
	private String getSuffix() {
		try {
			Properties subProperty = new Properties();
			URL urlSubfile = getClass().getClassLoader().getResource(FILE_NAME);
			InputStream input = urlSubfile.openStream();
			try {
				subProperty.load(input);
			} finally {
				input.close();
			}
			// E.g. application.key=dev selects touchtype-dev.properties; without the key,
			// touchtype-prod.properties is loaded.
			if (subProperty.containsKey(KEY)) {
				return subProperty.getProperty(KEY);
			} else {
				return DEFAULT;
			}
		} catch (IOException e) {
			throw new ProgramException("Cannot read from file: " + FILE_NAME, e);
		}
	}
}
