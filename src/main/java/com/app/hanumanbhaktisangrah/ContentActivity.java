/*
 * Plays a set of bundled audio clips, one per page of a ViewPager, and lets the user make the
 * current clip the ringtone, alarm or notification sound, or set its picture as wallpaper. The
 * static currentPos picks the page, and currentPos % PAGES indexes the clip, picture and name
 * arrays held in ConfigApp and this class. The forward and back buttons and the player's
 * completion listener move currentPos and call play. While audio plays, the Runnable r reposts
 * updateSeekProgress every second through handler, so the paths that restart playback remove r
 * first to keep a single chain running. Setting a sound may first need permission screens, so
 * setRingTone stores its arguments and onActivityResult or onRequestPermissionsResult calls it
 * again.
 */
package com.app.hanumanbhaktisangrah;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hanumanbhaktisangrah.AnalyticsSampleApp.TrackerName;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppAd.AdMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
@TargetApi(13)
public class ContentActivity extends AppCompatActivity implements OnTouchListener, OnBufferingUpdateListener{

	public static RelativeLayout adview_rel;
	TextView txt_current,txt_duration;

	/**
	 * Pager index shared by the buttons, the completion listener and the menu actions; it is
	 * static, so it keeps its value across instances of this activity.
	 */
	public static int currentPos = ContentActivity.FIRST_PAGE;
	public MyPagerAdapter adapter;
	public ViewPager pager;
	ImageView imageView_play;
	String ringtonenameCons;
	MediaPlayer mediaPlayer;
	/**
	 * Static field; onCreate reads the intent's "Pos" into a local of the same name, which hides
	 * this one there.
	 */
	public static int pos = 1;
	/**
	 * Clip duration in milliseconds, set in play; the seek bar maths in updateSeekProgress and
	 * onTouch divide by or scale from it.
	 */
	private int lengthOfAudio;
	private SeekBar songProgressBar;
	String[] contentArray;
	String[] ringtone_array;
	/**
	 * Set in onPause and cleared in onResume; the delayed ad in onCreate checks it so no ad opens
	 * over another screen.
	 */
	Boolean isPause = false;
	/**
	 * Evaluates to 0.4 (1.0 minus 0.6), the gap between the largest and smallest page scale.
	 */
	public static final float DIFF_SCALE = ContentActivity.BIG_SCALE - ContentActivity.SMALL_SCALE;
	public static final float BIG_SCALE = 1.0f;
	public static final float SMALL_SCALE = 0.6f;

	/**
	 * Arguments of a setRingTone call that had to wait for permission, replayed once permission is
	 * granted.
	 */
	int filenameCons,idCons;
	/**
	 * Records that playback was paused by a call, so returning to idle resumes only a clip the
	 * call interrupted and not one the user paused.
	 */
	Boolean isCall = false;
	PhoneStateChangeListener phoneStateChangeListener;
	
	public static final int LOOPS=20;
	public static final int PAGES=4; 
	public static final int FIRST_PAGE=40;
	/**
	 * 4 clips repeated 20 times gives 80 pages, indices 0 to 79; starting at page 40 (40 % 4 = 0)
	 * leaves room to step both ways.
	 */
	public static int totalPage = PAGES * LOOPS;
	
	static AdView mAdView;
	InterstitialAd interstitialAd;

	/**
	 * True while the options list is shown; openSetting toggles it, and onBackPressed closes the
	 * list before it leaves the activity.
	 */
	boolean isSettingOpen;
	/**
	 * Icons for the options list, in the order the item click switch handles them: ringtone,
	 * alarm, notification, wallpaper, more apps, rate, share.
	 */
	int[] imgArray ={R.drawable.ringtone,R.drawable.alarm,R.drawable.notification,R.drawable.wallpaper,R.drawable.moreapp,R.drawable.rate_popup,R.drawable.share_popup};
	ListView list;
	/**
	 * File and media titles for the four clips, picked by currentPos % PAGES; setRingTone compares
	 * them with the current default sound titles.
	 */
	String[] ringtone_name_array = {"Hanumanji1","Hanumanji2","Hanumanji3","Hanumanji4"};
	
	
	private class PhoneStateChangeListener extends PhoneStateListener
	{
		/**
		 * Ringing and off-hook both pause a playing clip; idle restarts it only when isCall shows
		 * that a call caused the pause.
		 */
		public void onCallStateChanged(int state, String incomingNumber) {

			if (state == TelephonyManager.CALL_STATE_RINGING) {
				//Incoming call: Pause music
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					isCall=true;
					mediaPlayer.pause();
				}

			} else if(state == TelephonyManager.CALL_STATE_IDLE) {
				//Not in call: Play music
				if (mediaPlayer != null && !mediaPlayer.isPlaying() && isCall) {
					mediaPlayer.start();
					isCall=false;
				}

			} else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
				//A call is dialing, active or on hold
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					isCall=true;
					mediaPlayer.pause();
				}
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		isSettingOpen=false;
		// Density converts the dp-sized page into pixels, e.g. at density 2.0 the page becomes 424
		// by 636.
		float scale = getDensity(this);
		width = (int) (PAGE_WIDTH * scale);
		height = (int) (PAGE_HEIGHT * scale);
		// The StartApp ad object lives in ConfigApp, so it is created once and reused by later
		// instances.
		if(ConfigApp.startAppAdInner==null){
			ConfigApp.startAppAdInner = new StartAppAd(this);
		}
		
		adview_rel = (RelativeLayout) findViewById(R.id.adview_rel);
		mAdView = (AdView) findViewById(R.id.adview);
		mAdView.setAdListener(new ContentbannerAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		loadInterstitial(ContentActivity.this);
	
		// Obtain the shared Tracker instance.
		AnalyticsSampleApp application = (AnalyticsSampleApp) getApplication();
		Tracker mTracker = application.getTracker(TrackerName.APP_TRACKER);
		mTracker.setScreenName("ContentActivity");
		mTracker.send(new HitBuilders.AppViewBuilder().setNewSession().build());
		
		// ConfigApp.showad counts screen opens and navigations; an ad is tried on every multiple
		// of 4. If it can't show, the decrement cancels the later increment, so the next action
		// tries again (showad 4 stays 4); after a shown ad it moves to 5, and the next try comes
		// at 8.
		if(ConfigApp.showad%4==0)
		{
			// One-shot timer: after 5000 ms it cancels itself and hops to the UI thread, because
			// the ad calls touch views.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					timer.cancel();
					runOnUiThread(new Runnable(){
						@Override
						public void run() 
						{
							if(ConfigApp.startAppAdInner!=null && !isPause){
								if(ConfigApp.startAppAdInner.isReady())
								{
									ConfigApp.startAppAdInner.showAd();
									ConfigApp.startAppAdInner.loadAd(AdMode.FULLPAGE);
								}else
									ConfigApp.showad--;
							}else
								ConfigApp.showad--;
						}
					});
				}
			},5000);
		}
		ConfigApp.showad++;
		phoneStateChangeListener = new PhoneStateChangeListener();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Registers for call-state changes; onDestroy unregisters the same listener with
		// LISTEN_NONE.
		telephonyManager.listen(phoneStateChangeListener, PhoneStateListener.LISTEN_CALL_STATE);

		Bundle bundle = getIntent().getExtras();
		// The caller's offset from FIRST_PAGE; a missing "Pos" extra opens page 40, the first
		// clip.
		int pos = bundle.getInt("Pos", 0);
		ringtone_array = getResources().getStringArray(R.array.ringtone_array);
		contentArray = getResources().getStringArray(R.array.name_array);
		imageView_play = (ImageView) findViewById(R.id.imageView_play);
		final android.support.v7.app.ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF1948")));
		bar.setDisplayShowHomeEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		songProgressBar = (SeekBar) findViewById(R.id.seekBar);
		songProgressBar.setOnTouchListener(this);
		utils = new Utilities();
		txt_current = (TextView) findViewById(R.id.textView_current);
		txt_duration = (TextView) findViewById(R.id.TextView_length);
		pager = (ViewPager)findViewById(R.id.myviewpager);

		// The adapter is also the page change listener, so it is handed the action bar.
		adapter = new MyPagerAdapter(this,getSupportFragmentManager(),bar);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(adapter);
		pager.setCurrentItem(FIRST_PAGE + pos);
		pager.setOffscreenPageLimit(3);
		// A negative margin makes pages overlap so the neighbours show at the sides, e.g. at
		// density 2.0 the margin is -280 px.
		pager.setPageMargin(-(int) (scale * 140));
		// Returning true consumes every touch, so the pager can't be swiped; pages change only
		// through the buttons and auto-advance.
		pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		imageView_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no player yet, tapping starts the current page's clip; after that it
				// toggles pause and resume on the same player and swaps the icon to match.
				if(mediaPlayer == null)
				{
					play(ConfigApp.ringtoneArray[(currentPos % PAGES)]);
					imageView_play.setImageResource(R.drawable.pause);
				}else{

					if(mediaPlayer.isPlaying())
					{
						imageView_play.setImageResource(R.drawable.play);
						mediaPlayer.pause();
					}else{
						imageView_play.setImageResource(R.drawable.pause);
						mediaPlayer.start();
					}
				}
			}
		});
		final ImageView fwdButton = (ImageView) findViewById(R.id.imageView_fwd);
		final ImageView prevButton = (ImageView) findViewById(R.id.imageView_prev);
		fwdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Steps one page forward unless already on the last page (79); the old progress
				// chain is removed because play starts a new one.
				if(currentPos < totalPage-1){
					currentPos = currentPos + 1;
					pager.setCurrentItem(currentPos);
					handler.removeCallbacks(r);
					play(ConfigApp.ringtoneArray[(currentPos % PAGES)]);
					imageView_play.setImageResource(R.drawable.pause);
					if(ConfigApp.showad%4==0)
					{
						if(ConfigApp.startAppAdInner.isReady())
						{
							ConfigApp.startAppAdInner.showAd();
							ConfigApp.startAppAdInner.loadAd(AdMode.FULLPAGE);
						}else
							ConfigApp.showad--;
					}
					ConfigApp.showad++;
				}
			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the forward button; it stops at page 0 and does not wrap.
				if(currentPos > 0){
					currentPos = currentPos - 1;
					pager.setCurrentItem(currentPos);
					handler.removeCallbacks(r);
					play(ConfigApp.ringtoneArray[(currentPos % PAGES)]);
					imageView_play.setImageResource(R.drawable.pause);
					if(ConfigApp.showad%4==0)
					{
						if(ConfigApp.startAppAdInner.isReady())
						{
							ConfigApp.startAppAdInner.showAd();
							ConfigApp.startAppAdInner.loadAd(AdMode.FULLPAGE);
						}else
							ConfigApp.showad--;
					}
					ConfigApp.showad++;
				}
			}
		});
		list = (ListView) findViewById(R.id.listView1);

		EfficientAdapter efficientAdapter = new EfficientAdapter(this);

		list.setAdapter(efficientAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Tracker tracker = ((AnalyticsSampleApp) getApplication()).getTracker(TrackerName.APP_TRACKER);

				// Positions follow imgArray's order; items 0 to 2 pass 0 for ringtone, 1 for alarm
				// and 2 for notification to setRingTone.
				switch (position) {
				case 0:
					setRingTone(ConfigApp.ringtoneArray[(currentPos % PAGES)],ringtone_name_array[(currentPos % PAGES)], 0);
					// Build and send an Event.
					tracker.send(new HitBuilders.EventBuilder().setCategory("Set Ringtone").setAction(""+(currentPos % PAGES)).build());
					break;
				case 1:
					setRingTone(ConfigApp.ringtoneArray[(currentPos % PAGES)],ringtone_name_array[(currentPos % PAGES)], 1);
					tracker.send(new HitBuilders.EventBuilder().setCategory("Set Alarm").setAction(""+(currentPos % PAGES)).build());
					break;
				case 2:
					try{
						setRingTone(ConfigApp.ringtoneArray[(currentPos % PAGES)],ringtone_name_array[(currentPos % PAGES)], 2);
						tracker.send(new HitBuilders.EventBuilder().setCategory("Set Notification").setAction(""+(currentPos % PAGES)).build());
					}catch(Exception e)
					{
					}
					break;
				case 3:
					// Sets the wallpaper from the current page's picture, chosen by the same
					// modulo as the clips.
					setWallpaper(ConfigApp.picArray[(currentPos % PAGES)]);
					tracker.send(new HitBuilders.EventBuilder().setCategory("Set Wallpaper").setAction(""+(currentPos % PAGES)).build());
					break;
				case 4:
					//more app
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub%3ASampleStudio"));
					startActivity(intent);
					tracker.send(new HitBuilders.EventBuilder().setCategory("More App").build());
					break;
				case 5:
					//rate app
					Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getApplicationContext().getPackageName()));
					try {
						startActivity(rateIntent);
					} catch (ActivityNotFoundException e) {
						// No app store is installed; the prompt still stops.
					}
					// The "dontshowagain" flag in the "apprater" preferences is written whether or
					// not a store app opened.
					SharedPreferences.Editor editor = getSharedPreferences("apprater", MODE_PRIVATE).edit();
					editor.putBoolean("dontshowagain", true);
					editor.commit();
					break;
				case 6:
					//share app
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_hindi));
					String shareBody =getResources().getString(R.string.share1)+"https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody+getResources().getString(R.string.share2));
					startActivity(Intent.createChooser(sharingIntent, "choose one")); 
					tracker.send(new HitBuilders.EventBuilder().setCategory("Share App").build());
					break;
				}
			}
		});

		// The interstitial covers both menu actions; once it closes, selectedItemPos says which
		// one to finish: 0 opens the lyrics screen, anything else toggles the options list.
		interstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				if(selectedItemPos == 0)
					openAarti();
				else
					openSetting();
			}
		});
	}
	/**
	 * Menu action waiting behind the interstitial: 0 for lyrics, 1 for settings.
	 */
	int selectedItemPos = 0;
	/**
	 * Toggles the options list over the pager and keeps isSettingOpen in step with its visibility.
	 */
	private void openSetting() 
	{
		if(!isSettingOpen)
		{
			isSettingOpen=true;
			list.setVisibility(View.VISIBLE);
		}else
		{
			isSettingOpen=false;
			list.setVisibility(View.GONE);
		}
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
	protected void onDestroy() {
		super.onDestroy();
		ConfigApp.interstitialAd=null;
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateChangeListener, PhoneStateListener.LISTEN_NONE);
		handler.removeCallbacks(r);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.audio_menu, menu);
		return true;
	}
	
	/**
	 * Passes the clip index (0 to 3) and its title to the lyrics screen.
	 */
	public void openAarti()
	{
		Intent intent = new Intent(ContentActivity.this,AartiActivity.class);
		intent.putExtra("Pos", currentPos%PAGES);
		intent.putExtra("content_name", ringtone_array[(currentPos % PAGES)]);
		startActivity(intent);
		this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// If an interstitial is loaded it is shown and the action runs from onAdClosed; otherwise
		// the action runs at once.
		if (id == R.id.action_lyrics) {
			selectedItemPos=0;
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				openAarti();
			}
		}
		// The lyrics branch above is a separate if, so its id falls through to the final super
		// call.
		if (id == R.id.action_setting) {
			selectedItemPos=1;
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				openSetting();
			}
		}else if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	private final Handler handler = new Handler();
	Utilities utils;
	/**
	 * Shows progress as a percentage, e.g. 15000 ms of a 60000 ms clip gives 25. It reposts r
	 * every 1000 ms even while paused or stopped, and only removeCallbacks ends the chain.
	 */
	private void updateSeekProgress() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// Displaying playback progress
			
			songProgressBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / lengthOfAudio ) * 100));
			// Displaying time completed playing
			txt_current.setText(utils.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
		}
		// Running this again after 1000 milliseconds
		handler.postDelayed(r, 1000);
	}


	/**
	 * Page size in dp; onCreate scales width and height by screen density.
	 */
	static final int PAGE_WIDTH = 212, PAGE_HEIGHT = 318;
	static int width = PAGE_WIDTH,height =PAGE_HEIGHT;

	public static float getDensity(Activity act)
	{
		return act.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Screen width in pixels; newer releases use getSize, and versions up to Honeycomb fall back
	 * to the older getWidth.
	 */
	static public int getWidth(Context context) 
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = 0;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth(); // Deprecated
		}
		return width;
	}
	private final Runnable r = new Runnable() {
		public void run() {
			updateSeekProgress();
		}
	};
	@Override
	public void onBackPressed() {
		// Back first closes an open options list. Only the next back stops and releases the
		// player, ends the progress chain and leaves the screen.
		if(isSettingOpen)
		{
			list.setVisibility(View.GONE);
			isSettingOpen= false;
		}else{
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				handler.removeCallbacks(r);
			}
			super.onBackPressed();
			this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 returns from the write-settings screen; once writing is allowed, a
		// missing storage permission is asked for next, and its answer arrives in
		// onRequestPermissionsResult.
		if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.System.canWrite(this)) {
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
					setRingTone(filenameCons, ringtonenameCons,idCons);
				} else {
					ActivityCompat.requestPermissions(ContentActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
				}
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any first grant replays the stored setRingTone call; a denial leaves nothing set.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setRingTone(filenameCons, ringtonenameCons, idCons);
		} 
	}

	@SuppressLint("NewApi")
	public void setRingTone(int filename, String ringtonename, int id) {
		boolean flag = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.System.canWrite(this)) {
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
					flag = true;
				} else {
					ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);
				}
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					flag = true;
				} else {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + this.getPackageName()));
					startActivityForResult(intent, 100);
				}
			}
		} else {
			flag = true;
		}

		// Without permission the call only saves its arguments; the permission callbacks call this
		// method again with them.
		if (!flag) {
			this.filenameCons = filename;
			this.ringtonenameCons = ringtonename;
			this.idCons= id;
			return;
		} else {
			// The free space worked out here is only logged; it does not decide whether the copy
			// goes ahead.
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			double sdAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
			double megAvailable = sdAvailSize / 10485783;
			Log.d("MB", "" + megAvailable);
			try {
				// Copies the raw clip resource into a Ringtones folder on external storage, named
				// after ringtonename, so the media store can point at a real file path.
				File ringtoneDir =new File(Environment.getExternalStorageDirectory() + "/Ringtones");
				if (!ringtoneDir.exists() ||!ringtoneDir.isDirectory()) {
					ringtoneDir.mkdir();
				}
				Log.d("CURRENT PATH", ringtoneDir.getPath());
				FileOutputStream out = new FileOutputStream(new File(ringtoneDir.getPath(), ringtonename));
				InputStream ins1 = getResources().openRawResource(filename);
				try {
					byte[] buffer = new byte[1024];
					int length;
					// Copies in 1024-byte chunks until read returns no more bytes; the finally
					// block closes both streams even if a write fails.
					while ((length = ins1.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
				} finally {
					out.close();
					ins1.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A missing or partial file is not registered as a sound.
				Toast.makeText(getApplicationContext(),"Failed please try again.", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				String path = Environment.getExternalStorageDirectory()+ "/Ringtones/" + ringtonename;
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, path);
				values.put(MediaStore.MediaColumns.TITLE, ringtonename);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.MediaColumns.SIZE, 2030);
				// Reads the current default sound titles so the new entry keeps any role it
				// already holds. A title such as "Default (Hanumanji1)" is cut to the text inside
				// the parentheses, "Hanumanji1"; a title without them is kept whole.
				String currentringtoneName = "<Unknown>";
				Ringtone defaultRingtone = RingtoneManager.getRingtone(this,Settings.System.DEFAULT_RINGTONE_URI);
				if (defaultRingtone != null) {
					currentringtoneName = defaultRingtone.getTitle(this);
					int startIndex = currentringtoneName.indexOf("(");
					int endIndex = currentringtoneName.indexOf(")");
					if (startIndex > 0 && endIndex > 0) {
						currentringtoneName = currentringtoneName.substring(startIndex + 1, endIndex);
					}
				}
				String currentnotificationName = "<Unknown>";
				Ringtone defaultnotification = RingtoneManager.getRingtone(this, Settings.System.DEFAULT_NOTIFICATION_URI);
				if (defaultnotification != null) {
					currentnotificationName = defaultnotification.getTitle(this);
					int startIndex = currentnotificationName.indexOf("(");
					int endIndex = currentnotificationName.indexOf(")");
					if (startIndex > 0 && endIndex > 0) {
						currentnotificationName = currentnotificationName.substring(startIndex + 1, endIndex);
					}
				}
				String currentalarmName = "<Unknown>";
				Ringtone defaultalarm = RingtoneManager.getRingtone(this, Settings.System.DEFAULT_ALARM_ALERT_URI);
				if (defaultalarm != null) {
					currentalarmName = defaultalarm.getTitle(this);
					int startIndex = currentalarmName.indexOf("(");
					int endIndex = currentalarmName.indexOf(")");
					if (startIndex > 0 && endIndex > 0) {
						currentalarmName = currentalarmName.substring(startIndex + 1, endIndex);
					}
				}
				 
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				// The chosen type's flag is always set, and the other two are kept when that
				// default already uses this title, so replacing the row does not drop them.
				if (id == 0) {
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					if (currentnotificationName.equals(ringtonename)) {
						values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					} 
					if (currentalarmName.equals(ringtonename)) { 
						values.put(MediaStore.Audio.Media.IS_ALARM, true);
					} 
				} else if (id == 2) {
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					if (currentringtoneName.equals(ringtonename)) { 
						values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					} 
					if (currentalarmName.equals(ringtonename)) { 
						values.put(MediaStore.Audio.Media.IS_ALARM, true);
					} 
				} else {
					values.put(MediaStore.Audio.Media.IS_ALARM, true);
					if (currentnotificationName.equals(ringtonename)) { 
						values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					} 
					if (currentringtoneName.equals(ringtonename)) { 
						values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					} 
				}
				
				Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(path);

				// Deletes any row for the same file path before inserting, so repeated calls leave
				// one entry instead of duplicates.
				getContentResolver().delete(ringtoneUri, MediaStore.MediaColumns.DATA + "=?", new String[] { path });

				Uri newUri = this.getContentResolver().insert(ringtoneUri, values);

				// Each default is pointed at the new row when it is the chosen type or already
				// used this title, because the old row it referred to was just deleted.
				if (currentringtoneName.equals(ringtonename) || id == 0) {
					RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_RINGTONE, newUri);
				}
				if (currentnotificationName.equals(ringtonename) || id == 2) {
					RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_NOTIFICATION, newUri);
				}
				if (currentalarmName.equals(ringtonename) || id == 1) {
					RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_ALARM, newUri);
				}

				switch (id) {
				case 0:
					Toast.makeText(getApplicationContext(),"Ringtone has been set!", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(getApplicationContext(),"Alarm Ringtone has been set!", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(),"Notification Ringtone has been set!",Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Throwable t) {
				Toast.makeText(getApplicationContext(),"Failed please try again.", Toast.LENGTH_SHORT).show();
				Log.d("Exception","catch exception" + t);
			}
		}
	}

	/**
	 * Decoding and setting the wallpaper run on a new thread, and each result toast goes back
	 * through runOnUiThread.
	 */
	public void setWallpaper(final int imageId) {
		Thread t = new Thread() {
			public void run() {
				WallpaperManager wm = WallpaperManager.getInstance(ContentActivity.this);
				try {
					Bitmap original = BitmapFactory.decodeStream(getResources().openRawResource(imageId));
					int desiredWidth = wm.getDesiredMinimumWidth();
					int desiredHeight = wm.getDesiredMinimumHeight();
					// Scales to the wallpaper manager's desired minimum size, then recycles the
					// full-size bitmap, since only the scaled copy is used.
					Bitmap scaled = Bitmap.createScaledBitmap(original,desiredWidth, desiredHeight, true);
					original.recycle();
					wm.setBitmap(scaled);
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),"Wallpaper has been set!", Toast.LENGTH_SHORT).show();
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),"Failed please try again.", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};
		t.start();
	}

	/**
	 * Takes a 1-based clip number, so 1 plays ringtoneArray[0].
	 */
	public void playSong(int id) {
		handler.removeCallbacks(r);
		play(ConfigApp.ringtoneArray[id-1]);
		imageView_play.setImageResource(R.drawable.pause);
	}
	
	/**
	 * Releases any previous player before creating the next one, starts the progress chain, then
	 * plays the raw resource and shows its length.
	 */
	public void play(int id)
	{
		Tracker tracker = ((AnalyticsSampleApp) getApplication()).getTracker(TrackerName.APP_TRACKER);
		tracker.send(new HitBuilders.EventBuilder().setCategory("Play").setAction(""+id).build());
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		updateSeekProgress();
		mediaPlayer = MediaPlayer.create(ContentActivity.this, id);
		mediaPlayer.start();
		lengthOfAudio =mediaPlayer.getDuration();
		txt_duration.setText(utils.milliSecondsToTimer(lengthOfAudio));
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// When a clip ends, playback moves to the next page and plays it; after the last
				// page (79) it wraps to page 0. Each advance also counts towards the same ad rule
				// as the buttons.
				if(currentPos < totalPage-1){
					currentPos = currentPos + 1;
					pager.setCurrentItem(currentPos);
					handler.removeCallbacks(r);
					play(ConfigApp.ringtoneArray[(currentPos % PAGES)]);
				}
				else{
					currentPos = 0;
					pager.setCurrentItem(currentPos);
					handler.removeCallbacks(r);
					play(ConfigApp.ringtoneArray[(currentPos % PAGES)]);
				}
				if(ConfigApp.showad%4==0)
				{
					if(ConfigApp.startAppAdInner.isReady())
					{
						ConfigApp.startAppAdInner.showAd();
						ConfigApp.startAppAdInner.loadAd(AdMode.FULLPAGE);
					}else
						ConfigApp.showad--;
				}
				ConfigApp.showad++;
			}
		});
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Update progress
		songProgressBar.setSecondaryProgress(percent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			int playPositionInMillisecconds = (lengthOfAudio / 100)* sb.getProgress();
			mediaPlayer.seekTo(playPositionInMillisecconds );
		}
		return false;
	}

	/**
	 * Fills the options list: the row count comes from contentArray, and each row shows that
	 * entry's text with the icon at the same index in imgArray.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return contentArray.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row through its tagged holder, so findViewById runs only when a
			// new row is inflated.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.content_row, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.iconImageview = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			}
			holder.name.setText(contentArray[position]);
			holder.iconImageview.setImageResource(imgArray[position]);
			return convertView;
		}
	}
	static class ViewHolder {
		TextView name;
		ImageView iconImageview;
	}
	/**
	 * Builds and loads the interstitial only once per activity; the listener set in onCreate
	 * decides what follows its close.
	 */
	public void loadInterstitial(Context context) {
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_EXIT));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}
}
