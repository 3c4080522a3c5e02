/*
 * Checks the home screen reached through the manifest's launcher intent. It covers the four clip
 * names and the tap that opens a clip, and the banner placeholder on failure. It also checks that
 * the rating prompt stands between Back and leaving until the rate button is used.
 */
package com.app.hanumanbhaktisangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// The launcher activity must be MainActivity, or this cast fails.
		activity = (MainActivity) Launch.launch();
	}

	@Test
	public void listsTheFourClipsAndATapOpensTheirPage() {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Hanuman Chalisa", list.getAdapter().getItem(0));
		assertEquals("Aarti Kije Hanuman Lala Ki", list.getAdapter().getItem(3));

		shadowOf(list).performItemClick(2);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
		// The third row sends 2, its 0-based index.
		assertEquals(2, opened.getExtras().getInt("Pos"));
	}

	@Test
	public void failedBannerIsReplacedByThePlaceholder() {
		// Before any failure, the container holds only the banner.
		assertEquals(1, MainActivity.adview_rel.getChildCount());
		MainActivity.mAdView.getAdListener().onAdFailedToLoad(3);
		assertEquals(View.GONE, MainActivity.mAdView.getVisibility());
		assertEquals(2, MainActivity.adview_rel.getChildCount());
	}

	@Test
	public void rateItemOpensTheStoreAndBackThenLeaves() {
		activity.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The app is not rated yet, so Back shows the prompt instead of leaving.
		assertFalse(activity.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();

		shadowOf(activity).clickMenuItem(R.id.action_rate);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialogButtonrate).performClick();
		assertEquals("market://details?id=com.app.hanumanbhaktisangrah",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Pressing rate opens the store page and sets the flag that lets Back leave.
		assertTrue(activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
