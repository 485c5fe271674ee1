/*
 * Tests the home-screen widget provider and the boot receiver under Robolectric. A custom shadow
 * makes provider-wide widget updates reach every widget of that provider. The views read back
 * after GetUpdatedUI and SetResultsList therefore reflect what each call applied to the flash
 * button's click.
 */
package com.jt.Flashlight_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

/** The home-screen widget and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiversTest.ProviderUpdates.class)
public class ReceiversTest {

	/** Robolectric records updates by widget id only; the home screen applies a provider's
	 *  update to each of its widgets, so this does the same. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Looks up every widget id bound to the provider and applies the views to each one
			// through the id-based update that the base shadow records.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Test
	public void widgetUpdatePointsTheFlashButtonAtCameraLightAndThePlainLayoutDoesNot() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Rebuilding the views on every update makes getViewFor show the latest layout rather than
		// a patched old one.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		int id = widgets.createWidget(widgitofFlashlight.class, R.layout.widgitflash);
		widgets.getViewFor(id).findViewById(R.id.camralight2).performClick();
		assertEquals(CameraLight.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// GetUpdatedUI applies the plain layout, whose flash button starts nothing; SetResultsList
		// below puts the CameraLight click back.
		widgitofFlashlight.GetUpdatedUI(app);
		widgets.getViewFor(id).findViewById(R.id.camralight2).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());

		new widgitofFlashlight().SetResultsList(app);
		widgets.getViewFor(id).findViewById(R.id.camralight2).performClick();
		assertEquals(CameraLight.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bootReceiverLogsTheBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the package makes the broadcast explicit to this app, and idling the main looper
		// delivers it to the receiver.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("AIR PUSH").stream()
				.anyMatch(l -> l.msg.contains("Boot Receiver")));
	}
}
