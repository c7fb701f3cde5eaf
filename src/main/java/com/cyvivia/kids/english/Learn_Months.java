/*
 * Runs a months lesson screen whose item count and resource prefix come from the intent extras
 * "num" and "type". Tapping a month image animates it and plays its SoundPool clip. play_all walks
 * through every month once per second with MediaPlayer, lighting each image in turn. onCreate sets
 * up the views, then load_sounds fills sounds and plays the title when the vacio clip has loaded.
 * disable_iv and enabled_iv keep the images from being tapped during the shared animation and the
 * play-all run, and close_app lets onPause tell home or back navigation apart from other pauses
 * when it writes exit_app.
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

public class Learn_Months extends Activity implements OnClickListener {

	/**
	 * Image k-1 carries tag k, an offset both sing_letter and sing_letters depend on.
	 */
	private ArrayList<ImageView> listImageView = new ArrayList<ImageView>();
	/**
	 * Seven animation ids are shuffled and only index 0 is loaded, so all month images share one
	 * random animation per screen creation.
	 */
	private ArrayList<Integer> listAnimation = new ArrayList<Integer>();
	SoundPool soundPool;
	private Animation animation_sound;
	/**
	 * Id of the vacio clip; because it is queued after the topic sounds, its load callback starts
	 * the title.
	 */
	int sound_vacio;
	/**
	 * Sized num+1: slot 0 is the title clip and slot k belongs to the image tagged k.
	 */
	int[] sounds;
	private TextView tv_head;
	private ImageView home;
	private String type;
	private int num;
	private LinearLayout  background_head;
	/**
	 * true while the screen is resumed, and false once home or back has started navigation to
	 * Topics.
	 */
	private Boolean close_app;
	private SharedPreferences prefs;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_months);
		overridePendingTransition(R.anim.entrada, R.anim.salida);

		this.type = getIntent().getStringExtra("type");
		// Must be a numeric string; a missing or malformed extra makes parseInt throw during
		// onCreate.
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
		// The heading string is type followed by 0, matching sounds[0]; for type abc it is
		// string/abc0.
		tv_head.setText(getResources().getIdentifier("string/"+type+'0',"string",getApplicationContext().getPackageName()));
		// Text size is 0.04 times the getHypotenusePixels value, e.g. 2000 gives 80 px.
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (.04*hdp));
		tv_head.setTypeface(mFont);

		background_head=(LinearLayout)findViewById(R.id.background_head);
		background_head.setBackgroundResource(R.drawable.shape_head_blue);

		//get shared preferences
		prefs = this.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

		for (int x=0; x<num;x++){
			// Expects ids month_1 through month_num in the layout; with num 12 this runs up to
			// month_12.
			ImageView iv=(ImageView) findViewById(getResources().getIdentifier("month_"+(x+1),"id",getPackageName()));
			listImageView.add(iv);
			iv.setImageResource(getResources().getIdentifier("drawable/month"+(x+1),"drawable", getApplicationContext().getPackageName()));
			iv.setOnClickListener(this);
			// onClick reads this 1-based tag back and uses it as the sounds index.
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

		// Takes the head of the shuffled list, so one of the seven animations is picked at random.
		animation_sound = AnimationUtils.loadAnimation(getApplicationContext(),listAnimation.get(0));
		// All images are disabled while the animation plays and re-enabled 100 ms after it ends.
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
		// The ad is hidden only when isPremium is stored as true.
		if (!prefs.getBoolean("isPremium", false)){
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}else
			adView.setVisibility(View.GONE);

		// Called last; the title playback happens later, from the load-complete callback.
		load_sounds(type,num);

	}

	public void onBackPressed(){
		soundPool.release();

		// Tells onPause this is in-app navigation, so exit_app stays false.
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

		// Resets the flag, so a pause not caused by home or back stores exit_app as true.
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
		// Month images are matched by list membership before the switch handles buttons by id.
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
		// 12 months give a 12000 ms timer with one tick per second, one per month.
		long miliseg=num*1000;
		new CountDownTimer(miliseg,1000) {

			public void onTick(long millisUntilFinished) {
				// sec is whole seconds elapsed. At 9000 of 12000 ms remaining sec is 3, so month4 plays,
				// the fourth image lights up and the third clears.
				int sec=(int) ((miliseg-millisUntilFinished)/1000);

				// Uses raw/month plus the 1-based month regardless of type; each player resets and
				// releases itself once playback completes.
				MediaPlayer lp = MediaPlayer.create(Learn_Months.this,getResources().getIdentifier("raw/month"+(sec+1),"raw", getApplicationContext().getPackageName()));
				lp.setOnCompletionListener (
						new MediaPlayer.OnCompletionListener() {
							public void onCompletion (MediaPlayer lp) {
								lp.reset ();
								lp.release ();
							}
						}
						); 
				lp.start ();


				// White marks the current month, and the month before it goes back to transparent.
				listImageView.get(sec).setBackgroundColor(Color.WHITE);
				if (sec!=0){
					listImageView.get(sec-1).setBackgroundColor(Color.TRANSPARENT);
				}
			}

			public void onFinish() {
				enabled_iv();
				// No tick follows the final month, so its highlight is cleared here along with
				// re-enabling the images.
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

		// num+1 slots: index 0 is reserved for the title.
		sounds = new int[num+1];

		for  (int x=0;x<(num+1);x++){
			// Loads raw resources type0 through type plus num, e.g. thirteen loads for num 12.
			sounds[x]=soundPool.load(this, getResources().getIdentifier("raw/"+type+x,"raw", getApplicationContext().getPackageName()) , 0);
		} 

		sound_vacio=soundPool.load(this, R.raw.vacio, 0);
	}

	private void sing_letter(final int i){

		// i equal to 0 means the title, which has no image to animate.
		if (i!=0)
			listImageView.get(i-1).startAnimation(animation_sound);

		// vacio plays immediately, and the selected clip follows after a 200 ms delay.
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
