package com.drabeto.fontforu.arabickeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Keyboard view that draws the key labels itself with a theme colour and font, using its own popup
 * in place of the built-in preview.
 */
public class ArabicKeyboardView extends KeyboardView {

	/**
	 * Indexed by ArabicUtils.selectThemeNo, so it must keep as many entries as previewLayout (14).
	 */
	String[] colorData = { "#FFFFFFFF", "#FFFFFFFF", "#343434", "#393D3C",
			"#FFFFFFFF", "#FFFFFFFF", "#FFFFFFFF", "#FFFFFFFF", "#FFFFFFFF",
			"#FFFFFF", "#FFFFFF", "#64401A", "#B4165D", "#FFFFFFFF" };

	List<Key> keys = null;
	List<Key> totalkey = null;
	int x = 0;
	int y = 0;
	Typeface fontstyle = null;
	Paint newpaint = new Paint();
	PopupWindow popup = null;
	int[] previewLayout = { R.layout.keypad_prev, R.layout.keypad_prev1,
			R.layout.keypad_prev2, R.layout.keypad_prev3, R.layout.keypad_prev4,
			R.layout.keypad_prev5, R.layout.keypad_prev6, R.layout.keypad_prev7,
			R.layout.keypad_prev8, R.layout.keypad_prev9, R.layout.keypad_prev10,
			R.layout.keypad_prev11, R.layout.keypad_prev12, R.layout.keypad_prev13 };
	Context context;

	
	public ArabicKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Previews are turned off so only the popup from showPreviewPopup appears.
		setPreviewEnabled(false);
		init();
	}

	public ArabicKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setPreviewEnabled(false);
		init();
	}

	public ArabicKeyboardView(Context context) {
		super(context, null);
		this.context = context;
		setPreviewEnabled(false);
		init();
	}

	/*
	 * Initialization the fontstyle and textPaint.
	 */
	public void init() {
		// Language 0 loads the font file from assets; other languages use the default bold font.
		if (ArabicUtils.CurrentLang == 0) {
			fontstyle = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/" + ArabicUtils.fontFileName);
			newpaint.setTypeface(fontstyle);
		} else {
			newpaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		newpaint.setTextAlign(Align.CENTER);
		// The colour is read once here, so a change of theme takes effect only after init runs
		// again.
		newpaint.setColor(Color.parseColor(colorData[ArabicUtils.selectThemeNo]));
		newpaint.setStrokeWidth(0.3f);
		newpaint.setStyle(Paint.Style.FILL_AND_STROKE);

	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		keys = this.getKeyboard().getKeys();
		totalkey = this.getKeyboard().getKeys();
		// Keys without a label are skipped, so only text keys get drawn here.
		for (Key key : keys) {
			if (key.label != null) {
				switch (key.codes[0]) {
				case Keyboard.KEYCODE_DELETE:
					// Only delete repeats while held; every other labelled key is set not to
					// repeat.
					key.repeatable = true;
					break;
				case Keyboard.KEYCODE_SHIFT:
					key.repeatable = false;
					break;
				case -978903:
					key.repeatable = false;
					break;
				case Keyboard.KEYCODE_DONE:
					key.repeatable = false;
					break;
				case 32:
					key.repeatable = false;
					break;
				default:
					key.repeatable = false;
					if (key.label.toString().equals("?123")) {
						newpaint.setTextSize((int) getResources().getDimension(
								R.dimen.key123_text_size));
					} else if(key.label.toString().equals("sym")){
						newpaint.setTextSize((int) getResources().getDimension(
								R.dimen.keysym_text_size));
					} else {
						newpaint.setTextSize((int) getResources().getDimension(
								R.dimen.key_text_size));
					}
					String s =  key.label.toString();
					int x = key.x + (key.width / 2);
					// The text is centred horizontally with the centre alignment, and the baseline
					// is pushed below the middle by text_top_margin.
					int y = key.y + (key.height / 2)
							+ (int) getResources().getDimension(
									R.dimen.text_top_margin);
					canvas.drawText(s, x, y, newpaint);
					break;
				}
			}
		}
	}

	/*
	 * When the user press any key of keyboard then it finds the pressed key
	 * from total list of keys and call showPreviewPopup for showing preview of
	 * the selected key.
	 */
	public void onPressKey(int keyCode) {
		// Any open preview is closed first, so at most one popup shows at a time.
		dismissPreviewPopup();
		// The special keys listed here show no preview; every other code searches keys.
		switch (keyCode) {
		case Keyboard.KEYCODE_SHIFT:
			break;
		case Keyboard.KEYCODE_DELETE:
			break;
		case -978903:
			break;
		case Keyboard.KEYCODE_DONE:
			break;
		case 32: // for space 
			break;
		case -2830:
			break;
		case -2831:
			break;
		case -6002:
			break;
		case -6003:
			break;
		case -1762:
			break;
		case -1763:
			break;
		case -97890:
			break;
		case -9789001:
			break;
		case -972550:
			break;
		case -978901:
			break;
		case -978902:
			break;
		case -9789020:
			break;
		case -99255:
			break;
		case -97255:
			break;
		case -5000:
			break;

		default:
			// Iterate for getting the selected key to further show its
			// value
			for (Key key : keys) {
				if (key.codes[0] != keyCode)
					continue;
				showPreviewPopup(keyCode, key);
				break;
			}
		}
	}

	/*
	 * Method for showing preview for any pressed key
	 * 
	 * @param1 selected key value code
	 * 
	 * @param2 key of selected key from total list of keys
	 */
	@SuppressWarnings("deprecation")
	private void showPreviewPopup(int keyvalue, Key keyElem) {
		dismissPreviewPopup();

		// create popup for the first time.
		if (popup == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TextView tt = (TextView) inflater.inflate(
					previewLayout[ArabicUtils.selectThemeNo], null, false);

			// show pressing key text in preview popup
			tt.setText(keyElem.label.toString());
			if (ArabicUtils.CurrentLang == 0) {
				tt.setTypeface(fontstyle); // Font style
			} else {
				tt.setTypeface(Typeface.DEFAULT_BOLD);
			}
			if (popup == null) {
				popup = new PopupWindow(tt,
						(int) getResources().getDimension(
								R.dimen.show_preview_width),
						(int) getResources().getDimension(
								R.dimen.show_preview_height));
			}

			int previewXpos = keyElem.x
					+ (int) getResources().getDimension(R.dimen.show_preview_x); // X position
			int previewYpos = keyElem.y
					+ (int) getResources().getDimension(R.dimen.show_preview_y); // Y position

			// for showing popup at exact position
			popup.showAtLocation(ArabicUtils.commonView,
					Gravity.NO_GRAVITY, previewXpos, previewYpos);
		} else {
			dismissPreviewPopup(); // Closing preview view
		}
	}

	/*
	 * Method for closing preview window
	 */
	public void dismissPreviewPopup() {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}

	}
}
