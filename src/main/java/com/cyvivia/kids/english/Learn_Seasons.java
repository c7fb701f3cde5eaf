/*
 * Shows num tappable images and plays an image's clip with an animation when it is tapped; a
 * play-all button steps through every image in order. onCreate binds the images and one shared
 * animation, then load_sounds queues clips named from type into a SoundPool and plays the heading
 * clip once the last one loads. Single taps play through the SoundPool, with all images disabled
 * while the animation runs. Play-all instead opens a new MediaPlayer each second from the raw
 * season clips and highlights the current image. Back and home release the pool and clear
 * close_app so that onPause saves exit_app as false.
 */
package com.cyvivia.kids.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class Learn_Seasons extends Activity implements OnClickListener {

	SoundPool soundPool;
	int[] sounds;
	int sound_vacio;
	/**
	 * Set true on every resume and false just before leaving through back or home; onPause writes
	 * its value into the exit_app preference.
	 */
	private Boolean close_app;
	private int num;
	private String type;
	private TextView tv_head;
	private ImageView home;
	/**
	 * Images in index order: entry k-1 has id season_{k} and tag k, which both sing_letter and the
	 * play-all timer rely on.
	 */
	private ArrayList<ImageView> listImageView = new ArrayList<ImageView>();
	private Animation animation_sound;
	private ArrayList<Integer> listAnimation = new ArrayList<Integer>();	
	private LinearLayout background_head;
	private SharedPreferences prefs;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.learn_seasons);	
		overridePendingTransition(R.anim.entrada, R.anim.salida);		
		type=getIntent().getStringExtra("type");
		// parseInt throws on a missing or non-numeric extra. The value sets how many season_ views
		// are bound, how long the play-all timer runs, and how many clips are loaded.
		num=Integer.parseInt(getIntent().getStringExtra("num"));
		home=(ImageView) findViewById(R.id.home);
		home.setOnClickListener(this);
		findViewById(R.id.play_all).setOnClickListener(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");
		double pixels_totals = obtainsize.getHypotenusePixels(Learn_Seasons.this);				         
		tv_head=(TextView) findViewById(R.id.tv_head);		
		// The heading text comes from string type+"0", and the tap clips load from raw type+k,
		// whereas the images below use the fixed season prefix.
		tv_head.setText(getResources().getIdentifier("string/"+type+"0", "string", getApplicationContext().getPackageName()));
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (pixels_totals*Constantes.textsize_head));
		tv_head.setTypeface(mFont);
		background_head=(LinearLayout) findViewById(R.id.background_head);
		background_head.setBackgroundResource(R.drawable.shape_head_blue);
		prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);

		for (int x=0;x<num;x++){
			ImageView iv=(ImageView) findViewById(getResources().getIdentifier("season_"+(x+1), "id", getPackageName()));
			listImageView.add(iv);
			iv.setImageResource(getResources().getIdentifier("drawable/season"+(x+1), "drawable", getApplicationContext().getPackageName()));
			iv.setOnClickListener(this);
			iv.setTag(x+1);
		}

		listAnimation.add(R.anim.vibrate2);
		listAnimation.add(R.anim.bounce);
		listAnimation.add(R.anim.rotate);
		listAnimation.add(R.anim.together);
		listAnimation.add(R.anim.salida);
		listAnimation.add(R.anim.in_out);
		listAnimation.add(R.anim.in_out2);
		Collections.shuffle(listAnimation);

		// Only the first entry after shuffling is loaded, so every image shares one randomly
		// chosen animation.
		animation_sound = AnimationUtils.loadAnimation(getApplicationContext(),listAnimation.get(0));
		animation_sound.setAnimationListener(new AnimationListener(){
			public void onAnimationStart(Animation arg0) {
				disable_iv();
			}
			public void onAnimationRepeat(Animation arg0) {         
			}
			public void onAnimationEnd(Animation arg0) {
				// Images stay disabled for 100 ms after the animation ends before taps are
				// accepted again.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						enabled_iv();
					}
				}, 100);
			}
		});

		AdView adView = (AdView)this.findViewById(R.id.adView);
		// Ads load only when isPremium is unset or false; otherwise the ad view is removed from
		// the layout.
		if (!prefs.getBoolean("isPremium", false)){
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}else
			adView.setVisibility(View.GONE);
		// Called after listImageView is filled, because the load callback and later taps both
		// index into that list.
		load_sounds(type,num);

	}		

	@Override
	public void onBackPressed() {	
		// The pool is released before returning to Topics with envio=learn, and close_app=false
		// makes the following onPause store exit_app as false.
		soundPool.release();
		close_app=false;
		Intent intento = new Intent(Learn_Seasons.this,Topics.class);
		intento.putExtra("envio", "learn");
		startActivity(intento);			
		finish();		
		overridePendingTransition(R.anim.entrada, R.anim.salida);		
	}

	@Override
	public void onResume() {
		super.onResume();
		close_app=true;
		Editor edit = prefs.edit();
		edit.putBoolean("exit_app", false);
		edit.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores close_app as exit_app: false after back or home, and true after any other pause.
		if (!close_app){
			Editor edit = prefs.edit();
			edit.putBoolean("exit_app", false);
			edit.commit();
		}else{
			Editor edit = prefs.edit();
			edit.putBoolean("exit_app", true);
			edit.commit();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Start the analytics tracking
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also when the screen is destroyed without going back through the app, e.g. recreated
		soundPool.release();
	}

	@Override
	public void onClick(View v) {

		if (listImageView.contains(v))
			sing_letter((Integer)v.getTag());	
		else
			switch (v.getId()){	
			case R.id.home:		
				soundPool.release();
				close_app=false;
				Intent intento = new Intent(Learn_Seasons.this,Topics.class);
				intento.putExtra("envio", "learn");
				startActivity(intento);			
				finish();		
				overridePendingTransition(R.anim.entrada, R.anim.salida);		
				break;	
			// Play-all neither goes through the SoundPool nor starts the tap animation.
			case R.id.play_all:
				sing_letters();
				break;
			}	
	}	

	/**
	 * Plays one clip per second for num seconds and highlights the matching image. Taps stay
	 * disabled until the timer finishes.
	 */
	public void sing_letters(){
		disable_iv();
		// Total duration is num seconds with a one-second interval. Integer division floors the
		// elapsed time: for num 4 the first tick comes almost at once with just under 4000 ms
		// left, so sec is 0.
		long millis = num*1000;
		new CountDownTimer(millis, 1000) {

			public void onTick(long millisUntilFinished) {
				// Elapsed whole seconds become the item index. With 1000 of 4000 ms left, sec is 3: raw
				// season4 plays, the fourth image is highlighted and the third is cleared.
				int sec = (int) ((millis-millisUntilFinished)/1000);
				// Clips here always use raw season{sec+1}, whatever type is. Each tick creates its
				// own player, which frees itself on completion, so a clip longer than a second
				// overlaps the next one.
				final MediaPlayer mp=MediaPlayer.create(Learn_Seasons.this,getResources().getIdentifier("raw/season"+(sec+1), "raw", getApplicationContext().getPackageName()));
				mp.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.reset();
						mp.release();	
					}	
				});
				mp.start();

				// Highlights the current image in white and clears the previous one, so only one
				// image is marked at a time.
				listImageView.get(sec).setBackgroundColor(Color.WHITE);
				if (sec!=0)
					listImageView.get(sec-1).setBackgroundColor(Color.TRANSPARENT);

			}
			public void onFinish() {
				enabled_iv();		
				// The last image is still highlighted when the ticks stop, so it is cleared here.
				listImageView.get(num-1).setBackgroundColor(Color.TRANSPARENT);

			}
		}.start();	
	}

	private void load_sounds(String type,Integer num){
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// The heading plays, with no item animated, once sound_vacio has loaded: it is queued
		// last, and a sound played before it loads stays silent.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				if (sampleId == sound_vacio)
					sing_letter(0);
			}
		});
		// One slot more than num: sounds[0] is the heading clip type0, and sounds[k] is image k's
		// clip, matching tags 1..num.
		sounds = new int[num+1];
		for (int x=0;x<num+1;x++){
			sounds[x] = soundPool.load(this,getResources().getIdentifier("raw/"+type+x, "raw", getApplicationContext().getPackageName()), 0);
		}
		sound_vacio = soundPool.load(this, R.raw.vacio, 0);	
	}

	/**
	 * Index 0 plays the heading without animating, since there is no image 0, while index k
	 * animates list entry k-1. The sound_vacio clip plays at once, and the indexed clip follows
	 * 200 ms later through a main-thread Handler.
	 */
	private void sing_letter(final int i){		
		if (i!=0)
			listImageView.get(i-1).startAnimation(animation_sound);
		soundPool.play(sound_vacio, 1, 1, 1, 0, 1f);
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
			public void run() { 
				soundPool.play(sounds[i], 1, 1, 1, 0, 1f);
			} 
		}, 200); 
	}

	private void disable_iv(){
		// Bounded by num, which matches the size of the list built in onCreate.
		for (int x=0;x<num;x++)
			listImageView.get(x).setEnabled(false);			
	}

	private void enabled_iv(){
		for (int x=0;x<num;x++)
			listImageView.get(x).setEnabled(true);	
	}

	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		String link= " https://play.google.com/store/apps/details?id=" + getPackageName();
		shareIntent.putExtra(Intent.EXTRA_TEXT,link);
		shareIntent.setType("text/plain");
		return shareIntent;
	}

}
