/*
 * Holds process-wide static state shared between the activities and the background fetch. This
 * covers the server app lists and their icon URLs, the load flag, the installed packages, a
 * context, and the image loader with its display options. The private constructor keeps the class
 * from being instantiated, so every field is reached statically.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ArabicConstantValue {

	private ArabicConstantValue() {
	}

	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
		public static final String MENU_ITEMS = "com.nostra13.example.universalimageloader.MENU_ITEMS";
	}
	public static String[] IMAGES;
	public static String[] MENU_ITEMS;
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
	public static ArrayList<String> appnamelist;
	public static ArrayList<String> appdesclist;
	/**
	 * appnamelist, appdesclist and apppackagenamelist are parallel: index i in each describes the
	 * same app. ArabicGetIconOnline removes from all three together to keep them aligned.
	 */
	public static ArrayList<String> apppackagenamelist;
	public static boolean isloadcomplete = false;
	public static int next = 0;
	public static boolean flg_bottom_img = false;
	public static List<ApplicationInfo> packages;
	/**
	 * ArabicBootActivity stores itself here just before it finishes.
	 */
	public static Context mContext;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options;

	public static class variables{
	
		public static String APP_NAME="";

	public static void setappname(String _appname){
	     APP_NAME=_appname;
	}

	public static String getappname(){
	         return APP_NAME;
	}

	}
	public static String PACKAGE_NAME;
	public static String[] appnamelistbanner;
	public static String[] appdesclistbanner;
	public static String[] apppackagenamelistbanner;
	public static String[] imageListi;
	public static String[] imageListbanner;

}
