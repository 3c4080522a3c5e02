package com.app.hanumanbhaktisangrah;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.media.MediaStoreProvider;

/**
 * The start: plays the host's part, starting the launcher activity that the manifest names, and
 * prints what the home screen shows. Run it with mvn -B -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	static Activity launch() throws ClassNotFoundException {
		// The media authority has to be registered before any activity starts, so that ringtone
		// rows can be inserted.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher is taken from the manifest's launch intent, so changing the launcher in the
		// manifest changes what starts here.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity home = launch();
		System.out.println("Launched " + home.getClass().getName());
		System.out.println("Title: " + home.getTitle());
		ListView list = (ListView) home.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + (i + 1) + ". " + list.getAdapter().getItem(i));
		}
	}
}
