/*
 * Holds a language model's name, optional URL and its list of files, which are loaded from
 * DownloadTools by the model's name when first needed.
 */
package com.cynelor.domain;

import com.cynelor.download.DownloadTools;

import java.util.List;

public class LanguageModel {
	
	private String name;
	private List<LanguageModelFile> files;
	private String url;
	
	public LanguageModel(String name, List<LanguageModelFile> files, String url) {
		this.name = name;
		this.files = files;
		this.url = url;
	}
	
	public LanguageModel(String name){
		this(name, null, null);
		// Unlike the other constructors, this one loads the file list straight away.
		this.getFiles();
	}
	
	public LanguageModel(String name, String url){
		this(name, null, url);
	}

	public String getName() {
		return name;
	}
	
	public List<LanguageModelFile> getFiles() {
		if (files != null) {
			return files;
		}
		// A null result is not cached, so every call tries to load again until a list comes back.
		files = DownloadTools.getFilesFromDict(name);
		return files;
	}
	
	public String getUrl() {
		return url;
	}
}
