/*
 * Tests the About screen's two links under Robolectric. The package manager is set to fail any
 * start that no activity can take. With only an http browser registered, the more-apps link still
 * opens a search and the upgrade link falls back to an http page. With nothing registered, each
 * click shows a toast instead.
 */
package com.jt.Flashlight_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** About's two links, with and without an app that can open them. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	Activity about;

	@Before
	public void start() {
		// With activity checking on, startActivity throws when no activity matches the intent,
		// which is what sends About into its fallback and toast paths.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		about = Robolectric.buildActivity(About.class).setup().get();
	}

	@Test
	public void linksOpenTheSearchAndFallBackToTheWebPageWithoutTheStoreApp() {
		// Only a browser: the store's own scheme has no app, so the upgrade falls back to http.
		PackageManager pm = about.getPackageManager();
		// A made-up activity that handles only VIEW intents on the http scheme, with the default
		// category that implicit starts need.
		ComponentName browser = new ComponentName("test.browser", "test.browser.View");
		shadowOf(pm).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(pm).addIntentFilterForActivity(browser, filter);

		about.findViewById(R.id.txtmoreapps).performClick();
		assertTrue(shadowOf(about).getNextStartedActivity().getDataString().contains("search-alias"));
		about.findViewById(R.id.txtupgrade).performClick();
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.jt.Flashlight_Full",
				shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void eachLinkToastsWhenNoAppCanOpenIt() {
		about.findViewById(R.id.txtmoreapps).performClick();
		about.findViewById(R.id.txtupgrade).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("No Application Found to open link", ShadowToast.getTextOfLatestToast());
	}
}
