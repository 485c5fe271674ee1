/*
 * Opens each light screen from the menu and tests what it shows, stores and runs: the flash
 * camera, the warning and police blink loops, the siren, the candle and the screen-on mode.
 * Several screens animate on their own threads, so the tests poll with await. The @After method
 * presses the widget button to go back to the menu, which ends those threads between tests. The
 * mode a screen stores under CurentSelectedView decides what a later launch reopens.
 */
package com.jt.Flashlight_Lite;

import static com.jt.Flashlight_Lite.FlashlightTest.await;
import static com.jt.Flashlight_Lite.FlashlightTest.launch;
import static com.jt.Flashlight_Lite.FlashlightTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The menu's buttons and the light screens they open. */
@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {

	Flashlight activity;

	@Before
	public void sirenIsKnown() {
		// Robolectric's media player shadow takes each source's duration and preparation delay
		// from this provider; here every source lasts 500 ms and prepares at once, so the siren
		// can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// mp is static and outlives a test, so it is cleared to keep an earlier test's player from
		// meeting the null checks below.
		PoliceLightView.mp = null;
	}

	/** Going back to the menu ends the screens' loops, as it does for a user. */
	@After
	public void backToMenu() {
		// Skips the press when no activity was kept or the current layout has no widget button.
		if (activity != null && activity.findViewById(R.id.widgetbtn) != null)
			activity.findViewById(R.id.widgetbtn).performClick();
	}

	int mode() {
		return PreferenceManager.getDefaultSharedPreferences(activity).getInt("CurentSelectedView", 0);
	}

	static int resId(View view) {
		// The shadow records the resource a drawable was inflated from, which tells the on and off
		// images apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static void flashDevice(boolean hasFlash) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
	}

	/** The live threads that run this app's code. */
	static Set<Thread> appThreads() {
		// A thread counts when any frame of its current stack is in the app's package, which finds
		// the screens' loop threads without holding references to them.
		return Thread.getAllStackTraces().entrySet().stream()
				.filter(e -> Arrays.stream(e.getValue())
						.anyMatch(f -> f.getClassName().startsWith("com.jt.Flashlight_Lite.")))
				.map(e -> e.getKey()).collect(Collectors.toSet());
	}

	@Test
	public void eachMenuButtonStoresItsModeAndOpensItsScreenAndWidgetbtnReturns() {
		activity = launch();
		// Each row is a menu button, the mode it stores, and a view its screen must contain, or 0
		// where the screen is a custom view tested afterwards. btnsettings opens the warning light
		// and btnpolicelight3 opens the settings screen.
		int[][] buttons = { { R.id.btnwarninglight, 7, R.id.camralight2 },
				{ R.id.btncolorlight, 5, 0 }, { R.id.btncandlelight, 6, 0 },
				{ R.id.btnsettings, 4, R.id.Imegwarninglight }, { R.id.btnbulblight, 2, R.id.Imagradient },
				{ R.id.btnpolicelight, 3, R.id.policelight }, { R.id.cmralight, 8, R.id.offscreen },
				{ R.id.btnpolicelight3, 1, R.id.lcdtimer } };
		for (int[] button : buttons) {
			activity.findViewById(button[0]).performClick();
			assertEquals(button[1], mode());
			if (button[2] != 0)
				assertNotNull(activity.findViewById(button[2]));
			activity.findViewById(R.id.widgetbtn).performClick();
			assertNotNull(activity.findViewById(R.id.btnwarninglight));
		}
		// The colour and candle screens set a view as the whole content, so their type is read
		// from the content root's first child.
		activity.findViewById(R.id.btncolorlight).performClick();
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof ColorLightView);
		activity.findViewById(R.id.widgetbtn).performClick();
		activity.findViewById(R.id.btncandlelight).performClick();
		content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof MainView);
	}

	@Test
	public void launchWithTheMenuNotShownReopensTheStoredMode() {
		// With widgetbtn_on false, launch skips the menu and opens stored mode 8, the screen-on
		// screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("widgetbtn_on", false).putInt("CurentSelectedView", 8).commit();
		activity = launch();
		assertNotNull(activity.findViewById(R.id.offscreen));
	}

	@Test
	public void flashTapLightsTheFlashWithTorchFallbackAndTheNextTapFreesIt() {
		flashDevice(true);
		ActivityController<Flashlight> controller = Robolectric.buildActivity(Flashlight.class).setup();
		activity = controller.get();
		activity.findViewById(R.id.btnwarninglight).performClick();
		View button = activity.findViewById(R.id.camralight2);
		button.performClick();
		Camera camera = activity.mCamera;
		// The tap opens the camera, sets torch flash mode and starts a preview; the button
		// switches to its on image while the widget button hides.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(R.drawable.flesh_lighton_x, resId(button));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.widgetbtn).getVisibility());
		// An autofocus callback, even a failed one, must leave the torch on.
		shadowOf(camera).invokeAutoFocusCallback(false, camera);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

		// Leaving the app frees the camera; coming back lights it again.
		controller.pause();
		// pause releases the camera, and resume opens a new one, so the field is read again below.
		assertTrue(shadowOf(camera).isReleased());
		controller.resume();
		camera = activity.mCamera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());

		button.performClick();
		assertTrue(shadowOf(camera).isReleased());
		// The second tap releases the camera, clears the field, shows the off image and brings
		// back the widget button.
		assertNull(activity.mCamera);
		assertEquals(R.drawable.flesh_lightoff_x, resId(button));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.widgetbtn).getVisibility());
	}

	@Test
	public void flashTapDoesNothingWithoutAFlashAndToastsWhenTheCameraIsHeld() {
		flashDevice(false);
		activity = open(R.id.btnwarninglight);
		activity.findViewById(R.id.camralight2).performClick();
		// Without the flash feature the tap opens no camera and shows no toast.
		assertNull(activity.mCamera);
		assertEquals(0, ShadowToast.shownToastCount());

		flashDevice(true);
		activity.findViewById(R.id.widgetbtn).performClick();
		activity.findViewById(R.id.btnwarninglight).performClick();
		// With the field already holding a camera, the tap shows the toast and the button keeps
		// its off image.
		activity.mCamera = Camera.open();
		View button = activity.findViewById(R.id.camralight2);
		button.performClick();
		assertEquals("This Device can not support it", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.flesh_lightoff_x, resId(button));
	}

	@Test
	public void cameraLightFromTheWidgetTogglesTheFlash() {
		flashDevice(true);
		// CameraLight is the activity the home-screen widget starts. It toggles the flash the same
		// way, releasing on pause and reopening on resume.
		ActivityController<CameraLight> controller = Robolectric.buildActivity(CameraLight.class).setup();
		CameraLight light = controller.get();
		View button = light.findViewById(R.id.camralight2);
		button.performClick();
		Camera camera = light.mCamera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.flesh_lighton_x, resId(button));
		controller.pause().resume();
		assertTrue(shadowOf(camera).isReleased());
		camera = light.mCamera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		button.performClick();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(R.drawable.flesh_lightoff_x, resId(button));
	}

	@Test
	public void warningLightsSwapEveryBlinkTime() {
		activity = open(R.id.btnsettings);
		View big = activity.findViewById(R.id.Imegwarninglight);
		View small = activity.findViewById(R.id.Imagwarninglightsmall);
		// The two lamps show opposite images. Waiting for big to turn off and then on again times
		// one blink, which must take at least 400 ms when no blink time is stored.
		await(() -> resId(big) == R.drawable.w_warning_light_off);
		assertEquals(R.drawable.w_warning_light_on, resId(small));
		long off = System.currentTimeMillis();
		await(() -> resId(big) == R.drawable.w_warning_light_on);
		assertTrue(System.currentTimeMillis() - off >= 400);
		assertEquals(R.drawable.w_warning_light_off, resId(small));
		// The frame and background draw once the view is laid out.
		big.getRootView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void policeLightAlternatesWithALoopingSirenThatStopsOnPause() {
		ActivityController<Flashlight> controller = Robolectric.buildActivity(Flashlight.class).setup();
		activity = controller.get();
		activity.findViewById(R.id.btnpolicelight).performClick();
		PoliceLightView police = (PoliceLightView) activity.findViewById(R.id.policelight);
		// The light first reaches full alpha with red at 255 and then switches to blue; the siren
		// then plays and loops.
		await(() -> police.alpha == 255 && police.clrR == 255);
		await(() -> police.clrB == 255);
		await(() -> PoliceLightView.mp != null && PoliceLightView.mp.mediaPlayer.isPlaying());
		assertTrue(PoliceLightView.mp.mediaPlayer.isLooping());
		controller.pause();
		assertFalse(PoliceLightView.mp.mediaPlayer.isPlaying());

		// Playing again frees the player it replaces.
		MPlayer player = new MPlayer(activity);
		// Calling Play twice on one MPlayer releases the first MediaPlayer, which the shadow
		// reports as END.
		player.Play(R.raw.siren1);
		MediaPlayer first = player.mediaPlayer;
		player.Play(R.raw.siren1);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void policeLightStaysSilentWithTheSirenOff() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("policesirensound", false).commit();
		activity = open(R.id.btnpolicelight);
		PoliceLightView police = (PoliceLightView) activity.findViewById(R.id.policelight);
		await(() -> police.alpha == 255);
		assertNull(PoliceLightView.mp);
	}

	@Test
	public void candleFlickers() {
		activity = open(R.id.btncandlelight);
		MainView candle = (MainView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Dif walks through 15, -10 and 20 as the candle flickers; each await fails if its value
		// does not appear within five seconds.
		await(() -> candle.Dif == 15);
		await(() -> candle.Dif == -10);
		await(() -> candle.Dif == 20);

		// A candle made in code draws and flickers too.
		MainView made = new MainView(activity);
		// Laid out by hand and drawn once, a MainView built in code must still reach Dif 15.
		made.layout(0, 0, 100, 100);
		made.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		await(() -> made.Dif == 15);
	}

	@Test
	public void exitingFromALightScreenEndsItsLoop() {
		// btnsettings, btnpolicelight and btncandlelight open the screens whose loops run on
		// threads of their own.
		for (int screen : new int[] { R.id.btnsettings, R.id.btnpolicelight, R.id.btncandlelight }) {
			// The next launch would reopen the screen exited last; start from the menu instead.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putBoolean("widgetbtn_on", true).commit();
			// Threads already alive before the screen opens are left out, so only the screen's own
			// loops are watched.
			Set<Thread> before = appThreads();
			activity = open(screen);
			// A thread just started may not show the app's code on its stack yet.
			Set<Thread> loops = new HashSet<>();
			await(() -> {
				loops.addAll(appThreads());
				loops.removeAll(before);
				return !loops.isEmpty();
			});
			// Back, then yes in the exit prompt, finishes the activity; after that every thread
			// the screen started must die.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			await(() -> loops.stream().noneMatch(Thread::isAlive));
		}
		activity = null;
	}

	@Test
	public void screenOnGoesToFullBrightnessAndItsButtonRestarts() {
		activity = open(R.id.cmralight);
		activity.findViewById(R.id.offscreen).performClick();
		// Tapping the screen-on view sets the window brightness to its maximum of 1.
		assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0);
		activity.findViewById(R.id.on).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Flashlight.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity = null;
	}
}
