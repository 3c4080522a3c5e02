/*
 * Shows the home screen: a banner ad above a list of the clip names from ringtone_array, with the
 * banner's listener given this activity. A tap starts ContentActivity with the tapped index as the
 * "Pos" extra and a slide transition. The menu's rate item and the Back key both hand over to
 * AppRater, with true and false respectively. Back finishes only once the "dontshowagain" flag in
 * the "apprater" preferences is true.
 */
package com.app.hanumanbhaktisangrah;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.hanumanbhaktisangrah.AnalyticsSampleApp.TrackerName;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The home screen: the list of clips, each opening ContentActivity at its page.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Static so that tests can read the banner and its container from the class; each onCreate
	 * overwrites both with the newest screen's views.
	 */
	public static RelativeLayout adview_rel;
	static AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The ad listeners send their events through this tracker.
		ConfigApp.tracker = ((AnalyticsSampleApp) getApplication()).getTracker(TrackerName.APP_TRACKER);

		adview_rel = (RelativeLayout) findViewById(R.id.adview_rel);
		mAdView = (AdView) findViewById(R.id.adview);
		mAdView.setAdListener(new BannerAdListener(this));
		mAdView.loadAd(new AdRequest.Builder().build());

		ListView list = (ListView) findViewById(R.id.listView);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.ringtone_array)));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, ContentActivity.class);
				// This is the 0-based list index, so tapping the third row sends 2.
				intent.putExtra("Pos", position);
				startActivity(intent);
				// Called right after startActivity so that the slide replaces the default
				// transition.
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_rate) {
			AppRater.app_launched(this, true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Until the app is rated, Back shows the rating prompt, whose buttons decide what follows.
	 */
	@Override
	public void onBackPressed() {
		// The prompt's rate button sets this flag; a missing key counts as false.
		if (getSharedPreferences("apprater", MODE_PRIVATE).getBoolean("dontshowagain", false)) {
			super.onBackPressed();
		} else {
			AppRater.app_launched(this, false);
		}
	}
}
