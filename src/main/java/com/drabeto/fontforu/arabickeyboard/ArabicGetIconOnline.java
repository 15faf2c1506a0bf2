/*
 * Fetches the app lists through ArabicURLfind, drops this app's own package and any package
 * already installed, then builds one icon URL per remaining package into
 * ArabicConstantValue.imageListi. It returns false only when one of the three lists arrives empty.
 * ArabicBootActivity calls doInBackground directly on its own thread, and the method reads
 * PACKAGE_NAME and packages, which must be set beforehand.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

public class ArabicGetIconOnline extends AsyncTask<Void, Void, Boolean> {

	
 @Override
 public Boolean doInBackground(Void... params) {
		
	 ArabicURLfind ourlsearch = new ArabicURLfind();
		ArabicConstantValue.appnamelist = ourlsearch.get_app_name_list();
		ArabicConstantValue.appdesclist = ourlsearch.get_app_packagename_desc_list();
		ArabicConstantValue.apppackagenamelist = ourlsearch.get_app_packagename_list();

		if (ArabicConstantValue.appnamelist.size() != 0
				&& ArabicConstantValue.appdesclist.size() != 0
				&& ArabicConstantValue.apppackagenamelist.size() != 0) {
			for (int i = 0; i < ArabicConstantValue.apppackagenamelist.size(); i++) {
				if (ArabicConstantValue.PACKAGE_NAME != null
						&& ArabicConstantValue.PACKAGE_NAME.equals(ArabicConstantValue.apppackagenamelist.get(i))) {
					ArabicConstantValue.apppackagenamelist.remove(i);
					ArabicConstantValue.appnamelist.remove(i);
					ArabicConstantValue.appdesclist.remove(i);
					// Stepping i back after a removal re-checks the same index, which now holds
					// the next entry. With [a, own, b], removing own at index 1 sets i to 0, and
					// the loop moves on to b at index 1.
					i--;
				} else {
					for (ApplicationInfo packageInfo : ArabicConstantValue.packages) {
						// Package names are matched case-insensitively, and the break stops the
						// scan once the entry has been removed.
						if (packageInfo.packageName
								.equalsIgnoreCase(ArabicConstantValue.apppackagenamelist
										.get(i))) {
							ArabicConstantValue.apppackagenamelist.remove(i);
							ArabicConstantValue.appnamelist.remove(i);
							ArabicConstantValue.appdesclist.remove(i);
							i--;
							break;
						}
					}
				}
			}
		} else {
			return false;
		}
		
		
		
		ArabicConstantValue.imageListi = new String[ArabicConstantValue.apppackagenamelist
				.size()];
		for (int i = 0; i < ArabicConstantValue.apppackagenamelist.size(); i++) {
			// Each icon URL is a fixed base path plus the package name and .png, so imageListi[i]
			// pairs with apppackagenamelist[i].
			ArabicConstantValue.imageListi[i] = "https://www.appsource.example/applist/appicons/list/"
					+ ArabicConstantValue.apppackagenamelist.get(i) + ".png";

		}
		
		return true;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	

}
