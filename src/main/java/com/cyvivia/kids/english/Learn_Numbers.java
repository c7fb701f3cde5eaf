/*
 * Shows num tappable items whose labels, images and clips are looked up by resource name from the
 * type and num extras, and plays an item's clip with an animation when it is tapped. onCreate
 * binds the items, picks one shuffled animation that all of them share, and then calls load_sounds
 * to fill a SoundPool. Once the last queued clip loads, the heading clip at index 0 plays. While
 * the animation runs every item is disabled, and the items are enabled again 100 ms after it ends.
 */
package com.cyvivia.kids.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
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

public class Learn_Numbers extends Activity implements OnClickListener {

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
	private ImageView home;
	private TextView tv_head;
	/**
	 * Item containers in index order: entry k-1 is the view with id ll{k} and tag k, so a tag maps
	 * back to its slot by subtracting one.
	 */
	private ArrayList<LinearLayout> listLinearLayout = new ArrayList<LinearLayout>();
	private Animation animation_sound;
	private ArrayList<Integer> listAnimation = new ArrayList<Integer>();
	private LinearLayout background_head;
	private SharedPreferences prefs;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.learn_numbers);	
		overridePendingTransition(R.anim.entrada, R.anim.salida);
		type=getIntent().getStringExtra("type");
		// parseInt throws on a missing or non-numeric extra. The value sets how many of the ll, tv
		// and iv views are bound, so the layout must hold at least that many of each.
		num=Integer.parseInt(getIntent().getStringExtra("num"));
		prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		home=(ImageView) findViewById(R.id.home);
		home.setOnClickListener(this);
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");
		double pixels_totals = obtainsize.getHypotenusePixels(Learn_Numbers.this);			         
		tv_head=(TextView) findViewById(R.id.tv_head);		
		// Index 0 of each name series is the heading and items use 1..num: the heading shows
		// string type+"0", while item k shows string and drawable type+k.
		tv_head.setText(getResources().getIdentifier("string/"+type+"0", "string", getApplicationContext().getPackageName()));
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (pixels_totals*Constantes.textsize_head));
		tv_head.setTypeface(mFont);
		background_head=(LinearLayout) findViewById(R.id.background_head);
		background_head.setBackgroundResource(R.drawable.shape_head_blue);	


		for (int x=0;x<num;x++){
			TextView tv=(TextView) findViewById(getResources().getIdentifier("tv"+(x+1), "id", getPackageName()));
			tv.setText(getResources().getIdentifier("string/"+type+(x+1), "string", getApplicationContext().getPackageName()));
			tv.setTypeface(mFont);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (pixels_totals*Constantes.textsize_verysmall));
			ImageView iv=(ImageView) findViewById(getResources().getIdentifier("iv"+(x+1), "id", getPackageName()));
			iv.setImageResource(getResources().getIdentifier("drawable/"+type+(x+1), "drawable", getApplicationContext().getPackageName()));
			LinearLayout ll=(LinearLayout) findViewById(getResources().getIdentifier("ll"+(x+1), "id", getPackageName()));
			listLinearLayout.add(ll);
			ll.setOnClickListener(this);
			ll.setTag(x+1);
		}


		listAnimation.add(R.anim.vibrate2);
		listAnimation.add(R.anim.bounce);
		listAnimation.add(R.anim.rotate);
		listAnimation.add(R.anim.together);
		listAnimation.add(R.anim.salida);
		listAnimation.add(R.anim.in_out);
		listAnimation.add(R.anim.in_out2);
		Collections.shuffle(listAnimation);

		// Only the first entry after shuffling is loaded, so one randomly chosen animation is
		// shared by every item on this screen.
		animation_sound = AnimationUtils.loadAnimation(getApplicationContext(),listAnimation.get(0));
		animation_sound.setAnimationListener(new AnimationListener(){
		    public void onAnimationStart(Animation arg0) {
		    	disable_iv();
		    }
		    public void onAnimationRepeat(Animation arg0) {         
		    }
		    public void onAnimationEnd(Animation arg0) {
		    	     // The 100 ms delay keeps the items disabled briefly after the animation ends,
		    	     // before taps are accepted again.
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
		// Called after listLinearLayout is filled, because the load callback and later taps both
		// index into that list.
		load_sounds(type,num);

	}		

	@Override
	public void onBackPressed() {	
		// The pool is released before returning to Topics with envio=learn, and close_app=false
		// makes the following onPause store exit_app as false.
		soundPool.release();
		close_app=false;
		Intent intento = new Intent(Learn_Numbers.this,Topics.class);
		intento.putExtra("envio", "learn");
		startActivity(intento);			
		finish();		
		overridePendingTransition(R.anim.entrada, R.anim.salida);		
	}

	@Override
	public void onResume() {
		super.onResume();
		close_app=true;
		// exit_app is reset to false on each resume; onPause decides the value that is kept.
		Editor edit = prefs.edit();
		edit.putBoolean("exit_app", false);
		edit.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();		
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
		// One slot more than num: sounds[0] is the heading clip type0, and sounds[k] is item k's
		// clip, matching tags 1..num.
		sounds = new int[num+1];
		for (int x=0;x<num+1;x++){
			sounds[x] = soundPool.load(this,getResources().getIdentifier("raw/"+type+x, "raw", getApplicationContext().getPackageName()), 0);
		}
		sound_vacio = soundPool.load(this, R.raw.vacio, 0);	
	}

	/**
	 * Index 0 plays the heading without any animation, since there is no item 0, while index k
	 * animates list entry k-1. The sound_vacio clip plays at once, and the indexed clip follows
	 * 200 ms later through a main-thread Handler.
	 */
	private void sing_letter(final int i){		
		if (i!=0)
			listLinearLayout.get(i-1).startAnimation(animation_sound);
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
		for (int x=0;x<num;x++){
			listLinearLayout.get(x).setEnabled(false);			
		}
	}

	private void enabled_iv(){
		for (int x=0;x<num;x++){
			listLinearLayout.get(x).setEnabled(true);		
		}	
	}

	@Override
	public void onClick(View v) {

		// Item taps are recognised by list membership, and the tag (the 1-based index) picks the
		// clip. Any other view falls through to the id switch, where only home does anything.
		if (listLinearLayout.contains(v))
			sing_letter((Integer)v.getTag());	
		else
			switch (v.getId()){		
			case R.id.home:		
				soundPool.release();
				close_app=false;
				Intent intento = new Intent(Learn_Numbers.this,Topics.class);
				intento.putExtra("envio", "learn");
				startActivity(intento);			
				finish();		
				overridePendingTransition(R.anim.entrada, R.anim.salida);		
				break;				
			}	
	}	
}
