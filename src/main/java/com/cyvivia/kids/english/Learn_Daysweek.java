/*
 * Runs a days-of-the-week lesson screen whose item count and resource prefix come from the intent
 * extras "num" and "type". Tapping an image animates it and plays its SoundPool clip. The play_all
 * button instead steps through every item once per second with MediaPlayer, highlighting each
 * image in turn. onCreate wires the views and ends with load_sounds, which fills sounds and plays
 * the title clip once loading finishes. disable_iv and enabled_iv lock the images during the
 * shared animation and the play-all run, while onResume and onPause use close_app to decide what
 * to store under exit_app.
 */
package com.cyvivia.kids.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

public class Learn_Daysweek extends Activity implements OnClickListener {

	/**
	 * Holds the item images in order, so the image tagged k sits at index k-1; sing_letter and
	 * sing_letters both rely on this offset.
	 */
	private ArrayList<ImageView> listImageView = new ArrayList<ImageView>();
	/**
	 * Filled with seven animation ids and shuffled once, and only the first entry is used, so
	 * every image on this screen shares one randomly chosen animation.
	 */
	private ArrayList<Integer> listAnimation = new ArrayList<Integer>();
	SoundPool soundPool;
	private Animation animation_sound;
	/**
	 * SoundPool id of the vacio clip, which is loaded after all topic sounds; its load completion
	 * is what triggers the title playback.
	 */
	int sound_vacio;
	/**
	 * SoundPool ids of length num+1: index 0 is the title, and index k is the clip for the image
	 * tagged k.
	 */
	int[] sounds;
	private TextView tv_head;
	private ImageView home;
	private String type;
	private int num;
	private LinearLayout  background_head;
	/**
	 * Set to true in onResume and to false just before navigating to Topics; onPause reads it to
	 * choose the exit_app value.
	 */
	private Boolean close_app;
	private SharedPreferences prefs;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_daysweek);
		overridePendingTransition(R.anim.entrada, R.anim.salida);

		this.type = getIntent().getStringExtra("type");
		// The extra must be a decimal string; if it is missing or not numeric, parseInt throws and
		// the screen never opens.
		this.num = Integer.parseInt(getIntent().getStringExtra("num"));

		home=(ImageView)findViewById(R.id.home);
		home.setOnClickListener(this);
		findViewById(R.id.play_all).setOnClickListener(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//Custom font
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/quicksand.otf");

		//Modify text size according to screen size
		double hdp=obtainsize.getHypotenusePixels(this);

		tv_head=(TextView)findViewById(R.id.tv_head);
		// Looks up the string named type plus "0"; for a type of abc this is string/abc0, the same
		// index the title sound uses.
		tv_head.setText(getResources().getIdentifier("string/"+type+'0',"string",getApplicationContext().getPackageName()));
		// Sizes the heading at 4% of the getHypotenusePixels value, so a value of 1000 gives 40 px
		// text.
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (.04*hdp));
		tv_head.setTypeface(mFont);

		background_head=(LinearLayout)findViewById(R.id.background_head);
		background_head.setBackgroundResource(R.drawable.shape_head_blue);

		//get shared preferences
		prefs = this.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

		for (int x=0; x<num;x++){
			// The layout must contain ids day_1 up to day_num, because the loop builds each name
			// from x+1.
			ImageView iv=(ImageView) findViewById(getResources().getIdentifier("day_"+(x+1),"id",getPackageName()));
			listImageView.add(iv);
			iv.setImageResource(getResources().getIdentifier("drawable/daysweek"+(x+1),"drawable", getApplicationContext().getPackageName()));
			iv.setOnClickListener(this);
			// The 1-based tag is what onClick passes to sing_letter as the index into sounds.
			iv.setTag(x+1);
		}
		//create list to pick a random animation for pressed buttons
		listAnimation.add(R.anim.vibrate2);
		listAnimation.add(R.anim.bounce);
		listAnimation.add(R.anim.rotate);
		listAnimation.add(R.anim.together);
		listAnimation.add(R.anim.salida);
		listAnimation.add(R.anim.in_out);
		listAnimation.add(R.anim.in_out2);


		Collections.shuffle(listAnimation);

		// Only the first entry of the shuffled list is loaded, so this is a random pick among the
		// seven.
		animation_sound = AnimationUtils.loadAnimation(getApplicationContext(),listAnimation.get(0));
		// Locks every image while any one of them animates, and unlocks them 100 ms after the
		// animation ends.
		animation_sound.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
				disable_iv();

			}
			@Override
			public void onAnimationRepeat(Animation anim) {}

			@Override
			public void onAnimationEnd(Animation anim){
				new Handler().postDelayed(new Runnable(){
					public void run(){
						enabled_iv();							}
				},100);}
		});

		AdView adView=(AdView)findViewById(R.id.adView);
		// Ads load unless isPremium is stored as true; a missing key counts as not premium.
		if (!prefs.getBoolean("isPremium", false)){
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}else
			adView.setVisibility(View.GONE);

		// Runs last; the title clip plays asynchronously once loading finishes, not during
		// onCreate.
		load_sounds(type,num);

	}

	public void onBackPressed(){
		soundPool.release();

		// Marks this pause as navigation within the app, so onPause writes exit_app false.
		close_app=false;

		Intent intento = new Intent(this,Topics.class);
		intento.putExtra("envio", "learn");
		startActivity(intento);
		finish();

		overridePendingTransition(R.anim.entrada, R.anim.salida);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Any pause that is not a home or back navigation will now record exit_app as true.
		close_app=true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit_app", false);
		editor.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(close_app==false){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit_app", false); 
			editor.commit();

		}else{
			//mark the app as being left

			SharedPreferences.Editor editor = prefs.edit();

			editor.putBoolean("exit_app", true);
			editor.commit();

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Google Analytics
		EasyTracker.getInstance(this).activityStart(this);  }

	@Override
	public void onStop() {
		super.onStop();
		// Google Analytics
		EasyTracker.getInstance(this).activityStop(this);  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also when the screen is destroyed without going back through the app, e.g. recreated
		soundPool.release();
	}



	@Override
	public void onClick(View v) {
		// Item images are recognised by list membership; every other view is dispatched by its id.
		if (listImageView.contains(v)){
			sing_letter((Integer) v.getTag());

		}else
			switch (v.getId()) {

			//Buttons
			case R.id.home:

				soundPool.release();

				close_app=false;

				Intent intento = new Intent(this,Topics.class);
				intento.putExtra("envio", "learn");
				startActivity(intento);
				finish();

				overridePendingTransition(R.anim.entrada, R.anim.salida);
				break;
			case R.id.play_all:
				sing_letters();
				break;

			}
	}

	//***************************** SING ****************************************

	public void sing_letters(){
		disable_iv();
		// One second per item: with 7 items the timer runs 7000 ms and ticks once each second, so
		// each item gets one tick.
		long miliseg=num*1000;
		new CountDownTimer(miliseg,1000) {

			public void onTick(long millisUntilFinished) {
				// sec counts whole elapsed seconds. With 5000 of 7000 ms left, sec is 2: it plays
				// daysweek3, highlights the third image and clears the second.
				int sec=(int) ((miliseg-millisUntilFinished)/1000);

				// The clip name is fixed to daysweek plus the 1-based item, independent of type;
				// each tick creates its own player, which frees itself on completion.
				MediaPlayer lp = MediaPlayer.create(Learn_Daysweek.this,getResources().getIdentifier("raw/daysweek"+(sec+1),"raw", getApplicationContext().getPackageName()));
				lp.setOnCompletionListener (
						new MediaPlayer.OnCompletionListener() {
							public void onCompletion (MediaPlayer lp) {
								lp.reset ();
								lp.release ();
							}
						}
						); 
				lp.start ();


				// Highlights the current item and clears the previous one, so only one image is
				// white at a time.
				listImageView.get(sec).setBackgroundColor(Color.WHITE);
				if (sec!=0){
					listImageView.get(sec-1).setBackgroundColor(Color.TRANSPARENT);
				}
			}

			public void onFinish() {
				enabled_iv();
				// The last item is never cleared by a later tick, so it is cleared here.
				listImageView.get(num-1).setBackgroundColor(Color.TRANSPARENT);
			}
		}.start();
	}

	// ******************************* METODOS *********************************************
	private void load_sounds(String type,Integer num){
		// load the sounds of this topic; index 0 is the title
		soundPool = new SoundPool (5, AudioManager.STREAM_MUSIC, 0);
		// The heading plays, with no item animated, once sound_vacio has loaded: it is queued
		// last, and a sound played before it loads stays silent.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				if (sampleId == sound_vacio)
					sing_letter(0);
			}
		});

		// Holds one extra slot, because index 0 holds the title.
		sounds = new int[num+1];

		for  (int x=0;x<(num+1);x++){
			// Loads raw/type0 through raw/type plus num; with num 7 this makes eight loads.
			sounds[x]=soundPool.load(this, getResources().getIdentifier("raw/"+type+x,"raw", getApplicationContext().getPackageName()) , 0);
		} 

		sound_vacio=soundPool.load(this, R.raw.vacio, 0);
	}

	private void sing_letter(final int i){

		// Index 0 is the title and has no image, so only item indexes animate.
		if (i!=0)
			listImageView.get(i-1).startAnimation(animation_sound);

		// Plays the vacio clip first and the chosen clip 200 ms later.
		soundPool.play(sound_vacio , 1, 1, 1, 0, 1f);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				soundPool.play(sounds[i] , 1, 1, 1, 0, 1f);
			}
		}, 200);

	}

	private void disable_iv(){
		for(int x=0; x<num;x++){
			listImageView.get(x).setEnabled(false);

		}
	}

	private void enabled_iv(){
		for(int x=0; x<num;x++){
			listImageView.get(x).setEnabled(true);

		}
	}

	//Sharing link of the APP.
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		String link=" https://play.google.com/store/apps/details?id="+getPackageName();        
		shareIntent.putExtra(Intent.EXTRA_TEXT, link);
		shareIntent.setType("text/plain");
		return shareIntent;
	}


}
