/*
 * Drives the player screen as a user would, starting from the home list. It covers play and pause
 * with the timer texts and seek bar, the previous and next buttons with page scaling, moving on
 * when a clip completes, and pausing for calls. It also covers releasing everything on recreation,
 * the menu and Back, the banner placeholder and the page picture's size. Other test classes reuse
 * openFromHome. ContentActivity.currentPos is static, so each test depends on setUp having opened
 * a fresh screen.
 */
package com.app.hanumanbhaktisangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
	/**
	 * Ten seconds is short enough to show as 0:10 and to run a whole clip in one looper idle.
	 */
	static final int CLIP_MILLIS = 10000;

	private ContentActivity activity;

	/** Opens ContentActivity as the home screen does, with a tap on entry pos. */
	static ContentActivity openFromHome(int pos) throws Exception {
		// A device knows its clips; Robolectric's player is told their length.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
		Activity home = Launch.launch();
		shadowOf((ListView) home.findViewById(R.id.listView)).performItemClick(pos);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Uses the intent that the tap started, so the "Pos" extra is the one the home screen
		// sets.
		return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
	}

	@Before
	public void setUp() throws Exception {
		// Index 1 is Hanuman Ashtak, whose page is FIRST_PAGE + 1.
		activity = openFromHome(1);
	}

	private String title() {
		return activity.getSupportActionBar().getTitle().toString();
	}

	private int playingClip() {
		// The raw resource the player was last given, which names the clip being played.
		return shadowOf(activity.mediaPlayer).getSourceResId();
	}

	@Test
	public void playPausesAndResumesWhileTheProgressFollows() {
		ImageView play = (ImageView) activity.findViewById(R.id.imageView_play);
		assertEquals("Hanuman Ashtak", title());
		play.performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.raw.hanuman_ashtak, playingClip());
		assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		// 10000 ms formats as m:ss, giving 0:10.
		assertEquals("0:10", ((TextView) activity.findViewById(R.id.TextView_length)).getText().toString());

		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		// The bar counts percent of the clip. Both 30 and 0:03 correspond to 3000 ms, which is
		// less than the 3500 ms that passed, so the shown values can trail playback.
		assertEquals(30, seekBar.getProgress());
		assertEquals("0:03", ((TextView) activity.findViewById(R.id.textView_current)).getText().toString());

		seekBar.setProgress(50);
		long now = SystemClock.uptimeMillis();
		// The touch is dispatched and the looper idled before the position is checked; 50 percent
		// of CLIP_MILLIS is 5000 ms.
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(5000, activity.mediaPlayer.getCurrentPosition());

		play.performClick();
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void forwardAndBackMoveOnePageAndPlayIt() {
		// Opened at index 1, the selected page FIRST_PAGE + 1 is full size and its right neighbour
		// is small.
		assertEquals(ContentActivity.BIG_SCALE, activity.pager.findViewWithTag(ContentActivity.FIRST_PAGE + 1).getScaleX(), 0f);
		assertEquals(ContentActivity.SMALL_SCALE, activity.pager.findViewWithTag(ContentActivity.FIRST_PAGE + 2).getScaleX(), 0f);
		activity.findViewById(R.id.imageView_fwd).performClick();
		assertEquals(ContentActivity.FIRST_PAGE + 2, ContentActivity.currentPos);
		// Moving forward both selects the next page and starts its clip, index 2.
		assertEquals(R.raw.hey_bajrangibali_hanuman, playingClip());
		assertEquals("Hey Bajrangibali Hanuman", title());

		activity.findViewById(R.id.imageView_prev).performClick();
		activity.findViewById(R.id.imageView_prev).performClick();
		// Two steps back from FIRST_PAGE + 2 reach FIRST_PAGE, the first clip.
		assertEquals(ContentActivity.FIRST_PAGE, ContentActivity.currentPos);
		assertEquals(R.raw.hanuman_chalisa, playingClip());
		assertEquals("Hanuman Chalisa", title());
	}

	@Test
	public void aCompletedClipPlaysTheNextPageAndTheLastWrapsToTheFirst() {
		activity.findViewById(R.id.imageView_play).performClick();
		// Idling for one clip length lets playback complete, which moves to the next page and
		// plays it.
		ShadowLooper.idleMainLooper(CLIP_MILLIS, TimeUnit.MILLISECONDS);
		assertEquals(ContentActivity.FIRST_PAGE + 2, ContentActivity.currentPos);
		assertEquals(R.raw.hey_bajrangibali_hanuman, playingClip());

		activity.pager.setCurrentItem(ContentActivity.totalPage - 1, false);
		// Tapping the picture on the last page plays its clip without any scroll.
		activity.pager.findViewWithTag(ContentActivity.totalPage - 1).findViewById(R.id.page_image).performClick();
		assertEquals(R.raw.aarti_kije_hanuman_lala_ki, playingClip());
		ShadowLooper.idleMainLooper(CLIP_MILLIS, TimeUnit.MILLISECONDS);
		// After the last page, completion goes to position 0 rather than FIRST_PAGE, yet it still
		// plays and names the first clip.
		assertEquals(0, ContentActivity.currentPos);
		assertEquals(R.raw.hanuman_chalisa, playingClip());
		assertEquals("Hanuman Chalisa", title());
	}

	@Test
	public void aCallPausesTheMusicAndIdleResumesOnlyWhatTheCallPaused() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		ImageView play = (ImageView) activity.findViewById(R.id.imageView_play);
		play.performClick();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(activity.mediaPlayer.isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Ringing paused the clip, so returning to idle starts it again.
		assertTrue(activity.mediaPlayer.isPlaying());

		play.performClick();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Here the user paused first, so the call ends without resuming playback.
		assertFalse(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void turningTheScreenReleasesThePlayerItsProgressLoopAndItsCallListener() {
		activity.findViewById(R.id.imageView_play).performClick();
		MediaPlayer player = activity.mediaPlayer;
		PhoneStateListener listener = activity.phoneStateChangeListener;
		// Recreating destroys this instance as a configuration change would; the old player and
		// listener are kept so they can be checked afterwards.
		activity.recreate();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isDestroyed());
		// END is the state that a released player reaches.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Zero means no task is left on the main looper, so the progress updates have stopped.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Asks the telephony shadow for its call-state listeners by reflection; the destroyed
		// screen's listener must not be among them.
		Iterable<?> listening = ReflectionHelpers.callInstanceMethod(shadowOf(telephony), "getListenersForFlags",
				ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
		for (Object each : listening) {
			assertNotSame(listener, each);
		}
	}

	@Test
	public void menuOpensTheTextAndTheSettingsListAndBackClosesThenLeaves() {
		shadowOf(activity).clickMenuItem(R.id.action_lyrics);
		Intent aarti = shadowOf(activity).getNextStartedActivity();
		assertEquals(AartiActivity.class.getName(), aarti.getComponent().getClassName());
		// The lyrics intent carries the 0-based position and the clip's name.
		assertEquals(1, aarti.getIntExtra("Pos", -1));
		assertEquals("Hanuman Ashtak", aarti.getStringExtra("content_name"));

		View list = activity.findViewById(R.id.listView1);
		shadowOf(activity).clickMenuItem(R.id.action_setting);
		assertEquals(View.VISIBLE, list.getVisibility());
		shadowOf(activity).clickMenuItem(R.id.action_setting);
		// The settings item toggles the list: the first press shows it and the second hides it.
		assertEquals(View.GONE, list.getVisibility());

		activity.findViewById(R.id.imageView_play).performClick();
		shadowOf(activity).clickMenuItem(R.id.action_setting);
		activity.onBackPressed();
		// While the list is showing, the first Back only hides it, even during playback.
		assertEquals(View.GONE, list.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertEquals(null, activity.mediaPlayer);
		// The second Back releases the player, leaving the field null, and finishes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void innerBannerFailureShowsThePlaceholderAndALoadShowsAdMobAgain() {
		ContentActivity.mAdView.getAdListener().onAdFailedToLoad(0);
		// Two failures in a row still leave only two children, the banner and the placeholder.
		ContentActivity.mAdView.getAdListener().onAdFailedToLoad(2);
		assertEquals(View.GONE, ContentActivity.mAdView.getVisibility());
		assertEquals(2, ContentActivity.adview_rel.getChildCount());
		ContentActivity.mAdView.getAdListener().onAdLoaded();
		assertEquals(View.VISIBLE, ContentActivity.mAdView.getVisibility());
		// A later load removes the placeholder and shows the banner again.
		assertEquals(1, ContentActivity.adview_rel.getChildCount());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void thePagePictureKeepsItsSizeWhenTheScreenOpensAgain() throws Exception {
		// Opens a second screen after the one from setUp; its picture must keep the expected size.
		ContentActivity again = openFromHome(1);
		View picture = again.pager.findViewWithTag(ContentActivity.currentPos).findViewById(R.id.page_image);
		assertEquals(424, picture.getLayoutParams().width);
		assertEquals(636, picture.getLayoutParams().height);
	}
}
