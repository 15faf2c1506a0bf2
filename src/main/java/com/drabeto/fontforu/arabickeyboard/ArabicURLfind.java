package com.drabeto.fontforu.arabickeyboard;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs the SOAP fetchers in the calling thread. Each list is null when its fetch failed.
 */
public class ArabicURLfind {

	/**
	 * doInBackground is called directly, not as a task, so the caller's thread waits for the
	 * fetch.
	 */
	public ArrayList<String> get_app_name_list() {
		return toList(new getAppNameList().doInBackground());
	}

	public ArrayList<String> get_app_packagename_desc_list() {
		return toList(new get_app_packagename_desc_list().doInBackground());
	}

	public ArrayList<String> get_app_packagename_list() {
		return toList(new getAppPackagename_list().doInBackground());
	}

	private static ArrayList<String> toList(String[] values) {
		// A failed fetch stays null rather than an empty list, so callers can tell the two apart.
		return values == null ? null : new ArrayList<String>(Arrays.asList(values));
	}
}
