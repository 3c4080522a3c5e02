/*
 * Shows one text resource chosen by the "Pos" intent extra, titled with the "content_name" extra
 * in a custom font, and lets the user cycle its text size or share it as plain text. Each open is
 * counted in ConfigApp.showad, and on every fourth open a full-page StartApp ad is shown after a
 * delay. It loads an AdMob banner whose listener swaps in a fallback banner through this class's
 * static views. The screen, reads and shares are reported to the app tracker, and onPause/onResume
 * keep isPause current so the delayed ad is not shown over another screen.
 */
package com.app.hanumanbhaktisangrah;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Timer;
import java.util.TimerTask;

public class AartiActivity extends AppCompatActivity {
	String content_name,god_name;
	TextView textView_aarti;
	String file;
	/**
	 * Set by onPause and onResume; the delayed ad task checks it so an ad is not shown while this
	 * screen is in the background.
	 */
	Boolean isPause=false;
	/**
	 * Static so AartiAdListener can hide, show and add views through them; onCreate points them at
	 * the views of the most recently created instance.
	 */
	public static RelativeLayout adview_rel;
	static AdView mAdView;
	int selectPos=0;
	/**
	 * Text size in sp; onOptionsItemSelected cycles it 15, 17, 19 and back to 15.
	 */
	float zoomsize=15;
	String aartiText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aarti);

		if(ConfigApp.startAppAdInner==null) {
			ConfigApp.startAppAdInner = new StartAppAd(this);
		}
		// Counting example: with showad at 0 this schedules the ad and the increment below makes
		// it 1; opens at 1, 2 and 3 skip, and the open at 4 schedules again.
		if(ConfigApp.showad%4==0){
			final Timer timer = new Timer();
			// Runs once after 5000 ms; the task cancels its own timer and moves to the UI thread,
			// since showing the ad touches views.
			timer.schedule(new TimerTask() { public void run()
			{
				timer.cancel();
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if(ConfigApp.startAppAdInner!=null && !isPause)
						{
							if (ConfigApp.startAppAdInner.isReady()) {
								ConfigApp.startAppAdInner.showAd();
								// Preloads the next full-page ad so a later scheduled open can
								// find it ready.
								ConfigApp.startAppAdInner.loadAd(StartAppAd.AdMode.FULLPAGE);
							}
							else {
								// Undoing the increment made in onCreate puts showad back on a
								// multiple of four, so the next open retries; e.g. 4 became 5 and
								// returns to 4.
								ConfigApp.showad--;
							}
						}
						else {
							ConfigApp.showad--;
						}
					}
				});

			}}, 5000);
		}
		// Runs on every open, whether or not an ad was scheduled.
		ConfigApp.showad++;

		Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
		t.setScreenName("AartiActivity");
		t.send(new HitBuilders.AppViewBuilder().setNewSession().build());

		adview_rel = (RelativeLayout) findViewById(R.id.adview_rel);
		mAdView = (AdView) findViewById(R.id.adview);
		// The listener is set before loadAd so the load result reaches it; it relies on the two
		// static views assigned just above.
		mAdView.setAdListener(new AartiAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		ActionBar actionBar = getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FF1948"));
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent in=getIntent();
		selectPos=in.getIntExtra("Pos",0);
		content_name=in.getStringExtra("content_name");

        SpannableString s = new SpannableString(content_name);
        s.setSpan(new CustomTypefaceSpan(this, "APARAJB.TTF"), 0, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(1f), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);

		textView_aarti = (TextView) findViewById(R.id.textView_aarti);

		// Text is looked up by resource name, e.g. Pos 3 reads the string named "hanuman3" and the
		// default Pos of 0 reads "hanuman0". If no such name exists getIdentifier returns 0 and
		// getString throws Resources.NotFoundException.
		int bhajanId = getResources().getIdentifier("hanuman"+selectPos,"string", getPackageName());
		aartiText =getResources().getString(bhajanId);
		textView_aarti.setText(aartiText);

		t.send(new HitBuilders.EventBuilder()
				.setCategory("Aarti")
				.setAction("Read")
				.setLabel(god_name+" - "+ content_name)
				.build());
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.msg_menu, menu);

		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_zoom) {
			// Any other value would stay unchanged, but zoomsize only ever holds 15, 17 or 19.
			if(zoomsize==15){
				zoomsize=17;
			}else if(zoomsize==17){
				zoomsize=19;
			}else if(zoomsize==19){
				zoomsize=15;
			}
			textView_aarti.setTextSize(zoomsize);
		}else if (id == R.id.action_whatsapp) {

			String storeLink="\n\n https://play.google.com/store/apps/details?id="+ this.getApplicationContext().getPackageName()+" \n";

			// Sends at most the first 1500 characters; e.g. a 2000-character text is cut to 1500,
			// a 900-character one goes whole, and "... " plus the store link follow either way.
			int strLengthWhatsapp=aartiText.length();
			if(strLengthWhatsapp>1500) strLengthWhatsapp=1500;

			String strWhatsapp=aartiText.substring(0, strLengthWhatsapp);

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, content_name+"\n\n"+strWhatsapp + "... " + storeLink);
			shareIntent.setType("text/plain");
			// Limits the intent to one messaging app package; if it is not installed startActivity
			// throws ActivityNotFoundException and a toast is shown instead.
			shareIntent.setPackage("com.whatsapp");
			try {
				startActivity(shareIntent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(AartiActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
			}
			// The share click is logged even when the app was missing, labeled with the position
			// number.
			Tracker tracker = ((AnalyticsSampleApp) this.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("SendMsg")
					.setAction("Click")
					.setLabel(selectPos+"")
					.build());
			return true;
		}else if (id == R.id.action_share) {

			String storeLink="\n\n https://play.google.com/store/apps/details?id="+ this.getApplicationContext().getPackageName()+" \n";

			// Unlike the package-specific share above, this sends the full, untruncated text to a
			// system chooser.
			String shareText =content_name+"\n\n"+aartiText+"... "+ storeLink;
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			startActivity(Intent.createChooser(sendIntent, "Choose one"));

			Tracker tracker = ((AnalyticsSampleApp) this.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Share")
					.setAction("Click")
					.setLabel(god_name+" - "+ content_name)
					.build());
			return true;
		}else if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the finishing activity uses the slide-back animations instead of
		// the default transition.
		overridePendingTransition(R.anim.left_in,R.anim.right_out);
	}
}
