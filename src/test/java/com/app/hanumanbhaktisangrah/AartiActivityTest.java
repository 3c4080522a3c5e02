/*
 * Checks the lyrics screen that the player's Lyrics menu item opens. It covers the text and its
 * font, the title span, the zoom cycle, WhatsApp and general sharing, the toast shown without
 * WhatsApp, the failed-banner placeholder and the Home transition. Because the screen is opened at
 * index 3, the text is hanuman3 and the title is Aarti Kije Hanuman Lala Ki.
 */
package com.app.hanumanbhaktisangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AartiActivityTest {
	/**
	 * This tail follows the shared text, and its surrounding newlines and spaces are part of the
	 * expected string.
	 */
	private static final String LINK = "\n\n https://play.google.com/store/apps/details?id=com.app.hanumanbhaktisangrah \n";

	private AartiActivity activity;
	private TextView text;

	/** Opens AartiActivity as the player screen's Lyrics item does, on the last clip. */
	@Before
	public void setUp() throws Exception {
		ContentActivity content = ContentActivityTest.openFromHome(3);
		shadowOf(content).clickMenuItem(R.id.action_lyrics);
		// Reusing the intent that the menu started passes on exactly the extras the player screen
		// sets.
		Intent intent = shadowOf(content).getNextStartedActivity();
		activity = Robolectric.buildActivity(AartiActivity.class, intent).setup().get();
		text = (TextView) activity.findViewById(R.id.textView_aarti);
	}

	@Test
	public void showsTheClipsTextAndItsNameInTheAppsFont() {
		assertEquals(activity.getString(R.string.hanuman3), text.getText().toString());
		assertEquals(DevangiFontTextView.FONT_NAME, text.getTypeface());

		Spanned title = (Spanned) activity.getSupportActionBar().getTitle();
		assertEquals("Aarti Kije Hanuman Lala Ki", title.toString());
		CustomTypefaceSpan[] spans = title.getSpans(0, title.length(), CustomTypefaceSpan.class);
		// Exactly one span must cover the title, and drawing with it must leave a typeface on a
		// fresh paint.
		assertEquals(1, spans.length);
		TextPaint paint = new TextPaint();
		spans[0].updateDrawState(paint);
		assertNotNull(paint.getTypeface());
	}

	@Test
	public void zoomCyclesTheTextSize() {
		// Four presses give 17, 19, 15 and then 17 again, so the sizes repeat every three presses.
		float[] sizes = {17, 19, 15, 17};
		for (float size : sizes) {
			shadowOf(activity).clickMenuItem(R.id.action_zoom);
			assertEquals(size, text.getTextSize(), 0f);
		}
	}

	@Test
	public void whatsAppAndShareSendTheTextAndTheLink() {
		shadowOf(activity).clickMenuItem(R.id.action_whatsapp);
		Intent whatsApp = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.whatsapp", whatsApp.getPackage());
		String body = activity.getString(R.string.hanuman3);
		// The shared text is the title, a blank line, the body, an ellipsis and a space, then
		// LINK.
		assertEquals("Aarti Kije Hanuman Lala Ki\n\n" + body + "... " + LINK, whatsApp.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.action_share);
		// Share goes through a chooser, so the send intent is the chooser's EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Aarti Kije Hanuman Lala Ki\n\n" + body + "... " + LINK, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutWhatsAppItSaysSo() {
		// Makes the package manager refuse activities it does not know, so starting WhatsApp fails
		// as it would on a device without it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.action_whatsapp);
		assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedBannerIsReplacedByThePlaceholder() {
		AartiActivity.mAdView.getAdListener().onAdFailedToLoad(2);
		assertEquals(View.GONE, AartiActivity.mAdView.getVisibility());
		// The placeholder is added beside the banner in its container, which gives two children.
		assertEquals(2, AartiActivity.adview_rel.getChildCount());
	}

	@Test
	public void homeLeavesWithTheSlide() {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
		// This is the reverse of the slide that MainActivity plays when it opens a clip.
		assertEquals(R.anim.left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}
}
