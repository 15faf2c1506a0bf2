/*
 * Shows the bundled keyboard themes as a list of previews and saves the one the user taps.
 * onCreate loads an interstitial and a banner ad, picks row padding from the screen width, sets up
 * the shared ImageLoader, and fills two lists of asset URIs: one from the themes folder and one
 * from the background folder. CustomAdapter pairs those two lists by position. A tap stores the
 * position in the default preferences, may render the matching background into a PNG in internal
 * storage, and returns the position to the caller. The menu button opens a popup for preview,
 * sharing and rating, and back shows the interstitial first when one has loaded.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The activity registers itself as the list's click listener in onCreate, so onItemClick below
 * handles taps on theme rows.
 */
public class ArabicApplyKeypadTheme extends Activity implements AdapterView.OnItemClickListener {

	Button moreThemes;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	DisplayImageOptions options;
	ArrayList<String> gridArray = new ArrayList<String>();
	ArrayList<String> themeArray = new ArrayList<String>();
	String[] names, themenames;
	ListView lv;

	int pad;
	/**
	 * Vertical padding in pixels above and below each preview row, chosen by screen width in
	 * onCreate.
	 */
	int padding;
	boolean tmpflg;
	int h;
	/**
	 * Created in onCreate, so it exists before any back press reaches onBackPressed.
	 */
	private InterstitialAd iad;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(iad!=null)
			iad.setAdListener(null);
	}

	@Override
	public void onBackPressed() {

		// With a loaded ad, back only shows the ad, and the activity stays open until the
		// listener's onAdClosed finishes it.
		if(iad.isLoaded()) {
			iad.show();
					} 
		else
		{
			finish();
			// When tmpflg is set, leaving also reopens ArabicStartingActivity, with CLEAR_TOP
			// closing any activities stacked above an existing instance of it.
			if (tmpflg) {
				Intent newIntent = new Intent(this,ArabicStartingActivity.class);
				newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newIntent);
			}
			// Only without an ad; with one, onAdClosed below finishes.
			super.onBackPressed();
		}
		// The listener is attached on every back press, after show(), and replaces any earlier
		// one. Its onAdClosed repeats the no-ad exit path.
		iad.setAdListener(new AdListener() {
			public void onAdOpened() {
				super.onAdOpened();
			} 

			public void onAdClosed() {	
				finish();
				if(tmpflg) {
					Intent newIntent = new Intent(ArabicApplyKeypadTheme.this,ArabicStartingActivity.class);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(newIntent);
				}
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arabic_applytheme_activity);

		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.admobentry));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(adRequest);
		
		// sizes depending on screen width
		if (ArabicUtils.w < 480) 
		{
			padding = 5;
			pad = 5;
			h = 197;
		} 
		else 
		{
			if (ArabicUtils.w < 700) 
			{
				padding = 7;
				pad = 5;
				h = 290;
			} 
			else
			{
				padding = 12;
				pad = 6;
				h = 430;
			}
		}
		moreThemes = findViewById(R.id.morethemebtn1);
		moreThemes.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// isloadcomplete is set by the background fetch started in ArabicBootActivity.
				// Until it is true, the button only shows a toast instead of opening the online
				// list.
				if (ArabicConstantValue.isloadcomplete == true) {
					Intent flgIntent = new Intent(ArabicApplyKeypadTheme.this,
							ArabicOnlineListActivity.class);
					// This activity finishes after starting the online list, so back from that
					// list does not return here.
					flgIntent.putExtra("flgbool", false);
					startActivity(flgIntent);
					finish();
				} 
				else {
					// Offline with dataload true means the earlier fetch finished without
					// throwing, and this is reported as a server problem. Otherwise the user is
					// asked to connect, and online means the fetch may still be running.
					if (!ArabicOnline.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
						if (ArabicUtils.dataload)
							Toast.makeText(getApplicationContext(),
									"Server Not Responding", Toast.LENGTH_LONG)
									.show();
						else
							Toast.makeText(getApplicationContext(),
									"Please connect to Internet",
									Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), "Please wait",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();
		// This must run before CustomAdapter calls displayImage, because the ImageLoader singleton
		// has to be initialised before use.
		initImageLoader(getApplicationContext());
		
		// Plain colours show for an empty address and a failed load.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(new ColorDrawable(0xff00ff00))
				.showImageOnFail(new ColorDrawable(0xff000000))
				.cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		try {
			names = getImageNames("themes");
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < names.length; i++) 
		{
			gridArray.add("assets://themes/" + names[i]);
		}

		try {
			// Index i here is the background drawn behind preview i, and setDefaultPhoto lists
			// this folder again and uses the same index.
			themenames = getImageNames("background");
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < themenames.length; i++) 
		{
			themeArray.add("assets://background/" + themenames[i]);
		}

		lv = findViewById(R.id.listView1);
		// The adapter reads gridArray, themeArray, padding and options from this activity, so all
		// of them must be filled before setAdapter.
		CustomAdapter adapter = new CustomAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		Button menu = findViewById(R.id.btnpreview);
		menu.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The popup is anchored below moreThemes, not under the menu button that was
				// tapped.
				openPopupMenu(ArabicApplyKeypadTheme.this, moreThemes);
			}
		});
	}

	//manu popup box dialog
	String[] arr = { "Preview", "Tell your friend", "Rate Us" };
	/**
	 * Items are matched by position, so reordering arr means changing the switch cases as well: 0
	 * is Preview, 1 is share and 2 is rate. The window is focusable and is given a background
	 * drawable, which lets back and outside touches dismiss it.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, Button btn) {

		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.arabic_popup, null);
		final ListView ls = layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.arabic_menu_list_items,R.id.textdata,arr));

		final PopupWindow mDropdown = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btn, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

		ls.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) 
			{
				switch (pos) {
				case 0:
		
						// Opens ArabicPreviewActivity with previewflg set to true, while this
						// activity stays open underneath.
						Intent previewThemes = new Intent(ArabicApplyKeypadTheme.this,ArabicPreviewActivity.class);
						previewThemes.putExtra("previewflg", true);
						startActivity(previewThemes);
						mDropdown.dismiss();
					break;
					
				case 1:
                    // Tell friends
                	try {
                    // Builds a plain-text share with the app name as subject and a Play Store web
                    // link made from the package name. Any exception is swallowed, and the popup
                    // still closes.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux +"https://play.google.com/store/apps/details?id="+context.getPackageName()+" \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Choose one"));
                	}
                	catch(Exception e) {}
                    mDropdown.dismiss();
                    break;
                    
                    
				case 2:
			
						Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(goToMarket);
							}
						catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="
											+ context.getPackageName())));
							}
					
					mDropdown.dismiss();
					break;
					
				default:
					break;
				}
			}
		});
	}

	 private void openMarketPage(String pname) {
         Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setData(Uri.parse("market://details?id="+pname));
         startActivity(intent);
     }
	
	private String[] getImageNames(String folderName) throws IOException 
	{
		// Lists the entries directly under the asset folder, returning an empty array for an empty
		// folder.
		return getAssets().list(folderName);
	}

	/**
	 * Configures the ImageLoader singleton: worker threads run two levels below normal priority,
	 * memory keeps one size per image, and disc files are named by an MD5 of the URI. LIFO order
	 * loads the most recently requested images first, which favours rows just scrolled into view.
	 */
	public static void initImageLoader(Context context)
	{
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The order of steps matters. The choice is committed synchronously and the image is written
	 * if needed, and only then is the result set and the activity finished. Tapping row 3 stores
	 * theme_no 3 and returns selected 3.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		edit.putInt("theme_no", position);
		edit.commit();

		if (ArabicUtils.savephoto == false) 
			setDefaultPhoto(position);

		Intent it = new Intent();
		it.putExtra("selected", position);
		setResult(RESULT_OK, it);
		finish();
	}

	private void setDefaultPhoto(int position)
 	{		
		// Renders background number position at exactly screen width by keyboard height into
		// keyboard_image.png in internal storage, replacing any earlier file.
		File file = new File(getFilesDir()+ "/keyboard_image.png");
		try 
		{
			// Opening and closing the asset first confirms it can be opened before any decoding
			// starts.
			getAssets().open("background/"+ getAssets().list("background")[position]).close();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only pass reads width and height without allocating pixels.
			// calculateInSampleSize then picks a subsampling factor against the target size, and a
			// factor of 2 would decode at half width and half height.
			opts.inJustDecodeBounds = true;
			InputStream in = getAssets().open("background/"+ getAssets().list("background")[position]);
			BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), opts);
			in.close();
			opts.inSampleSize = ArabicUtils.calculateInSampleSize(opts, ArabicUtils.w, (int) getResources().getDimension(R.dimen.keyboard_height));
			opts.inJustDecodeBounds = false;
			in = getAssets().open("background/"+ getAssets().list("background")[position]);
			// The subsampled bitmap is stretched to exactly ArabicUtils.w by keyboard_height,
			// ignoring aspect ratio, with filtering off.
			Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in,new Rect(0, 0, 0, 0), opts),ArabicUtils.w, (int) getResources().getDimension(R.dimen.keyboard_height), false);
			in.close();
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 does not change the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
 		} 
		catch (IOException e)
		{
			// On an IOException only a toast is shown, and onItemClick still stores and returns
			// the selection.
			Toast.makeText(getApplicationContext(), "Exception", 5000).show();
		}
 	}
	
	//gridview previewlist design and theme set
	class CustomAdapter extends BaseAdapter
	{		
		/**
		 * The adapter has one row per themes asset. getItem returns that row's URI and getItemId
		 * returns its position.
		 */
		public int getCount() { 
			return gridArray.size();
		}

		public Object getItem(int position) {
			return gridArray.get(position);
		}

		public long getItemId(int position) { 
			return position;
		}

		/**
		 * Builds a new view tree on every call. llout adds the row padding and rl2 is full width
		 * and keyboard_height tall. rl1 carries the preview background with side margins, and rl
		 * is the centred, preview-sized frame.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LinearLayout llout = new LinearLayout(getApplicationContext());
			llout.setPadding(0, padding, 0, padding);
			
			final RelativeLayout rl = new RelativeLayout(getApplicationContext());
		    final RelativeLayout rl1 = new RelativeLayout(getApplicationContext());
			RelativeLayout rl2 = new RelativeLayout(getApplicationContext());
			rl2.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.keyboard_height)));
			rl1.setBackgroundResource(R.drawable.preview_background);
			rl.setGravity(Gravity.CENTER);
			final ImageView iv = new ImageView(getApplicationContext());
			final ImageView ivtheme = new ImageView(getApplicationContext());

			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ivtheme.setScaleType(ImageView.ScaleType.FIT_XY);
			
		
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.preview_width),(int) getResources().getDimension(R.dimen.preview_height));
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			param.setMargins((int) getResources().getDimension(R.dimen.preview_margin_left), (int) getResources().getDimension(R.dimen.preview_margin_top), (int) getResources().getDimension(R.dimen.preview_margin_right), (int) getResources().getDimension(R.dimen.preview_margin_bottom));
			param1.setMargins((int) getResources().getDimension(R.dimen.preview_left_right_margin), 0,(int) getResources().getDimension(R.dimen.preview_left_right_margin), 0);
			rl.setLayoutParams(param);
			rl1.setLayoutParams(param1);
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			ivtheme.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			
			
			//button image setting
			ImageLoader.getInstance().displayImage(gridArray.get(position), iv,options, new ImageLoadingListener() 
			{
												
				public void onLoadingStarted(String imageUri, View view) {}
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}

				
				// Fades the key image in once its bitmap arrives. A failed load keeps the fail
				// colour from options with no animation.
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) 
				{
					Animation anim = AnimationUtils.loadAnimation(ArabicApplyKeypadTheme.this,android.R.anim.fade_in);				
					view.setAnimation(anim);
					anim.start();

				}

				public void onLoadingCancelled(String imageUri, View view) {}
			});
			
			//background design for key layout
			ImageLoader.getInstance().displayImage(themeArray.get(position),ivtheme, options,new ImageLoadingListener()
			{
								
				public void onLoadingStarted(String imageUri, View view) {}

				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}

				// The same fade is applied to the background layer, and the two layers load
				// independently, so they may appear in either order.
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
				{
					Animation anim = AnimationUtils.loadAnimation(ArabicApplyKeypadTheme.this,android.R.anim.fade_in);				
					view.setAnimation(anim);
					anim.start();
				}
				public void onLoadingCancelled(String imageUri, View view) {}
										
			});
			
			// The order of addView sets the drawing order: the background goes in first, so the
			// key image drawn after it sits on top. FIT_XY stretches both images to fill rl.
			rl.addView(ivtheme);
			rl.addView(iv);
			rl1.addView(rl);
			rl2.addView(rl1);
			llout.addView(rl2);
			
			return llout;
		}
	}
}
