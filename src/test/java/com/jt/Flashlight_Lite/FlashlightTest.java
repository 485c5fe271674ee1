/*
 * Starts the Flashlight activity through its launcher intent and tests the first screen, the
 * options menu and the back key's exit prompt. The other test classes share launch, open and
 * await. open taps a menu button and drains the main looper. await polls a condition while
 * draining the looper, for work done on other threads.
 */
package com.jt.Flashlight_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start, the options menu and the back key. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {

	/** Starts Flashlight the way the launcher does, from the manifest's launcher entry. */
	static Flashlight launch() {
		// Resolving the launch intent from the package manager proves that the manifest's launcher
		// entry names Flashlight.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jt.Flashlight_Lite");
		assertEquals(Flashlight.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Flashlight.class, launcher).setup().get();
	}

	/** Starts Flashlight and taps a menu button, as a user opens a light screen. */
	static Flashlight open(int menuButton) {
		Flashlight activity = launch();
		activity.findViewById(menuButton).performClick();
		// Draining the main looper runs the work the click posted, so callers see the screen it
		// opens.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs the main looper until the condition holds; the light screens' loops run on their
	 *  own threads. */
	static void await(BooleanSupplier condition) {
		// Gives up after five seconds; between tries it sleeps 5 ms rather than spinning.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			LockSupport.parkNanos(5_000_000);
		}
	}

	@Test
	public void firstLaunchShowsTheMenuAndStartsTheAdStandIn() {
		Flashlight activity = launch();
		assertNotNull(activity.findViewById(R.id.btnwarninglight));
		// The widget button that returns to the menu stays hidden on the menu itself.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.widgetbtn).getVisibility());
		// The ad task runs on AsyncTask's own thread.
		await(() -> ShadowLog.getLogsForTag("AIR PUSH").stream()
				.anyMatch(l -> l.msg.contains("icon ad")));
	}

	@Test
	public void optionsMenuOpensAboutAndTheStoreAndAsksBeforeQuitting() {
		Flashlight activity = launch();
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// The menu holds three items, about, moreapps and quit, and each is tested below.
		assertEquals(3, menu.size());

		activity.onOptionsItemSelected(menu.findItem(R.id.about));
		assertEquals(About.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(menu.findItem(R.id.moreapps));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("search-alias"));
		activity.onOptionsItemSelected(menu.findItem(R.id.quit));
		assertEquals("Do you want to Exit",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backKeyAsksToExitAndYesFinishesWhileCancelStays() {
		Flashlight activity = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown returns true for back: the app handles it by showing the exit prompt rather
		// than finishing at once.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks post their handlers to the main looper, so the looper is drained
		// before isFinishing is tested.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
