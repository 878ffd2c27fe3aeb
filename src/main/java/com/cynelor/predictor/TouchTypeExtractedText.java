/*
 * Keeps the latest ExtractedText from the editor in one shared instance and derives from it the
 * word being typed and the text before it on the same line. Both are found by scanning backwards
 * from selectionStart: the word starts after a space or newline, the context after a newline, and
 * neither scan goes below the start of the extracted text (selectionStart counts from there).
 * Every getter returns a default while no text has been set.
 */
package com.cynelor.predictor;

import android.view.inputmethod.ExtractedText;

public class TouchTypeExtractedText {

	private ExtractedText extractedText;
	private static TouchTypeExtractedText instance;

	private TouchTypeExtractedText() {

	}

	/**
	 * Created on first call and reused afterwards.
	 */
	public static TouchTypeExtractedText getInstance() {
		if (instance == null) {
			instance = new TouchTypeExtractedText();
		}

		return instance;
	}

	public void setExtractedText(ExtractedText extractedText) {
		this.extractedText = extractedText;
	}

	public String getCurrentWord() {
		String currentWord = "";
		if (extractedText != null) {
			// Runs from the word start up to the cursor, so only the part left of the cursor is
			// returned; for 'see you la' with the cursor at 10 this is 'la'.
			currentWord = extractedText.text.toString().substring(getCurrentWordStartIndex(), extractedText.selectionStart);
		}
		return currentWord;
	}

	public String getContext() {
		// '^' is returned with nothing set or nothing before the word; otherwise '^ ' is prefixed,
		// so 'see you la' with the cursor at 10 gives '^ see you '.
		String context = "^";
		if (extractedText != null) {
			String textString = extractedText.text.toString();
			context = textString.substring(getContextStartIndex(), getCurrentWordStartIndex());
			if(context.length()>0)
			{
				context = "^ "+context;
			}
			else
			{
				context = "^";
			}
		}
		return context;
	}

	public int getCursorPosition() {
		int cursorPosition = 0;
		if (extractedText != null) {
			cursorPosition = extractedText.selectionStart;
		}

		return cursorPosition;
	}

	public String getExtractedText() {
		String extractedTextString = "";
		if (extractedText != null) {
			// Returns an empty string when nothing is set but null when the text itself is null.
			extractedTextString = extractedText.text != null ? extractedText.text.toString() : null;
		}

		return extractedTextString;
	}

	private int getCurrentWordStartIndex() {
		int currentWordStartIndex = 0;
		if (extractedText != null) {
			int currentSelectionStart = extractedText.selectionStart;
			while (currentSelectionStart > 0 && extractedText.text.charAt(currentSelectionStart - 1) != ' '
					&& extractedText.text.charAt(currentSelectionStart - 1) != '\n') {
				currentSelectionStart--;
			}
			currentWordStartIndex = currentSelectionStart;
		}

		return currentWordStartIndex;
	}

	/**
	 * Stops only at a newline, so the scan covers the whole line up to the cursor, including the
	 * current word; getContext cuts it at the word start.
	 */
	private int getContextStartIndex() {
		int contextStartIndex = 0;
		if (extractedText != null) {
			int currentSelectionStart = extractedText.selectionStart;
			while (currentSelectionStart > 0 && extractedText.text.charAt(currentSelectionStart - 1) != '\n') {
				currentSelectionStart--;
			}
			contextStartIndex = currentSelectionStart;
		}

		return contextStartIndex;
	}

	/**
	 * Repeats the backward scan of getCurrentWordStartIndex while counting, so it equals the
	 * length of getCurrentWord, e.g. 2 for 'la'.
	 */
	public int getCurrentWordLeftCharactersLength() {
		int currentWordLeftCharactersLength = 0;
		if (extractedText != null) {
			int currentSelectionStart = extractedText.selectionStart;
			while (currentSelectionStart > 0 && extractedText.text.charAt(currentSelectionStart - 1) != ' '
					&& extractedText.text.charAt(currentSelectionStart - 1) != '\n') {
				currentSelectionStart--;
				currentWordLeftCharactersLength++;
			}
		}
		return currentWordLeftCharactersLength;
	}
}
