/*
 * Home screen that stores the screen width, starts ArabicBootActivity at once so the online list
 * loads in the background, and opens the theme picker for a result. The "selected" extra of that
 * result becomes ArabicUtils.selectThemeNo.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Home screen. It records the screen width, starts the online-list load and opens the theme
 * picker, whose pick becomes the keyboard's theme.
 */
public class ArabicStartingActivity extends Activity {

	static final int PICK_THEME = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arabic_starting_activity);
		// Stored before the picker can open; the picker makes the keyboard image this wide.
		ArabicUtils.w = getResources().getDisplayMetrics().widthPixels;
		startActivity(new Intent(this, ArabicBootActivity.class));

		Button themes = findViewById(R.id.btnthemes);
		themes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(ArabicStartingActivity.this, ArabicApplyKeypadTheme.class), PICK_THEME);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without data keeps the previous theme number.
		if (requestCode == PICK_THEME && resultCode == RESULT_OK && data != null)
			ArabicUtils.selectThemeNo = data.getIntExtra("selected", 0);
	}
}
