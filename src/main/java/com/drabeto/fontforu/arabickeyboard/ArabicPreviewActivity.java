package com.drabeto.fontforu.arabickeyboard;

import android.app.Activity;
import android.os.Bundle;

/**
 * A text field that takes focus, to try the chosen theme on the keyboard.
 */
public class ArabicPreviewActivity extends Activity {

	/**
	 * The layout's field takes focus on open; KeyboardTest binds the keyboard to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arabic_preview_activity);
	}
}
