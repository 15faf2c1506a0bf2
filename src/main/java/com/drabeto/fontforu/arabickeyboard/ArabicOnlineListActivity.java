/*
 * Shows a grid of apps through ArabicImageAdapter and sends a tap to the market page of the app
 * whose package sits at the tapped position in ArabicConstantValue.apppackagenamelist.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid of the publisher's other apps that ArabicBootActivity loaded; a tap opens the app's market
 * page.
 */
public class ArabicOnlineListActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arabic_online_list);
		GridView grid = findViewById(R.id.gridView1);
		grid.setAdapter(new ArabicImageAdapter());
		grid.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the package list directly, so the grid has to list apps in that
		// list's order.
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + ArabicConstantValue.apppackagenamelist.get(position))));
	}
}
