/*
 * Answers the settings screen's dialogs the way a user would and tests what lands in default
 * preferences and the system settings. Each test starts on the settings screen, which opens under
 * mode 1. dialog clicks a button, drains the main looper and returns the newest alert dialog.
 * answer taps a list item before pressing a dialog button. Picked colours go through the shared
 * pick helper.
 */
package com.jt.Flashlight_Lite;

import static com.jt.Flashlight_Lite.BulbAndColorLightTest.pick;
import static com.jt.Flashlight_Lite.BulbAndColorLightTest.stored;
import static com.jt.Flashlight_Lite.FlashlightTest.await;
import static com.jt.Flashlight_Lite.FlashlightTest.open;
import static com.jt.Flashlight_Lite.LightScreensTest.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ToggleButton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen and its dialogs, answered as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	Flashlight activity;
	SharedPreferences prefs;

	@Before
	public void openSettings() {
		// btnpolicelight3 is the menu button that opens the settings screen.
		activity = open(R.id.btnpolicelight3);
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/** Clicks a settings button and returns the dialog it shows. */
	AlertDialog dialog(int button) {
		activity.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void answer(AlertDialog dialog, int item, int button) {
		// Tapping an item only selects it; nothing is stored until the button's handler runs on
		// the looper.
		shadowOf(dialog).clickOnItem(item);
		press(dialog, button);
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsOpenFromTheMenuWithTheDefaultLightButtonHidden() {
		assertEquals(1, prefs.getInt("CurentSelectedView", 0));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btndefaultlight).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lcdtimer).getVisibility());
	}

	@Test
	public void blinkTimeIsStoredOnOkOnlyAndPreselectedAndSetsTheWarningDelay() {
		prefs.edit().putInt("wlonofftime", 700).commit();
		AlertDialog blink = dialog(R.id.warninglightsetting);
		// A stored 700 ms preselects item 0, and tapping item 3 then pressing Cancel leaves 700 in
		// place.
		assertEquals(0, blink.getListView().getCheckedItemPosition());
		answer(blink, 3, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(700, prefs.getInt("wlonofftime", 0));
		// Ok without a tap keeps the time shown, not the one tapped before Cancel.
		press(dialog(R.id.warninglightsetting), AlertDialog.BUTTON_POSITIVE);
		assertEquals(700, prefs.getInt("wlonofftime", 0));

		// Item 1 stores 1000 ms, and the dialog opens with it checked the next time.
		answer(dialog(R.id.warninglightsetting), 1, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1000, prefs.getInt("wlonofftime", 0));
		assertEquals(1, dialog(R.id.warninglightsetting).getListView().getCheckedItemPosition());

		activity.findViewById(R.id.widgetbtn).performClick();
		activity.findViewById(R.id.btnsettings).performClick();
		View big = activity.findViewById(R.id.Imegwarninglight);
		await(() -> resId(big) == R.drawable.w_warning_light_off);
		long off = System.currentTimeMillis();
		await(() -> resId(big) == R.drawable.w_warning_light_on);
		// The warning screen now blinks at the stored 1000 ms, so going from off to on takes at
		// least 900 ms, leaving slack for timer granularity.
		assertTrue(System.currentTimeMillis() - off >= 900);
		activity.findViewById(R.id.widgetbtn).performClick();
	}

	@Test
	public void sirenToggleIsStoredAtOnce() {
		AlertDialog siren = dialog(R.id.policelightsetting);
		// The siren dialog's view is a single toggle, checked while policesirensound is unset, and
		// a click writes false at once without any dialog button.
		ToggleButton toggle = (ToggleButton) shadowOf(siren).getView();
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertFalse(prefs.getBoolean("policesirensound", true));
	}

	@Test
	public void colourButtonsStoreThePickedColourForTheirScreens() {
		activity.findViewById(R.id.colorlightsetting).performClick();
		// Halfway across the top of the palette is hue 180 at full saturation, cyan; the
		// bottom-left corner has zero saturation, white.
		pick(0.5f, 0);
		activity.findViewById(R.id.bulblightsetting).performClick();
		pick(0, 1);
		assertEquals(Color.CYAN, stored("colorlightbg"));
		assertEquals(Color.WHITE, stored("bulblightbg"));

		activity.findViewById(R.id.widgetbtn).performClick();
		activity.findViewById(R.id.btnbulblight).performClick();
		// The bulb screen reads its stored colour when it opens.
		assertEquals(Color.WHITE, ((BulbBGColorView) activity.findViewById(R.id.RelativeLayout01)).mColor);
		activity.findViewById(R.id.widgetbtn).performClick();
	}

	@Test
	public void screenTimeoutIsStoredAndWrittenToTheSystemSetting() throws Exception {
		AlertDialog timeout = dialog(R.id.lcdtimer);
		// Item 0 reads 15 Sec, and Ok with nothing tapped writes 15000 ms to SCREEN_OFF_TIMEOUT.
		assertEquals(0, timeout.getListView().getCheckedItemPosition());
		assertEquals("15 Sec", timeout.getListView().getAdapter().getItem(0).toString());
		// Ok without a tap keeps the time shown.
		press(timeout, AlertDialog.BUTTON_POSITIVE);
		assertEquals(15000, Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT));
		timeout = dialog(R.id.lcdtimer);
		// Item 3 gives 300000 ms, five minutes. It is stored both under screen_time and in the
		// system setting, and is preselected the next time the dialog opens.
		answer(timeout, 3, AlertDialog.BUTTON_POSITIVE);
		assertEquals(300000, prefs.getInt("screen_time", 0));
		assertEquals(300000, Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(3, dialog(R.id.lcdtimer).getListView().getCheckedItemPosition());
	}

	@Test
	public void defaultLightMapsTheChoiceToItsModeAndCancelReappliesTheStoredOne() {
		AlertDialog light = dialog(R.id.btndefaultlight);
		assertEquals(1, light.getListView().getCheckedItemPosition());
		// Choice 4 is stored as defaultlightsource 4 and maps to mode 2 in CurentSelectedView, the
		// mode the bulb button stores.
		answer(light, 4, AlertDialog.BUTTON_POSITIVE);
		assertEquals(4, prefs.getInt("defaultlightsource", 0));
		assertEquals(2, prefs.getInt("CurentSelectedView", 0));

		// The mode is changed behind the dialog's back; Cancel reapplies the stored choice 4 and
		// so puts mode 2 back.
		prefs.edit().putInt("CurentSelectedView", 1).commit();
		answer(dialog(R.id.btndefaultlight), 0, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(4, prefs.getInt("defaultlightsource", 0));
		assertEquals(2, prefs.getInt("CurentSelectedView", 0));
	}
}
