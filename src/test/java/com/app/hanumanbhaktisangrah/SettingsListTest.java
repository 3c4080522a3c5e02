/*
 * Checks the player screen's settings list row by row, on the screen opened at index 2, whose clip
 * is hey_bajrangibali_hanuman. Row 0 must copy the clip to Ringtones/Hanumanji3 on external
 * storage, add it to the media store and make it the default ringtone, and a failed copy must do
 * neither. Row 1, tapped without storage permission, must ask for it and then set the alarm. Row 3
 * sets the page's picture as wallpaper, and rows 4, 5 and 6 open the store, the rating page and
 * the share chooser. Each test grants storage permission itself, before the tap that needs it.
 */
package com.app.hanumanbhaktisangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {
	private ContentActivity activity;
	private Application application;

	/** A device's wallpaper manager knows the size that it wants. */
	@Implements(WallpaperManager.class)
	public static class DeviceWallpaperManager extends ShadowWallpaperManager {
		@Implementation
		protected int getDesiredMinimumWidth() {
			return 320;
		}

		@Implementation
		protected int getDesiredMinimumHeight() {
			return 480;
		}
	}

	@Before
	public void setUp() throws Exception {
		application = RuntimeEnvironment.getApplication();
		activity = ContentActivityTest.openFromHome(2);
		shadowOf(activity).clickMenuItem(R.id.action_setting);
		// Runs whatever the menu item posted before any row is tapped.
		ShadowLooper.idleMainLooper();
	}

	private void tapRow(int row) {
		shadowOf((ListView) activity.findViewById(R.id.listView1)).performItemClick(row);
	}

	@Test
	public void ringtoneRowCopiesTheClipRegistersItAndMakesItTheDefault() throws Exception {
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Pos 2 is the third clip, and the copy's name ends in 3.
		tapRow(0);

		File file = new File(Environment.getExternalStorageDirectory(), "Ringtones/Hanumanji3");
		// Equal lengths show that the whole raw clip was copied.
		assertEquals(application.getResources().openRawResourceFd(R.raw.hey_bajrangibali_hanuman).getLength(), file.length());
		Uri media = MediaStore.Audio.Media.getContentUriForPath(file.getPath());
		Cursor row = application.getContentResolver().query(media, null, MediaStore.MediaColumns.DATA + "=?",
				new String[] {file.getPath()}, null);
		assertTrue(row.moveToFirst());
		assertEquals("true", row.getString(row.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)));
		// The result -1 means no IS_ALARM value was written for a ringtone row, while IS_MUSIC is
		// written as false.
		assertEquals(-1, row.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
		assertEquals("false", row.getString(row.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)));
		Uri inserted = Uri.withAppendedPath(media, row.getString(row.getColumnIndex(MediaStore.MediaColumns._ID)));
		// The default ringtone is the inserted row's uri, which is the content uri plus its _ID.
		assertEquals(inserted.toString(), Settings.System.getString(application.getContentResolver(), Settings.System.RINGTONE));
		assertEquals("Ringtone has been set!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCopyThatCannotBeWrittenIsNeitherRegisteredNorMadeTheDefault() throws Exception {
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A file stands where the Ringtones folder goes, so the clip cannot be copied.
		File ringtones = new File(Environment.getExternalStorageDirectory(), "Ringtones");
		assertTrue(ringtones.createNewFile());
		tapRow(0);

		String path = new File(ringtones, "Hanumanji3").getPath();
		Cursor row = application.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(path), null,
				MediaStore.MediaColumns.DATA + "=?", new String[] {path}, null);
		// With no row and no default, a failed copy stops before the media store and settings are
		// touched.
		assertEquals(0, row.getCount());
		assertNull(Settings.System.getString(application.getContentResolver(), Settings.System.RINGTONE));
		assertEquals("Failed please try again.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutStoragePermissionItAsksAndFinishesOnceGranted() {
		tapRow(1);
		// The activity asks with code 100 and must get the same code back in the result.
		assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Nothing is copied until the permission arrives.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Ringtones/Hanumanji3").exists());

		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Delivers the result the system would send once the user grants the permission.
		activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		File file = new File(Environment.getExternalStorageDirectory(), "Ringtones/Hanumanji3");
		assertTrue(file.exists());
		// Only a prefix is compared, because the stored uri has the new row's id after the content
		// uri.
		assertTrue(Settings.System.getString(application.getContentResolver(), Settings.System.ALARM_ALERT)
				.startsWith(MediaStore.Audio.Media.getContentUriForPath(file.getPath()).toString()));
		assertEquals("Alarm Ringtone has been set!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = DeviceWallpaperManager.class)
	public void wallpaperRowSetsThePictureAtTheWantedSize() throws Exception {
		tapRow(3);
		// Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each time, until
		// a toast appears.
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Wallpaper has been set!", ShadowToast.getTextOfLatestToast());
		ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(application));
		Bitmap set = wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(320, set.getWidth());
		// The picture must be scaled to the size that DeviceWallpaperManager reports.
		assertEquals(480, set.getHeight());
	}

	@Test
	public void storeAndShareRowsOpenTheirScreens() {
		tapRow(4);
		// Row 4 opens a store search for the publisher's apps.
		assertEquals("https://play.google.com/store/search?q=pub%3ASampleStudio",
				shadowOf(activity).getNextStartedActivity().getDataString());

		tapRow(5);
		assertEquals("market://details?id=com.app.hanumanbhaktisangrah",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Rating from the list sets the same flag as the home screen's prompt.
		assertTrue(activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));

		tapRow(6);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text is share1, then the app's store link, then share2.
		assertEquals(activity.getString(R.string.share1) + "https://play.google.com/store/apps/details?id=com.app.hanumanbhaktisangrah"
				+ activity.getString(R.string.share2), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
