/*
 * An input method service that shows an on-screen keyboard and passes keys from both the keyboard
 * view (onKey) and a hardware keyboard (onKeyDown, onKeyUp) into the current editor. It also
 * offers word predictions in a three-button candidate strip. While predictions are on, each typed
 * character is committed to the editor right away and also appended to the composing buffer. The
 * candidate strip reads the editor text back through getTouchTypeExtractedText and asks the
 * Predictor for suggestions. Shift, caps lock and the current keyboard (alphabetic, symbols,
 * shifted symbols) live in fields that the shift helpers and handleMode keep in step with the view
 * and with the static LatinKey.UPPERCASE flag. onCreate must run before onStartInput, because it
 * loads the preferences and predictor that later calls read. SD card events turn predictions on
 * and off, and hiding or destroying the service saves statistics and language model data.
 */
package com.cynelor.keyboard.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import com.cynelor.R;
import com.cynelor.SMSparserDialog;
import com.cynelor.TouchTypeKeyboardSettings;
import com.cynelor.broadcasts.SDCardBroadcastReceiver;
import com.cynelor.broadcasts.SDCardListener;
import com.cynelor.context.Context;
import com.cynelor.download.DownloadTools;
import com.cynelor.exception.ExceptionHandler;
import com.cynelor.exception.NoSDCardException;
import com.cynelor.keyboard.LatinKey;
import com.cynelor.keyboard.TouchTypeAlphabeticKeyboard;
import com.cynelor.keyboard.TouchTypeKeyboard;
import com.cynelor.keyboard.view.CandidateButtonViewGroup;
import com.cynelor.keyboard.view.PredictionButton;
import com.cynelor.keyboard.view.TouchTypeKeyboardView;
import com.cynelor.predictor.FluencyAPIAdapter;
import com.cynelor.predictor.IListener;
import com.cynelor.predictor.Predictor;
import com.cynelor.predictor.TouchTypeExtractedText;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.scheduler.CronScheduler;
import com.cynelor.stats.TouchTypeStats;
import com.cynelor.stats.TouchTypeStatsSenderJob;
import com.cynelor.util.LogUtil;
import com.cynelor.util.StringUtil;

import java.util.List;

/* SoftKeyboard is an InputMethodService extension
 * which opens the keyboard at the bottom of the screen and interacts
 * directly with underlying EditText fields. The first created instance
 * is kept as the singleton instance. */

public class TouchTypeSoftKeyboard extends InputMethodService implements
KeyboardView.OnKeyboardActionListener {

	// Fields
	private Vibrator vibrator;
	/**
	 * Holds the first constructed service; later constructions leave it unchanged, so getInstance
	 * keeps returning that first one.
	 */
	private static TouchTypeSoftKeyboard _instance = null;
	TouchTypePreferences touchTypePreferences;
	/**
	 * Reset to false at the start of every onStartInput and set to true only for short-message
	 * text fields; it is static so other classes can read it.
	 */
	public static boolean SMS = false;
	/**
	 * Folded by MetaKeyKeyListener.handleKeyUp in onKeyUp while predictions are on, and cleared
	 * only when input starts fresh rather than restarting.
	 */
	private long metaState; // meta keys state

	// Codes
	static final boolean PROCESS_HARD_KEYS = true;
	/**
	 * Custom key code that onKey handles by opening settings; it is matched before the default
	 * character case.
	 */
	private static final int KEYCODE_MENU = -80; 

	// Stats
	private TouchTypeStats touchTypeStats;	

	// Keyboards
	private TouchTypeKeyboard alphabeticKeyboard;
	private TouchTypeKeyboard symbolsKeyboard;
	private TouchTypeKeyboard symbolsShiftedKeyboard;
	/**
	 * Always one of the three keyboards above; handleShift, handleMode and handleSpecialKeys
	 * compare it by identity.
	 */
	private TouchTypeKeyboard curKeyboard;	

	// Input flags	
	private boolean swapPunctuationSpaceAfterStop;
	/**
	 * Shift is one-shot and is cleared after the next character in handleCharacter, while capsLock
	 * persists; handleAlphabeticShift cycles off, then shifted, then capsLock, then off again.
	 */
	private boolean shifted;
	/**
	 * Gates the composing buffer, the candidate strip, auto-capitalization and the dynamic LM
	 * update in finishComposing.
	 */
	private boolean predictionOn;
	/**
	 * True for web edit text fields; in that case characters and backspace refresh the candidates
	 * immediately.
	 */
	private boolean isBrowser;
	private boolean capsLock;

	// Predictions	
	private StringBuilder composing;
	/**
	 * Stays null when constructing it throws NoSDCardException.
	 */
	private Predictor predictor;
	private CandidateButtonViewGroup candidateView;

	// Internal variables
	private TouchTypeKeyboardView inputView;
	/**
	 * Reset to 0 in onInitializeInterface, so the no-card toast shows at most once per interface
	 * initialization.
	 */
	private int timesNoCardMsgShown;	// How many times the sdcard msg appeared?
	/**
	 * Filled from resources in onCreate; a code counts as a word separator when its single
	 * character occurs anywhere in this string.
	 */
	private static String wordSeparators;
	/**
	 * isSentenceSeparator(String) tests substring containment, so a multi-character candidate
	 * matches only if it appears inside this string.
	 */
	private static String sentenceSeparators;

	public static TouchTypeSoftKeyboard getInstance() {
		return _instance;
	}

	public Predictor getPredictor() {
		return predictor;
	}

	/**
	 * Registered in loadListeners and unregistered in onDestroy. Mounting turns predictions back
	 * on; unmounting closes the keyboard and turns them off.
	 */
	private SDCardListener cardListener = new SDCardListener() {
		@Override
		public void mounted() {
			activatePredictions();
		}
		@Override
		public void unmounted() {
			deactivatePredictions();
		}
	};

	/**
	 * Registered with FluencyAPIAdapter; once the models are loaded the candidate strip is
	 * refreshed.
	 */
	private IListener dictsLoadedListener = new IListener() {
		@Override
		public void listen() {
			handleCandidateView();
		}
	};

	/**
	 * Runs before the framework calls onCreate, so it sets up only plain fields. It also installs
	 * ExceptionHandler as the default handler for uncaught exceptions on every thread of the
	 * process.
	 */
	public TouchTypeSoftKeyboard() {
		composing			= new StringBuilder();
		touchTypeStats		= new TouchTypeStats();
		isBrowser			= false;
		capsLock			= false;
		timesNoCardMsgShown = 0;
		if (_instance == null) {
			_instance = this;
		}
		Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler.getInstance());
	}

	private void loadListeners() {
		// Register listeners (implementing listeners that are defined above)
		SDCardBroadcastReceiver.registerListener(cardListener);
		FluencyAPIAdapter.registerDictsLoadingListener(dictsLoadedListener);
	}

	@Override
	public void onCreate() {
		LogUtil.d("TouchTypeSoftKeyboard: onCreate.");
		super.onCreate();

		// Both separator strings must be loaded before any key arrives, since isWordSeparator and
		// isSentenceSeparator read them directly.
		wordSeparators = getString(R.string.word_separators);
		sentenceSeparators = getString(R.string.sentence_separators);
		// The shared Context must be set first, because the scheduling call below reads it back.
		Context.getInstance().setCurrentContext(this);

		// Schedule sending stats
		CronScheduler.scheduleJob(Context.getInstance().getCurrentContext(),
				new Intent(TouchTypeStatsSenderJob.INTENT), TouchTypeStatsSenderJob.CRON_EXPRESSION);

		// The preferences must be fetched before chooseAlphabeticKeyboardLayout, which reads the
		// layout setting from them.
		touchTypePreferences = TouchTypePreferences.getInstance();
		loadPredictor();
		chooseAlphabeticKeyboardLayout();
		symbolsKeyboard = new TouchTypeKeyboard(this, R.xml.symbols);
		symbolsShiftedKeyboard = new TouchTypeKeyboard(this, R.xml.symbols_shift);
		loadListeners();
		SMSparserNotification();
	}

	/**
	 * Runs on every onCreate and posts a notification that opens the settings activity with the
	 * SMSparserDialog action. It posts only while the notif_sms_parser_used preference is false,
	 * and a missing preference counts as false.
	 */
	private void SMSparserNotification(){

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		boolean used = sp.getBoolean(getString(R.string.notif_sms_parser_used),false);

		if(!used){

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			int icon = R.drawable.icon_bw;
			CharSequence tickerText = getString(R.string.notif_sms_parser_ticket_text);
			long when = System.currentTimeMillis();

			Notification notification = new Notification(icon, tickerText, when);

			CharSequence contentTitle = getString(R.string.notif_sms_parser_content_title);
			CharSequence contentText = getString(R.string.notif_sms_parser_content_text);
			Intent notificationIntent = new Intent(this,TouchTypeKeyboardSettings.class);
			notificationIntent.setAction("com.cynelor.SMSparserDialog");
			// Request code 0 and flags 0.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

			notification.setLatestEventInfo(getApplicationContext(), contentTitle, contentText, contentIntent);

			// A fixed id, so a later notify with the same id replaces the earlier notification
			// instead of adding a second one, and the SMS parser can cancel it.
			mNotificationManager.notify(SMSparserDialog.NOTIF_SMS_PARSER_ID, notification);

		}
	}

	// Creation time method
	@Override
	public void onInitializeInterface() {
		// This method will be called whenever the UI elements of the IME
		// are reinitialized before being presented to the user, per the
		// screen configuration changes.
		LogUtil.d("TouchTypeSoftKeyboard: InitializeInterface.");
		// The view is inflated here only when none exists yet; onCreateInputView inflates its own
		// view and overwrites this field.
		if (inputView == null) {
			inputView = (TouchTypeKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
			inputView.setOnKeyboardActionListener(this);
		}
		// Resetting the counter lets the no-SD-card toast appear once more after the interface is
		// rebuilt.
		timesNoCardMsgShown = 0;
		handleCandidateView();
	}

	// Creation time method
	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		LogUtil.d("TouchTypeSoftKeyboard: onStartInput.");

		if (!restarting) {
			// Clear shift states.
			metaState = 0;
		}

		// The composing buffer belongs to the previous editor, so it is emptied before the new
		// field is set up.
		composing.setLength(0);
		predictionOn = false;
		swapPunctuationSpaceAfterStop = false;
		SMS = false;

		// We reinitialize keyboard layout (in case user have changed it)
		chooseAlphabeticKeyboardLayout();
		// The symbol keyboards are rebuilt together with the alphabetic one.
		// chooseAlphabeticKeyboardLayout also sets curKeyboard to the alphabetic keyboard, and the
		// switch below may override that choice.
		symbolsKeyboard = new TouchTypeKeyboard(this, R.xml.symbols);
		symbolsShiftedKeyboard = new TouchTypeKeyboard(this, R.xml.symbols_shift);

		// Example: TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD masks to class TEXT
		// and variation PASSWORD, which gives the alphabetic keyboard with predictions and
		// punctuation swapping turned off.
		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_TEXT:
			curKeyboard = alphabeticKeyboard;
			predictionOn = true;
			swapPunctuationSpaceAfterStop = true;

			int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
			if (variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
				// We only care about SMS
				SMS = true;
			} else if ((variation == InputType.TYPE_TEXT_VARIATION_PASSWORD)
					|| (variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
					|| (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
					|| (variation == InputType.TYPE_TEXT_VARIATION_URI)
					|| (variation == InputType.TYPE_TEXT_VARIATION_FILTER)) {
				predictionOn = false;
				swapPunctuationSpaceAfterStop = false;
			}
			// We reinitialize the shift state
			updateShiftKeyState();
			break;

			// Choose a simple number or date keyboard
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
		case InputType.TYPE_CLASS_PHONE:
			// Number, date and phone fields get the symbols keyboard with no predictions.
			curKeyboard = symbolsKeyboard;
			predictionOn = false;
			swapPunctuationSpaceAfterStop = false;
			break;

			// Choose simple keyboard
		default:
			// Any other class gets the alphabetic keyboard, and predictionOn stays false from the
			// reset above.
			curKeyboard = alphabeticKeyboard;
		}

		// Without external storage, predictions are forced off whatever the field type.
		if (!sdCardIsPresent()) {
			predictionOn = false;
		}

		showSdCardMessage();

		// At this point, curKeyboard should indicate the right keyboard.
		changeInputViewKeyboard();
		// The IME options are applied to whichever keyboard was finally chosen, after the view has
		// been switched to it.
		curKeyboard.setImeOptions(getResources(), attribute.imeOptions);
		// The strip is shown or hidden according to the final value of predictionOn.
		handleCandidateView();
	}

	// Show messages when there is no SD card initially
	private void showSdCardMessage() {
		// The toast needs three things: a visible view, no card, and a counter still at 0. Raising
		// the counter afterwards stops any repeat.
		if (inputView.isShown() && !sdCardIsPresent() && timesNoCardMsgShown == 0) {
			Toast.makeText(this, R.string.no_sdcard_warning,
					Toast.LENGTH_LONG).show();
			timesNoCardMsgShown++;
		}
	}

	private boolean sdCardIsPresent() {
		return DownloadTools.hasExternalStorage();
	}

	// Destruction time method
	@Override
	public void onFinishInput() {
		super.onFinishInput();
		LogUtil.d("TouchTypeSoftKeyboard: onFinishInput");
	}

	// Create the view of the keyboard at runtime
	@Override
	public View onCreateInputView() {
		LogUtil.d("TouchTypeSoftKeyboard: onCreateInputView.");

		// Each call inflates a fresh view and starts it on the alphabetic keyboard; onStartInput
		// later switches it to curKeyboard.
		inputView = (TouchTypeKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
		inputView.setKeyboard(alphabeticKeyboard);
		inputView.setOnKeyboardActionListener(this);

		return inputView;
	}

	// When not in full screen mode, the content area starts at the top
	// of the visible area, just above the candidates view.
	@Override
	public void onComputeInsets(Insets outInsets) {
		super.onComputeInsets(outInsets);
		if (!isFullscreenMode()) {
			// Outside fullscreen, the content top is moved to the visible top, so the application
			// is laid out above the candidate strip as well as the keyboard.
			outInsets.contentTopInsets = outInsets.visibleTopInsets;
		}
	}

	// Do the initial set-up of the candidates view.
	@Override
	public View onCreateCandidatesView() {
		LogUtil.d("TouchTypeSoftKeyboard: onCreateCandidatesView.");

		// One listener instance serves all three buttons; onClick works from the button it
		// receives.
		candidateView = new CandidateButtonViewGroup(this);
		OnClickPredictionButtonListener listener = new OnClickPredictionButtonListener();
		candidateView.getLeftButton().setOnClickListener(listener);
		candidateView.getMiddleButton().setOnClickListener(listener);
		candidateView.getRightButton().setOnClickListener(listener);

		// The new buttons are filled at once rather than waiting for the next selection change.
		updateCandidates();
		return candidateView;
	}

	// This class is used to deal with the onclick events of the buttons
	// that appear in the candidates view
	private class OnClickPredictionButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			PredictionButton button = (PredictionButton) v;
			// A click on an empty button is ignored.
			if (button.getText().length() > 0) {

				// Temporary dynamic LMs are only updated for non-prediction buttons
				if (!button.isPredictionButton()) {
					predictor.updateTemporalDynamicLMs((String) button.getText());
				}

				String selectedText = (String) button.getText();

				// The extracted text is read before any edit, so the current word length still
				// reflects the text that will be replaced.
				TouchTypeExtractedText touchTypeExtractedText = getTouchTypeExtractedText();

				// Feedback goes here
				vibrate();
				soundFeedback(0);

				// Track statistics
				touchTypeStats.keyStroked();
				// Counts the characters the selection supplied beyond the composing buffer:
				// choosing "hello" with "hel" composed adds 5 - 3 = 2.
				touchTypeStats.charactersEntered(selectedText.length() - composing.length());
				// Punctuation candidates go through swapPunctuationAndSpace. A word replaces the
				// partial word left of the cursor: with "hel" before the cursor and "hello"
				// chosen, swapText deletes 3 characters and commits "hello " with the cursor after
				// it.
				if (isSentenceSeparator(selectedText)) {
					swapPunctuationAndSpace(selectedText);
				} else {
					swapText(touchTypeExtractedText.getCurrentWordLeftCharactersLength(), 0, selectedText + " ", 1);
				}

				// Reset everything
				composing.setLength(0);
				updateCandidates();
			}
		}
	}

	// Resets the temporary LMs and the candidates view when the input view starts
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		LogUtil.d("TouchTypeSoftKeyboard: onStartInputView.");

		// Temporary dynamic language models are reset every time the input view starts, when
		// there is a predictor.
		if (predictor != null) {
			predictor.resetTempDynamicLMs();
		}

		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_TEXT:
			int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
			isBrowser = variation == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT;

			// Some actions with IME
			if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
				// Each variation branch here only logs; the keyboard and prediction choices for
				// these variations are made in onStartInput.
				LogUtil.d("onStartInputView EMAIL => We do nothing here");
			} else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
				LogUtil.d("onStartInputView URI => We do nothing here");
			} else if (variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
				LogUtil.d("onStartInputView IM => We do nothing here");
			} else if (variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
				LogUtil.d("onStartInputView VARIATION_FILTER => We do nothing here");
			}

			if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
				LogUtil.d("onStartInputView AUTOCOMPLETE => We do nothing here");
			}
			break;

		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
		case InputType.TYPE_CLASS_PHONE:
			break;

		default:
			LogUtil.d("onStartInputView DEFAULT => We do nothing here");
		}

		// The strip is re-evaluated because the input view is now being shown.
		handleCandidateView();
	}

	@Override
	public void hideWindow() {
		// finishComposing saves the statistics and feeds the editor text to the dynamic LMs before
		// the view is closed.
		super.hideWindow();
		finishComposing();
		inputView.closing();
	}

	// Here we deal with cursor movements on the editor
	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {

		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
				candidatesStart, candidatesEnd);

		// If the current selection in the text view changes, we should
		// clear whatever candidate text we have.
		if (composing.length() > 0 &&
				(newSelStart != candidatesEnd
						|| newSelEnd != candidatesEnd)) {
			// Composing text is finished only when something is being composed and the new
			// selection is not a collapsed cursor at candidatesEnd. For example, a cursor moved
			// from 10 back to 4 with candidatesEnd 10 triggers finishComposingText.
			InputConnection ic = getCurrentInputConnection();
			if (ic != null) {
				ic.finishComposingText();
			}
		}

		// Every selection change re-checks auto-capitalization and refreshes the predictions for
		// the new cursor position.
		updateShiftKeyState();
		updateCandidates();
	}

	// Method to deal with every key pressed
	// This may be a "special" key with a fixed action or a normal character
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key; a break passes the event on to super.onKeyDown.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// The InputMethodService already takes care of the back
			// key for us, to dismiss the input method if it is shown.
			// However, our keyboard could be showing a pop-up window
			// that back should dismiss, so we first allow it to do that.
			if (event.getRepeatCount() == 0 && inputView != null) {
				// handleBack gives the view a chance to close an open pop-up before the back key
				// dismisses the keyboard.
				if (inputView.handleBack()) {
					return true;
				}
			}
			break;

			// Enter key
		case KeyEvent.KEYCODE_ENTER:
			// Let the underlying text editor always handle these
			return false;

			// Backspace
		case KeyEvent.KEYCODE_DEL:
			// A hardware backspace goes through onKey only while characters are being composed;
			// otherwise the editor handles it through super.
			if (composing.length() > 0) {
				onKey(Keyboard.KEYCODE_DELETE, null);
				return true;
			}
			break;

			// Handle hardware shift
		case KeyEvent.KEYCODE_SHIFT_LEFT:
		case KeyEvent.KEYCODE_SHIFT_RIGHT:
			// Hardware shift uses the same off, shifted, caps lock cycle as the on-screen key, and
			// the event still reaches super afterwards.
			handleAlphabeticShift();
			break;

		default:
			// PROCESS_HARD_KEYS is a constant true, so this block always runs.
			if (PROCESS_HARD_KEYS) {

				// Handle separators typed on the hardware keyboard
				int unicodeChar = event.getUnicodeChar();
				// Example: a hardware space with predictions and autospace on clicks the middle
				// candidate; a '.' goes through punctuation swapping; any other separator clears
				// the composing buffer and falls through to super.
				if (isWordSeparator(unicodeChar)) {	
					// Autospace
					if (predictionOn && touchTypePreferences.isAutoSpaceEnabled() && isSpace(unicodeChar)) {
						candidateView.getMiddleButton().performClick();
						return true;
					} else if (isSentenceSeparator(unicodeChar)) {
						swapPunctuationAndSpace(String.valueOf((char)unicodeChar));
						return true;
					} else {
						composing.setLength(0);
					}
				}
			}
			break;
		}
		// Reached by back, delete and shift keys that were not consumed, and by non-separator
		// keys.
		return super.onKeyDown(keyCode, event);
	}

	// Pressed a hard key (E.g. space, arrows)
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (predictionOn) {
			// The meta state is updated only while predictions are on; the key still reaches
			// super.
			metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}

	// Implementation of KeyboardViewListener (we override onKey method)
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// Handle enter first
		if (nextButtonPressed(primaryCode)) {
			// Code 10 is the newline character; sendKeyChar passes it to the framework for
			// delivery to the editor.
			sendKeyChar((char)primaryCode);

		} else if (isWordSeparator(primaryCode)) {
			// Handle separator (space and separators)
			// At this point we also reset the composing buffer
			if (predictionOn && touchTypePreferences.isAutoSpaceEnabled() && isSpace(primaryCode)) {
				// With predictions and autospace on, space commits the middle candidate together
				// with a trailing space.
				candidateView.getMiddleButton().performClick();
			} else if (isSentenceSeparator(primaryCode)) {
				swapPunctuationAndSpace(String.valueOf((char)primaryCode));
			} else {
				sendKey(primaryCode);
			}
			// Any separator ends the current word, so the composing buffer is emptied after it.
			composing.setLength(0);
		} else {
			// Handle special keys
			switch (primaryCode) {
			case KEYCODE_MENU:
				// Menu and cancel return early, which skips handleSpecialKeys at the end.
				handleMenu();
				return;
			case Keyboard.KEYCODE_DELETE:
				handleBackspace();
				break;
			case Keyboard.KEYCODE_SHIFT:
				handleShift();
				break;
			case Keyboard.KEYCODE_CANCEL:
				handleClose();
				return;
			case TouchTypeKeyboardView.KEYCODE_OPTIONS:
				// This key does nothing
				break;
			case Keyboard.KEYCODE_MODE_CHANGE:
				// With a view, the mode key toggles between keyboards; without one, the code is
				// treated as an ordinary character.
				if (inputView != null) {
					// Handle the change of mode
					handleMode();
				} else {
					handleCharacter(primaryCode, keyCodes);
				}
				break;
			default:
				// The special characters that come from the keyboard
				handleCharacter(primaryCode, keyCodes);
				break;
			}
		}

		// Runs for every key except menu and cancel, so typing certain characters can switch the
		// symbol keyboards back.
		handleSpecialKeys(String.valueOf((char)primaryCode));
	}

	// Returns true if the enter key was pressed
	private boolean nextButtonPressed(int primaryCode) {
		// The done key's code is that of the newline character '\n'.
		return primaryCode == LatinKey.CODE_DONE;
	}

	// Commits text sent by the keyboard, such as smileys
	@Override
	public void onText(CharSequence text) {
		LogUtil.d("TouchTypeSoftKeyboard: onText");
		InputConnection ic = getCurrentInputConnection();
		// With no connected editor, nothing is committed.
		if (ic == null) return;

		// The batch edit lets ending the current word and committing the new text reach the
		// editor as one update.
		ic.beginBatchEdit();
		if (composing.length() > 0) {
			commitTyped(ic);
		}
		ic.commitText(text, 1);
		ic.endBatchEdit();

		// Smileys may switch the shifted symbols keyboard back to alphabetic through
		// handleSpecialKeys.
		if(StringUtil.isSmiley((String)text)){
			handleSpecialKeys((String)text);
		}
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeLeft() {
		// A left swipe deletes the word before the cursor; a down swipe closes the keyboard.
		handleDeleteGesture();
	}

	@Override
	public void swipeUp() {
	}

	@Override
	public void swipeDown() {
		handleClose();
	}

	// Feedback when a key is pressed
	@Override
	public void onPress(int primaryCode) {
		// Vibration and sound feedback happen on press, before onKey handles the key.
		vibrate();
		soundFeedback(primaryCode);
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	// Switches back from the symbol keyboards after certain characters are typed
	private void handleSpecialKeys(String key){
		// On shifted symbols, a math or currency character returns to the symbols keyboard and a
		// smiley returns to alphabetic, and the view is reset in each case. On the symbols
		// keyboard, only a key containing "@" returns to alphabetic.
		if(curKeyboard == symbolsShiftedKeyboard){
			if (StringUtil.isMathChar(key) || StringUtil.isCurrencyChar(key)) {
				curKeyboard = symbolsKeyboard;
			}else if(StringUtil.isSmiley(key)){
				curKeyboard = alphabeticKeyboard;
			}
			changeInputViewKeyboard();
		}else if(curKeyboard == symbolsKeyboard){
			if(key.contains("@")){
				curKeyboard = alphabeticKeyboard;
				changeInputViewKeyboard();
			}
		}
	}

	// Toggles between the alphabetic and the symbols keyboard
	private void handleMode() {
		// From either symbols keyboard the mode key goes back to alphabetic; from alphabetic it
		// goes to unshifted symbols.
		if (curKeyboard != symbolsKeyboard && curKeyboard != symbolsShiftedKeyboard)
			curKeyboard = symbolsKeyboard;
		else
			curKeyboard = alphabeticKeyboard;
		changeInputViewKeyboard();
	}

	private void changeInputViewKeyboard() {
		// Every keyboard switch in this class goes through here, so inputView must already exist.
		inputView.setKeyboard(curKeyboard);
	}

	// Choose the keyboard layout that is set up in the preferences (from settings).
	private void chooseAlphabeticKeyboardLayout() {
		// The stored layout value is compared as an exact string, trailing space included: "3 "
		// selects qzerty, "2 " selects azerty, and anything else selects qwerty. Each branch also
		// makes the new keyboard current.
		if (touchTypePreferences.getKeyboardLayout().equals("3 ")) {
			alphabeticKeyboard = new TouchTypeAlphabeticKeyboard(this, R.xml.qzerty);
			curKeyboard = alphabeticKeyboard;
		} else if (touchTypePreferences.getKeyboardLayout().equals("2 ")) {
			alphabeticKeyboard = new TouchTypeAlphabeticKeyboard(this, R.xml.azerty);
			curKeyboard = alphabeticKeyboard;
		} else {
			alphabeticKeyboard = new TouchTypeAlphabeticKeyboard(this, R.xml.qwerty);
			curKeyboard = alphabeticKeyboard;
		}
	}

	// Helpers to deal with the composing text
	private void commitTyped(InputConnection inputConnection) {
		if (composing.length() > 0) {
			// The typed characters are already in the editor, so the buffer is only emptied.
			composing.setLength(0);
		}
	}

	// Check if we need to change caps or small letters.
	// Also used at the beginning to initialise the lowercase.
	private void updateShiftKeyState() {
		// Caps lock overrides auto-capitalization. Otherwise shift turns on when the editor
		// reports sentence caps, and turns off if either the view or the flag is still shifted.
		if (!capsLock) {
			if (capitalize()) {
				shift();
			} else if (inputView.isShifted() || shifted) {
				unshift();
			}
		}
	}

	private void shift() {
		// All four state helpers set the static LatinKey.UPPERCASE flag, the view's shift state
		// and the fields together, so they stay consistent, and each ends by refreshing candidates
		// for the new capitalization.
		LatinKey.UPPERCASE = true;
		inputView.setShifted(true);
		shifted = true;
		capsLock = false;
		updateCandidates();
	}

	private void lockCaps() {
		LatinKey.UPPERCASE = true;
		inputView.setShifted(true);
		// Caps lock, unlike plain shift, also marks the keyboard itself through setCapsLock.
		curKeyboard.setCapsLock(true);
		shifted = false;
		capsLock = true;
		updateCandidates();
	}

	private void unlockCaps() {
		LatinKey.UPPERCASE = false;
		inputView.setShifted(false);
		curKeyboard.setCapsLock(false);
		shifted = false;
		capsLock = false;
		updateCandidates();
	}

	private void unshift() {
		LatinKey.UPPERCASE = false;
		inputView.setShifted(false);
		curKeyboard.setCapsLock(false);
		shifted = false;
		updateCandidates();
	}

	private void loadPredictor() {
		// The predictor is built only once. NoSDCardException leaves it null with predictions off,
		// and activatePredictions retries later.
		if (predictor == null) {
			try {
				predictor = new Predictor();
			} catch (NoSDCardException e) {
				predictionOn = false;
				predictor = null;
			}
		}
	}

	// This helper does the trick of sending action + up to the underlying
	// InputConnection, pressing the key
	private void keyDownUp(int keyEventCode) {
		// A down event followed by an up event simulates one full key press in the editor.
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
	}

	// Helper to send a key to the current editor
	private void sendKey(int keyCode) {
		switch (keyCode) {
		// '\n' becomes an ENTER key event. A digit such as '7' becomes '7' - '0' + KEYCODE_0,
		// which is KEYCODE_7. Anything else is committed as text with the cursor placed after it.
		case '\n':
			keyDownUp(KeyEvent.KEYCODE_ENTER);
			break;
		default:
			if (keyCode >= '0' && keyCode <= '9') {
				keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
			} else {
				getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
			}
			break;
		}
	}

	// Update options in the candidates view
	private void updateCandidates() {
		LogUtil.d("TouchTypeSoftKeyboard: Entering updateCandidates");

		// Capitalization precedence is capsLock for UPPER_CASE, then shifted for CAPITALIZE, then
		// a current word starting in uppercase (for example "Hel") for CAPITALIZE, and LOWER_CASE
		// otherwise.
		if (needToShowCandidateView() && candidateView != null) {
			int capitalization = Predictor.LOWER_CASE;
			if (capsLock) {
				capitalization = Predictor.UPPER_CASE;
			} else if (shifted) {
				capitalization = Predictor.CAPITALIZE;
			} else {
				String word = getTouchTypeExtractedText().getCurrentWord();
				if (word.length() > 0 && Character.isUpperCase(word.charAt(0))) {
					capitalization = Predictor.CAPITALIZE;
				}
			}

			List<String> predictions = predictor.getPredictions(getTouchTypeExtractedText(), capitalization);
			// When there are predictions, the left button shows the word as typed. When there are
			// none, the suggestions are cleared and the typed word goes to the middle button.
			if (predictions.size() > 0) {
				candidateView.setSuggestions(predictions, true, true);
				if (getTouchTypeExtractedText().getCurrentWord().length() > 0) {
					candidateView.setLeftButtonSuggestion(getTouchTypeExtractedText().getCurrentWord());
				}
			} else {
				candidateView.clearSuggestions();
				if (getTouchTypeExtractedText().getCurrentWord().length() > 0) {
					candidateView.setMiddleButtonSuggestion(getTouchTypeExtractedText().getCurrentWord());
				}
			}
		}
	}

	// Method to launch TouchType settings
	private void handleMenu() {
		LogUtil.i("Menu pressed, calling settings...");
		requestHideSelf(0);
		inputView.closing();
		Intent intent = new Intent(this, TouchTypeKeyboardSettings.class);
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// Returns true if predictions are available and either a hardware keyboard
	// is exposed or the input view is shown
	private boolean needToShowCandidateView() {
		// Predictions must be loaded and enabled, and the strip is shown only while a hardware
		// keyboard is exposed or the input view is visible.
		return predictor != null && predictionOn &&
		(getResources().getConfiguration().hardKeyboardHidden ==
			Configuration.HARDKEYBOARDHIDDEN_NO || isInputViewShown());
	}

	// Handles situation when we need (or not) to show the candidate view
	private void handleCandidateView() {
		// Refreshes the candidates whenever the strip is shown, so it never shows stale
		// suggestions.
		if (needToShowCandidateView()) {
			setCandidatesViewShown(true);
			updateCandidates();
		} else {
			setCandidatesViewShown(false);
		}
	}

	// Returns the text of the input connection
	private String getInputText() {
		String result;
		InputConnection ic = getCurrentInputConnection();
		ExtractedText extractedText = ic.getExtractedText(new ExtractedTextRequest(), 0);
		// A null extraction also switches predictions off and yields an empty string.
		if (extractedText == null) {
			predictionOn = false;
			result = "";
		} else {
			result = (String) extractedText.text;
		}
		return result;
	}

	// When swipe to left, we delete a word
	private void handleDeleteGesture() {

		// Example: with buffer "foo bar  " and cursor 9, index starts at 8. The first loop skips
		// the spaces down to 6 ('r'), the second skips "bar" down to 3, and index++ gives 4.
		// Selecting 4..9 and sending DEL then removes "bar  ". A newline stops the scan.
		int index = getTouchTypeExtractedText().getCursorPosition() - 1;
		boolean removeSpace = false;
		String buffer = getTouchTypeExtractedText().getExtractedText();

		// Let us remove the word by looking for the previous space
		if (index >= 0) {
			while (index >= 0 && buffer.charAt(index) == ' '
				&& buffer.charAt(index) != '\n') {
				index--;
				removeSpace = true;
			}

			while (index >= 0 && buffer.charAt(index) != ' '
				&& buffer.charAt(index) != '\n') {
				index--;
				removeSpace = true;
			}
			index++;
			// removeSpace is true once any character has been stepped over; at the start of the
			// text nothing is deleted.
			if (removeSpace) {
				getCurrentInputConnection().setSelection(
						index,
						getTouchTypeExtractedText().getCursorPosition());
				composing.setLength(0);
				keyDownUp(KeyEvent.KEYCODE_DEL);
			}
		}
	}

	// Handle the backspace
	private void handleBackspace() {
		// The last composing character is dropped if there is one. DEL is always sent, because
		// typed characters were already committed to the editor.
		int length = composing.length();
		if (length > 0) {
			composing.delete(length - 1, length);
		}

		keyDownUp(KeyEvent.KEYCODE_DEL);

		if (isBrowser) 
			updateCandidates();
	}

	// Handling shift state
	private void handleShift() {
		LogUtil.d("handleShift.");

		// With the view shown, shift flips between the two symbol pages or cycles the alphabetic
		// shift. Without the view (hardware typing), it always cycles the alphabetic shift.
		if (isInputViewShown()) {
			if (inputView == null) {
				return;
			}
			if (curKeyboard == symbolsKeyboard) {
				curKeyboard = symbolsShiftedKeyboard;
				inputView.setShifted(true);
				changeInputViewKeyboard();
			} else if (curKeyboard == symbolsShiftedKeyboard) {
				curKeyboard = symbolsKeyboard;
				inputView.setShifted(false);
				changeInputViewKeyboard();
			} else {
				// The general shift actions go here
				handleAlphabeticShift();
			}
		} else {
			handleAlphabeticShift();
		}
		updateCandidates();
	}

	// This helper deals with state of shift/capslock+shift/shift
	private void handleAlphabeticShift() {
		// Cycle example: pressing shift three times goes from off to shifted, then to caps lock,
		// then back to off.
		if (shifted) {
			lockCaps();
		} else if (capsLock) {
			unlockCaps();
		} else {
			shift();
		}
	}

	// Handle input from keyboard
	private void handleCharacter(int primaryCode, int[] keyCodes) {

		// Do we need to capitalize?
		if (shifted || capsLock) {
			// Uppercases the code point while either shift or caps lock is active.
			primaryCode = Character.toUpperCase(primaryCode);
		}

		// Only non-caps goes to smallcaps, not caps!
		if (shifted && !capsLock) {
			// One-shot shift is released after a single character; caps lock stays on.
			unshift();
		}

		// Now the character is ready to be inserted in the composing buffer
		if (predictionOn) {
			// With predictions on, stats are counted and the character is both appended to
			// composing and committed; otherwise it is only committed.
			touchTypeStats.keyStroked();
			touchTypeStats.characterEntered();
			composing.append((char) primaryCode);
			getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
		} else {
			getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
		}

		if (isBrowser) {
			updateCandidates();
		}
	}

	// When prediction is enabled in the application, we are allowed to
	// do auto-capitalization.
	private boolean capitalize() {
		// Needs predictions on, the preference enabled, and a non-zero result from
		// getCursorCapsMode with CAP_MODE_SENTENCES added to the field's input type.
		return (predictionOn
				&& touchTypePreferences.isAutoCaptitalizationEnabled()
				&& (getCurrentInputConnection().getCursorCapsMode(
						getCurrentInputEditorInfo().inputType
						| TextUtils.CAP_MODE_SENTENCES) != 0));
	}	

	// Method to close the keyboard
	private void handleClose() {
		LogUtil.d("TouchTypeSoftKeyboard: Handleclose.");

		// The current word is ended (the composing buffer emptied) before the keyboard hides.
		commitTyped(getCurrentInputConnection());
		requestHideSelf(0);
		inputView.closing();
	}

	// Returns whether character is a word separator
	public boolean isWordSeparator(int code) {
		// Casts the code to one character and tests whether it occurs in the separator string.
		return wordSeparators.contains(String.valueOf((char) code));
	}

	// Returns whether a character is a sentence separator
	public boolean isSentenceSeparator(int code) {
		return isSentenceSeparator(String.valueOf((char) code));
	}

	// Returns whether the code is a space.
	public boolean isSpace(int primaryCode) {
		// True only for the space character itself.
		return String.valueOf((char) primaryCode).contains(" ");
	}

	public boolean isSentenceSeparator(String text) {
		return sentenceSeparators.contains(text);
	}

	// Auxiliary methods for the user feedback
	private void vibrate() {
		if (touchTypePreferences.isVibrateEnabled()) {
			// The system vibrator is looked up once and then reused.
			if (vibrator == null) {
				vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			}
			vibrator.vibrate(touchTypePreferences.getVibrationDuration());
		}
	}

	// Deals with playing sounds on key pressed
	private void soundFeedback(int primaryCode) {
		if (touchTypePreferences.isSoundFeedbackEnabled()) {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

			// Check if sound feedback is allowed
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				int fx;

				// A space maps to the spacebar effect, delete maps to the delete effect, and
				// anything else maps to a click; onClick passes 0 and so gets a click.
				switch (primaryCode) {
				case ' ':
					fx = AudioManager.FX_KEYPRESS_SPACEBAR;
					break;
				case Keyboard.KEYCODE_DELETE:
					fx = AudioManager.FX_KEYPRESS_DELETE;
					break;
				default:
					fx = AudioManager.FX_KEY_CLICK;
				}

				// The stored slider value is scaled to the 0..1 effect volume.
				float preferedVolume = touchTypePreferences.getSoundVolume()
						/ (float) getResources().getInteger(R.integer.sound_feedback_max_volume);
				// A negative volume preference means the notification stream volume is used
				// instead.
				if (touchTypePreferences.getSoundVolume() < 0) {
					preferedVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
				}
				LogUtil.d("Sound on key-pressed. Sound ID:" + fx + " with volume " + preferedVolume);
				audioManager.playSoundEffect(fx, preferedVolume);
			} else {
				LogUtil.d("Devices is muted. No sounds on key-pressed.");
			}
		}
	}

	// TouchType specific method (updates internal stats, persistent data, dynamic LMs,...)
	private void finishComposing() {
		// The statistics are saved under keys taken from resources every time the window hides.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();

		editor.putInt(getResources().getString(R.string.stats_entered_characters), touchTypeStats.getEnteredCharacters());
		editor.putInt(getResources().getString(R.string.stats_key_strokes), touchTypeStats.getKeyStrokes());
		editor.commit();

		// Update the dynamic LMs
		if (predictionOn) {
			// The whole editor text goes to the dynamic LMs with "^" in front, plus a space when
			// the text is not empty: "Hi there" becomes "^ Hi there", and empty text becomes "^".
			if (getTouchTypeExtractedText().getExtractedText() != null) {
				String bufferString = getTouchTypeExtractedText().getExtractedText().toString();
				String space = "";

				if (bufferString.length() > 0 ) {
					space = " ";
				}
				predictor.updateDynamicLMs("^" + space + bufferString);
			}
		}
	}

	// Just to be sure that we persist any changes to user files.
	@Override
	public void onDestroy() {
		// The dynamic LMs are written out only when the SD card is present.
		super.onDestroy();

		// We have to unregister the listener
		SDCardBroadcastReceiver.unRegisterListener(cardListener);

		// We have to persist the lms (if any) when the keyboard is closed forever
		if(sdCardIsPresent())
			predictor.writeDynamicLMs();
	}

	// Swap the contents of the editor
	private void swapText(int beforeLength, int afterLength, String newText,
			int cursorPosition) {
		InputConnection ic = getCurrentInputConnection();

		if (ic != null) {
			ic.beginBatchEdit();
			// Per InputConnection, the first count is deleted before the cursor and the second
			// after it; the batch makes the delete and the commit one edit.
			ic.deleteSurroundingText(beforeLength, afterLength);
			ic.commitText(newText, cursorPosition);
			ic.endBatchEdit();
			// The composing buffer is cleared and shift is re-checked, since the new text may have
			// ended a sentence.
			composing.setLength(0);
			updateShiftKeyState();
		}
	}

	// This method returns the current text of the editor
	private TouchTypeExtractedText getTouchTypeExtractedText() {
		TouchTypeExtractedText ret;
		InputConnection curIc = getCurrentInputConnection();
		// One shared instance is refilled from the editor on every call, so each call re-queries
		// the editor.
		ret = TouchTypeExtractedText.getInstance();
		ret.setExtractedText(curIc.getExtractedText(new ExtractedTextRequest(), 0));

		return ret;
	}

	// Removes the spaces before the cursor and inserts the punctuation mark,
	// followed by a space when swapping is enabled
	private void swapPunctuationAndSpace(String selectedText) {
		// Swap punctuation and space if necessary.
		if (swapPunctuationSpaceAfterStop) {
			int deleteSurroundingTextCount = 0;
			// Example: with "word  " and the cursor at 6, choosing '.' counts 2 spaces and deletes
			// them. With swapping on, ". " is committed to give "word. "; with swapping off, only
			// "." is committed.
			int index = getTouchTypeExtractedText().getCursorPosition();

			// Compute how many spaces we have to delete
			while (index > 0 && getTouchTypeExtractedText()
					.getExtractedText()
					.charAt(index - 1) == ' ') {
				deleteSurroundingTextCount++;
				index--;
			}
			swapText(deleteSurroundingTextCount, 0, selectedText + " ", 1);
		} else {
			// Do not swap
			int deleteSurroundingTextCount = 0;
			int index = getTouchTypeExtractedText().getCursorPosition();

			while (index > 0 && getTouchTypeExtractedText().getExtractedText()
					.charAt(index - 1) == ' ') {
				deleteSurroundingTextCount++;
				index--;
			}
			swapText(deleteSurroundingTextCount, 0, selectedText, 1);
		}
	}

	public void setInputViewKeyboard(TouchTypeKeyboard keyboard) {
		// Replaces the view's keyboard without changing curKeyboard.
		inputView.setKeyboard(keyboard);
	}

	public void activatePredictions() {
		// The flag is set before loadPredictor; if loading throws again, loadPredictor switches it
		// back off.
		predictionOn = true;
		loadPredictor();
		handleCandidateView();
	}

	public void deactivatePredictions() {
		// The keyboard is closed, ending the current word, before predictions are turned
		// off.
		this.handleClose();
		predictionOn = false;
	}
}
