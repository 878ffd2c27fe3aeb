/*
 * Test host: plays the part of the phone around the app. It resets the app's singletons for each
 * test, binds the real TouchTypeSoftKeyboard to an EditText as the input method manager would
 * (window token, startInput, showWindow, onUpdateSelection after each edit), installs the model
 * word lists of stubs/models, serves the model zips over HTTP on the download.url port, and runs
 * the main looper until background work has reached it.
 */
package com.cynelor;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.EditText;

import com.cynelor.broadcasts.SDCardBroadcastReceiver;
import com.cynelor.context.ApplicationExceptionHandler;
import com.cynelor.download.DownloadTools;
import com.cynelor.keyboard.LatinKey;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.view.CandidateButtonViewGroup;
import com.cynelor.predictor.FluencyAPIAdapter;
import com.cynelor.preferences.TouchTypePreferences;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

public class KeyboardHost {

	public static final String MODELS_FOLDER = Reflect.get(DownloadTools.class, null, "MAIN_FOLDER") + "/models/";

	/** The system's side of InputMethodService.requestHideSelf: hiding the window when asked. */
	private static final Class<?> PRIVILEGED_OPERATIONS = Reflect.type("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");

	public final TouchTypeSoftKeyboard service;
	public final EditText field;

	/** Fresh app state: statics back to their first values, external storage empty. */
	public static void reset() {
		com.cynelor.context.Context.getInstance().setCurrentContext(RuntimeEnvironment.getApplication());
		Reflect.set(TouchTypePreferences.class, "instance", Reflect.create(TouchTypePreferences.class));
		Reflect.set(FluencyAPIAdapter.class, "instance", Reflect.create(FluencyAPIAdapter.class));
		Reflect.set(TouchTypeSoftKeyboard.class, "_instance", null);
		Reflect.set(ApplicationExceptionHandler.class, "instance", null);
		((List<?>) Reflect.get(SDCardBroadcastReceiver.class, null, "listeners")).clear();
		LatinKey.UPPERCASE = false;
		delete(new File(MODELS_FOLDER).getParentFile());
	}

	/** Copies stubs/models/<dir> into the models folder under the name and selects it. */
	public static void installModel(String name, String dir) throws Exception {
		File folder = new File(MODELS_FOLDER + name);
		folder.mkdirs();
		for (File file : new File("stubs/models/" + dir).listFiles()) {
			Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
		}
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("language_selection_num", name + " ").commit();
		TouchTypePreferences.getInstance().setDirtyAll();
	}

	/** Starts the service and shows it on a new text field of the given input type. */
	public KeyboardHost(int inputType) {
		service = Robolectric.setupService(TouchTypeSoftKeyboard.class);
		ActivityController<Activity> editor = Robolectric.buildActivity(Activity.class).setup();
		field = new EditText(editor.get());
		field.setInputType(inputType);
		editor.get().setContentView(field);
		field.requestFocus();
		editor.windowFocusChanged(true);
		EditorInfo editorInfo = new EditorInfo();
		InputMethodService.InputMethodImpl inputMethod =
				(InputMethodService.InputMethodImpl) service.onCreateInputMethodInterface();
		Reflect.call(service.getWindow(), "setToken", IBinder.class, new Binder());
		Reflect.call(Reflect.get(InputMethodService.class, service, "mPrivOps"), "set", PRIVILEGED_OPERATIONS,
				Proxy.newProxyInstance(PRIVILEGED_OPERATIONS.getClassLoader(), new Class<?>[] {PRIVILEGED_OPERATIONS},
						(proxy, method, arguments) -> {
							if (method.getName().equals("hideMySoftInput")) {
								service.hideWindow();
							}
							for (Object argument : arguments == null ? new Object[0] : arguments) {
								if (argument instanceof CompletableFuture) {
									((CompletableFuture<?>) argument).complete(null);
								}
							}
							return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
						}));
		inputMethod.startInput(field.onCreateInputConnection(editorInfo), editorInfo);
		service.showWindow(true);
		service.onStartInputView(editorInfo, false);
	}

	/** Presses a key of the on-screen keyboard and reports the new selection, as the system does. */
	public void key(int code) {
		int before = field.getSelectionEnd();
		String text = text();
		service.onPress(code);
		service.onKey(code, new int[] {code});
		service.onRelease(code);
		ShadowLooper.idleMainLooper();
		if (before != field.getSelectionEnd() || !text.equals(text())) {
			selectionChanged(before);
		}
	}

	public void type(String keys) {
		for (char c : keys.toCharArray()) {
			key(c);
		}
	}

	public void selectionChanged(int before) {
		ShadowLooper.idleMainLooper();
		service.onUpdateSelection(before, before, field.getSelectionStart(), field.getSelectionEnd(), -1, -1);
	}

	public String text() {
		ShadowLooper.idleMainLooper();
		return field.getText().toString();
	}

	public CandidateButtonViewGroup strip() {
		return (CandidateButtonViewGroup) Reflect.get(TouchTypeSoftKeyboard.class, service, "candidateView");
	}

	public String candidates() {
		CandidateButtonViewGroup strip = strip();
		return strip.getLeftButton().getText() + "|" + strip.getMiddleButton().getText() + "|"
				+ strip.getRightButton().getText();
	}

	/** Waits for the models the predictor loads in the background, then refreshes the strip. */
	public void awaitModels() {
		awaitLoader();
		selectionChanged(field.getSelectionEnd());
	}

	public static void awaitLoader() {
		Thread loader = (Thread) Reflect.get(FluencyAPIAdapter.class, FluencyAPIAdapter.getInstance(), "heavyLoader");
		try {
			while (loader != null) {
				loader.join(10000);
				Thread next = (Thread) Reflect.get(FluencyAPIAdapter.class, FluencyAPIAdapter.getInstance(), "heavyLoader");
				loader = next == loader ? null : next;
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds, for work that other threads post to it. */
	public static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Serves target/models (the zips of stubs/models) on localhost:8765, or one error status for all. */
	public static HttpServer serveModels(int errorStatus) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
		server.createContext("/", exchange -> {
			File file = new File(System.getProperty("models.dir"), exchange.getRequestURI().getPath());
			if (errorStatus != 0 || !file.isFile()) {
				exchange.sendResponseHeaders(errorStatus != 0 ? errorStatus : 404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** The first view of the type under view whose text starts with the given one (any, if null). */
	public static <T extends View> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().startsWith(text))) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Reaches the private members that the tests reset or read. */
	public static class Reflect {
		public static Object get(Class<?> type, Object target, String name) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		static void set(Class<?> type, String name, Object value) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		static Object create(Class<?> type) {
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				return constructor.newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		static Class<?> type(String name) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		public static Object call(Object target, String name, Class<?> parameter, Object argument) {
			try {
				Method method = target.getClass().getDeclaredMethod(name, parameter);
				method.setAccessible(true);
				return method.invoke(target, argument);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
