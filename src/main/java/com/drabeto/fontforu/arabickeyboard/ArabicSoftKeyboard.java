/*
 * Input method service that builds its view from the saved theme number and an optional background
 * image file, then turns key events into edits on the current input connection. onCreateInputView
 * must run before any key callback, since each one uses keyboardView, and it publishes the view
 * through ArabicUtils.commonView. A press asks the view for a key preview and a release dismisses
 * it; typed keys are committed, deleted or turned into the field's editor action in onKey.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputConnection;

import java.io.File;

/**
 * The Arabic soft keyboard: an ArabicKeyboardView in the theme that ArabicApplyKeypadTheme saved,
 * typing into the focused field.
 */
public class ArabicSoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	ArabicKeyboardView keyboardView;

	@Override
	public View onCreateInputView() {
		// The view reads the theme number when it is built, so it is set first.
		ArabicUtils.selectThemeNo = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme_no", 0);
		keyboardView = (ArabicKeyboardView) getLayoutInflater().inflate(R.layout.arabic_keyboard, null);
		keyboardView.setKeyboard(new Keyboard(this, R.xml.arabic_keys));
		File image = new File(getFilesDir(), "keyboard_image.png");
		// Without the file, the inflated layout's own background is kept.
		if (image.exists())
			keyboardView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(image.getPath())));
		ArabicUtils.commonView = keyboardView;
		keyboardView.setOnKeyboardActionListener(this);
		return keyboardView;
	}

	public void onPress(int primaryCode) {
		keyboardView.onPressKey(primaryCode);
	}

	public void onRelease(int primaryCode) {
		keyboardView.dismissPreviewPopup();
	}

	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		// With no bound field the key is dropped.
		if (ic == null)
			return;
		switch (primaryCode) {
		case Keyboard.KEYCODE_DELETE:
			// Deletes the one character before the cursor.
			ic.deleteSurroundingText(1, 0);
			break;
		case Keyboard.KEYCODE_DONE:
			// Performs the field's editor action instead of typing anything.
			sendDefaultEditorAction(false);
			break;
		default:
			// Every other code is committed as one char, so 1604, for instance, commits the
			// character with code point 1604; codes have to fit the 16-bit char range.
			ic.commitText(String.valueOf((char) primaryCode), 1);
			break;
		}
	}

	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null)
			ic.commitText(text, 1);
	}

	/**
	 * Swipes do nothing.
	 */
	public void swipeLeft() {
	}

	public void swipeRight() {
	}

	public void swipeDown() {
	}

	public void swipeUp() {
	}
}
