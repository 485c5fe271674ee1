/*
 * Drives the bulb and colour light screens with made-up touches and the colour picker dialog.
 * swipe sends down, move and up events, so equal start and end points make a tap. pick touches the
 * palette at a fraction of its size, where ColorPickerDialog turns x into hue and y into a fade to
 * white, then clicks select. The chosen colour is read back from default preferences.
 */
package com.jt.Flashlight_Lite;

import static com.jt.Flashlight_Lite.FlashlightTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The bulb and colour screens: brightness flings and the colour picker's tap. */
@RunWith(RobolectricTestRunner.class)
public class BulbAndColorLightTest {

	static void swipe(View view, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** Taps the bottom area of a light screen, which opens the colour picker, and picks. */
	static void pickColor(View screen, float x, float y) {
		// Equal points make this a tap, 50 px above the bottom edge, where the screen opens the
		// picker.
		swipe(screen, 250, screen.getHeight() - 50, 250, screen.getHeight() - 50);
		pick(x, y);
	}

	/** Touches the open picker's palette at (x, y), given as fractions of its size, and
	 *  selects that colour. */
	static void pick(float x, float y) {
		// The picker is shown through the main looper, so the looper must run before the latest
		// dialog can be fetched.
		shadowOf(Looper.getMainLooper()).idle();
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		View palette = picker.findViewById(R.id.colorpickerview);
		swipe(palette, x * palette.getWidth(), y * palette.getHeight(), x * palette.getWidth(), y * palette.getHeight());
		picker.findViewById(R.id.Btnselectcolor).performClick();
		assertFalse(picker.isShowing());
	}

	static int stored(String key) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, 0);
	}

	@Test
	public void bulbBrightnessStaysWithin20And255AndThePickedColourIsStoredAndShown() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("bulblightbg", Color.MAGENTA).commit();
		Flashlight activity = open(R.id.btnbulblight);
		BulbBGColorView background = (BulbBGColorView) activity.findViewById(R.id.RelativeLayout01);
		BulbLightOverlay light = (BulbLightOverlay) activity.findViewById(R.id.Imagradient);
		assertEquals(Color.MAGENTA, background.mColor);

		// An upward drag from 400 to 20 drives brightness down to its floor of 20; two full
		// downward drags then reach the ceiling of 255.
		swipe(light, 50, 400, 50, 20);
		assertEquals(20, light.alpha);
		swipe(light, 50, 20, 50, 400);
		swipe(light, 50, 20, 50, 400);
		assertEquals(255, light.alpha);

		// The top-left corner gives hue 0 at full saturation, which is pure red.
		pickColor(light, 0, 0);
		assertEquals(Color.RED, stored("bulblightbg"));
		assertEquals(Color.RED, background.mColor);
		activity.findViewById(R.id.widgetbtn).performClick();
	}

	@Test
	public void colourLightShowsItsStoredColourAndOnlyLeftEdgeFlingsChangeBrightness() {
		Flashlight activity = open(R.id.btncolorlight);
		ColorLightView light = (ColorLightView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Color.GREEN, light.mColor);

		// A drag at x 250 leaves alpha at 180. Only the drag at x 50 lowers it, by 255 / height
		// per pixel, so 100 pixels take off about 25500 / height, with 1 allowed for rounding.
		swipe(light, 250, 400, 250, 20);
		assertEquals(180, light.alpha);
		swipe(light, 50, 400, 50, 300);
		assertEquals(180 - (int) (255f / light.getHeight() * 100), light.alpha, 1);

		// Halfway across at the top gives hue 180 at full saturation, pure cyan.
		pickColor(light, 0.5f, 0);
		assertEquals(Color.CYAN, stored("colorlightbg"));
		assertEquals(Color.CYAN, light.mColor);
		activity.findViewById(R.id.widgetbtn).performClick();
	}
}
