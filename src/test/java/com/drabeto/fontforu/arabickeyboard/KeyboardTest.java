/*
 * Robolectric tests that drive ArabicSoftKeyboard as the system would: the preview screen's
 * focused field gives an input connection, the service starts input on it and shows its window,
 * and touches go to the centres of keys looked up by code. They check typing, delete and done, the
 * key preview popup, and that a theme picked in ArabicApplyKeypadTheme reaches the view's paint
 * and background.
 */
package com.drabeto.fontforu.arabickeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    EditText field;
    ArabicKeyboardView view;

    /** Binds the keyboard to the preview screen's field and shows its input view, as the system does. */
    void bindToPreviewField() {
        ArabicPreviewActivity preview = Robolectric.buildActivity(ArabicPreviewActivity.class).setup().get();
        field = preview.findViewById(R.id.editText1);
        assertTrue(field.hasFocus());
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        // startInput on the service's input-method interface below hands it the field's
        // connection, which onKey then reads through getCurrentInputConnection.
        ArabicSoftKeyboard keyboard = Robolectric.buildService(ArabicSoftKeyboard.class).create().get();
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(connection, info);
        keyboard.setInputView(keyboard.onCreateInputView());
        // The window gets a token by reflection because show() needs one and nothing else gives it
        // one here.
        callInstanceMethod(keyboard.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        keyboard.getWindow().show();
        view = keyboard.keyboardView;
        ((View) view.getParent()).setVisibility(View.VISIBLE);
        // The parent is made visible above so this idle pass lays the view out with a real size;
        // Bitmap.createBitmap below throws on a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Sends the event to the centre of every key whose first code matches; a code with no key
     * sends nothing.
     */
    void touch(int action, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                long now = SystemClock.uptimeMillis();
                view.onTouchEvent(MotionEvent.obtain(now, now, action, key.x + key.width / 2, key.y + key.height / 2, 0));
            }
        }
    }

    @Test
    public void typingFillsTheFocusedFieldAndDonePerformsItsAction() {
        bindToPreviewField();
        List<Integer> actions = new ArrayList<Integer>();
        field.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        // 1587, 1604, 1575 and 1605 are typed as characters, 32 adds a space, 1576 is typed and
        // then removed by -5 (KEYCODE_DELETE), and -4 (KEYCODE_DONE) fires one editor action, so
        // the field ends with four letters and a space.
        for (int code : new int[] { 1587, 1604, 1575, 1605, 32, 1576, -5, -4 }) {
            touch(MotionEvent.ACTION_DOWN, code);
            touch(MotionEvent.ACTION_UP, code);
        }
        assertEquals("سلام ", field.getText().toString());
        assertEquals(1, actions.size());
    }

    @Test
    public void aPressShowsTheKeyPreviewAndAReleaseHidesIt() {
        bindToPreviewField();
        touch(MotionEvent.ACTION_DOWN, 1604);
        assertTrue(view.popup.isShowing());
        assertEquals("ل", ((TextView) view.popup.getContentView()).getText().toString());
        touch(MotionEvent.ACTION_UP, 1604);
        // The release leaves popup null, not just hidden.
        assertNull(view.popup);
    }

    @Test
    public void theThemePickedInThePickerReachesTheKeyboard() {
        ArabicStartingActivity home = Robolectric.buildActivity(ArabicStartingActivity.class).setup().get();
        home.findViewById(R.id.btnthemes).performClick();
        ArabicApplyKeypadTheme picker = Robolectric.buildActivity(ArabicApplyKeypadTheme.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ((ListView) picker.findViewById(R.id.listView1)).performItemClick(null, 3, 3);

        // Binding after the pick makes onCreateInputView read the theme number that the pick
        // saved.
        bindToPreviewField();
        assertEquals(Color.parseColor("#393D3C"), view.newpaint.getColor());
        // The background decoded from keyboard_image.png is exactly as wide as the screen width
        // home recorded.
        assertEquals(ArabicUtils.w, ((BitmapDrawable) view.getBackground()).getBitmap().getWidth());
    }
}
