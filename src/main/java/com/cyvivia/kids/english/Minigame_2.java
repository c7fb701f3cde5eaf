/*
 * Runs a ten-question word quiz: it builds a shuffled queue of word numbers 1..num, shows one word
 * at a time in a question fragment and counts right answers on a progress bar. Fragments report
 * each right answer through isfragmentfinished, which advances the queue, raises the level after
 * five and, 2 s later, swaps in the next question, alternating Minigame_3_fragment and
 * Minigame_2_fragment. At ten it plays closing sounds, shows the interstitial if it has loaded and
 * returns to Topics. estoy_dentro, replace_fragmentb and fin_pendiente link onPause and onResume,
 * so a swap or end step cancelled or skipped while paused runs on return.
 */
package com.cyvivia.kids.english;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

public class Minigame_2 extends FragmentActivity implements FragmentListener{

	private SharedPreferences prefs;
	private Minigame_2_fragment minigame_2_fragment;
	private ProgressBar pBExp;
	private TextView  tvExp, tv_head;
	private String type;
	public static String PACKAGE_NAME;
	private LinearLayout background_head, background_pbexperience;
	/**
	 * True between onResume and onPause; delayed swaps and the end step act only while it is true,
	 * and otherwise wait for onResume.
	 */
	public boolean estoy_dentro;
	/**
	 * Number of words in the topic, parsed from the string extra "num"; word numbers run 1..num
	 * and name resources such as type+N.
	 */
	private Integer num;
	/**
	 * num_aciertos counts right answers from 0 to goal; pos_cola indexes aleatorio and wraps to 0
	 * at num; level is 1 until five right answers, then 2.
	 */
	private int num_aciertos, pos_cola, level, goal;
	/**
	 * Word numbers 1..num in shuffled order; with num 4 and ten questions the same order repeats
	 * from the start after four questions.
	 */
	private ArrayList<Integer> aleatorio;
	private InterstitialAd interstitial;
	
	// Lista de sonidos del juego
	SoundPool soundPool;
	/**
	 * SoundPool ids of the word sounds, where sounds[x] holds raw resource type+(x+1).
	 */
	int[] sounds;
	int sound_vacio, well_done_sound, no;
	private int wait_sound_vacio;
	/**
	 * False from the moment a question swap is posted until it runs in the foreground; onResume
	 * reposts the swap while it is false.
	 */
	public boolean replace_fragmentb;
	// The end step, when a pause skipped it; onResume runs it then
	private Runnable fin_pendiente;
	// Holds only the pending question swap, so that a pause can cancel it
	private Handler handler_replace = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minigame_2);
		overridePendingTransition(R.anim.entrada, R.anim.salida);
		
		prefs = this.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		
		type = getIntent().getStringExtra("type");  
		// The count arrives as a string extra; a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		num = Integer.parseInt(getIntent().getStringExtra("num"));
		wait_sound_vacio = Constantes.wait_sound_vacio;
		replace_fragmentb = true;

		pBExp = (ProgressBar)findViewById(R.id.pBExp);
		
		background_head=(LinearLayout)findViewById(R.id.background_head);
		background_pbexperience=(LinearLayout)findViewById(R.id.background_pbexperience);
		
		pBExp.setProgressDrawable(getResources().getDrawable(R.drawable.shape_pbpurple));
		background_head.setBackgroundResource(R.drawable.shape_head_purple);
		background_pbexperience.setBackgroundResource(R.drawable.shape_head_purple);
		
		tvExp = (TextView)findViewById(R.id.tvExp);
		tv_head = (TextView)findViewById(R.id.tv_head);
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");

		double hypotenuse = obtainsize.getHypotenusePixels(this);
		tvExp.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Constantes.textsize_medium*hypotenuse));			
		tvExp.setTypeface(mFont);

		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Constantes.textsize_head*hypotenuse));			
		tv_head.setTypeface(mFont);
		// The title is the string resource named type followed by 0, e.g. type "colors" looks up
		// colors0.
		tv_head.setText(getResources().getIdentifier("string/"+type+"0", "string", getApplicationContext().getPackageName()));

		findViewById(R.id.home).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		level = 1;
		goal=10;
		num_aciertos=0;
		pos_cola = 0;

		// The bar's maximum equals goal, so its progress reads directly as right answers out of
		// ten.
		pBExp.setMax(goal);
		pB_update();
		
		aleatorio = new ArrayList<Integer>();
		// Fill the queue with 1..num, e.g. num 5 gives [1,2,3,4,5] before the shuffle.
		for (int x = 1; x < num+1; x++){
			aleatorio.add(x);
		}
		Collections.shuffle(aleatorio);
		
		minigame_2_fragment = new Minigame_2_fragment();
		Bundle args = new Bundle();	
		args.putString("type", type);
		args.putInt("num", num);
		// The first question always uses the first queued word at level 1; its arguments carry no
		// "exam" key, which the fragment reads as false.
		args.putInt("num_word", aleatorio.get(pos_cola));
		args.putInt("level", level);
		minigame_2_fragment.setArguments(args);		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace, not add, and at once: a recreated activity gets the old question back from the
		// fragment manager, and it must go before its view and delayed sounds start
		transaction.replace(R.id.fl_fragment_dinamico,minigame_2_fragment);
		transaction.commit();
		fragmentManager.executePendingTransactions();

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// The banner loads only when isPremium is false or unset; premium users get it hidden
		// instead.
		if (!prefs.getBoolean("isPremium", false)){
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}else {
			adView.setVisibility(android.view.View.GONE);
		}
		
		// The interstitial starts loading here, giving it the whole game to be ready before
		// mostrar_interstitial checks isLoaded.
		cargar_Interstitial();
		load_sounds();
	}
		
	/**
	 * Shows the count both ways, e.g. 3 right answers give progress 3 and the text "3/10".
	 */
	private void pB_update(){
		pBExp.setProgress(num_aciertos);
		tvExp.setText(new StringBuilder().append(num_aciertos).append("/").append(goal).toString());
	}
	
	/**
	 * The fragment calls this with true on a right answer; false does nothing. Each call counts
	 * the answer, moves to the next queued word, then either posts the next question or, at the
	 * goal, starts the ending.
	 */
	public void isfragmentfinished(boolean fragment) {
		if (fragment){
			num_aciertos++;
			// Questions after the fifth right answer use level 2, which needs four options.
			if (num_aciertos==5) level = 2;
			
			pos_cola++;
			// Wrap the queue so words repeat when goal is larger than num.
			if (pos_cola==num) pos_cola=0;
			
			pB_update();
				
			if (num_aciertos<goal){
				// After 1 right answer the second question is a Minigame_3_fragment, after 2 a
				// Minigame_2_fragment, and so on alternating.
				if (num_aciertos%2==1){
					replace_fragment(3, aleatorio.get(pos_cola), level);
				}else{
					replace_fragment(2, aleatorio.get(pos_cola), level);
				}
			}else {
				soundPool.play(sound_vacio, 1, 1, 1, 0, 1);	
				// well_done plays 200 ms after the vacio sound. The ad or exit follows after 2 s
				// while the activity is in the foreground, or else when it resumes.
				new Handler().postDelayed(new Runnable()            
				{
					public void run() 
					{
						soundPool.play(well_done_sound, 1, 1, 1, 0, 1);	
					}      
				}, 200);	
				
				new Handler().postDelayed(new Runnable()            
				{
					public void run() 
					{
						// While paused, the runnable stores itself; onResume posts it once, so the
						// ad or exit still happens after return.
						if (estoy_dentro) {
							mostrar_interstitial();
							interstitial.setAdListener(new AdListener() {
								@Override
								public void onAdClosed() {
									back();
								}
							});
						} else fin_pendiente = this;
					}      
				}, 2000);	
			}
		}
	}

	/**
	 * Posts, 2 s later, a swap of the container to a new question for num_word at level; pregunta
	 * 2 picks Minigame_2_fragment and any other value Minigame_3_fragment, both with exam false.
	 */
	private void replace_fragment(int pregunta, Integer num_word, Integer level) {
		// The swap is marked pending before it is posted. If onPause cancels it before the 2 s
		// run, nothing is replaced, and onResume reposts the same swap.
		replace_fragmentb = false;
		handler_replace.postDelayed(new Runnable() {
			public void run() {
				// Outside the foreground nothing changes and replace_fragmentb stays false, so the
				// next onResume posts the swap again.
				if (estoy_dentro) {
					replace_fragmentb = true;
					Fragment myfragment;
					Bundle args;
					switch (pregunta) {
						case 2:
							myfragment = new Minigame_2_fragment();
							args = new Bundle();
							args.putString("type", type);
							args.putInt("num", num);
							args.putBoolean("exam", false);						
							args.putInt("num_word", num_word);
							args.putInt("level", level);
							myfragment.setArguments(args);
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
							transaction.replace(R.id.fl_fragment_dinamico, myfragment);
							transaction.commit();
							break;
						default:
							myfragment = new Minigame_3_fragment();
							args = new Bundle();
							args.putString("type", type);
							args.putInt("num", num);
							args.putBoolean("exam", false);						
							args.putInt("num_word", num_word);
							args.putInt("level", level);
							myfragment.setArguments(args);
							transaction = getSupportFragmentManager().beginTransaction();
							transaction.replace(R.id.fl_fragment_dinamico, myfragment);
							transaction.commit();
					}
				}
			}
		}, 2000);
	}
	
	@SuppressWarnings("deprecation")
	private void load_sounds(){
		// Load sounds
	    soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	    // One slot per word, indexed from 0 while the resource names count from 1.
	    sounds = new int[num];
	    for (int x = 0; x < num; x++){
	    	sounds[x] = soundPool.load(this, getResources().getIdentifier("raw/"+type+(x+1) ,"raw", getApplicationContext().getPackageName()), 0);	
	    }
	    sound_vacio = soundPool.load(this, R.raw.vacio, 0);	
	    well_done_sound = soundPool.load(this, R.raw.well_done, 0);
	    no = soundPool.load(this, R.raw.no_no, 0);
	    
	}	

	/**
	 * Plays the vacio sound, then after wait_sound_vacio ms the word sound; letter is 1-based, so
	 * letter 3 plays sounds[2], loaded from type3.
	 */
	public void sing_letter(final int letter) {
		soundPool.play(sound_vacio, 1, 1, 1, 0, 1);	
		Handler handler = new Handler();  
		handler.postDelayed(new Runnable()            
		{
			public void run() 
			{
				soundPool.play(sounds[letter-1], 1, 1, 1, 0, 1);		
			}      
		}, this.wait_sound_vacio);
	}
	
	public void sing_vacio() {
		soundPool.play(sound_vacio, 1, 1, 1, 0, 1);		
	}

	public void sing_next_level() {
		
	}

	public void sing_well_done() {
		soundPool.play(well_done_sound, 1, 1, 1, 0, 1);						
	}
	
	public void sing_no() {
		soundPool.play(no, 1, 1, 1, 0, 1);					
	}
	
	/**
	 * Creates a new interstitial and starts loading it; mostrar_interstitial is what reads it.
	 */
	public void cargar_Interstitial() {
		// Create the interstitial
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

	    // Create ad request
	    AdRequest adRequest2 = new AdRequest.Builder().build();

	    // Begin loading your interstitial
	    interstitial.loadAd(adRequest2);
	}
	
	/**
	 * If the ad has not loaded, the game is left at once through back, so the ending never waits
	 * on the ad.
	 */
	public void mostrar_interstitial(){		
		if (interstitial.isLoaded()) {
			interstitial.show();
		}else {
			this.back();
		}
	}

	/**
	 * Part of FragmentListener; this game counts right answers through isfragmentfinished, and its
	 * practice fragments retry misses themselves.
	 */
	@Override
	public void acierto(boolean acierto, int num_aciertos) {
		
	}

	@Override
	public void fallo(boolean fallo) {
		
	}

	public void onBackPressed() {
		back();
	}

	/**
	 * Releases the sound pool, opens Topics with extra envio set to "exam1", and closes this
	 * screen with the same transition used on entry.
	 */
	private void back(){
		soundPool.release();
		Intent intento=new Intent(this,Topics.class);
		intento.putExtra("envio", "exam1");
		startActivity(intento);
		this.finish();
		overridePendingTransition(R.anim.entrada, R.anim.salida);
	}
	
	@Override     
	public void onStart() {         
		super.onStart();         
		EasyTracker.getInstance(this).activityStart(this); 
	}     
	
	@Override
	public void onStop() {        
		super.onStop();        
		EasyTracker.getInstance(this).activityStop(this); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also when the screen is destroyed without going back through the app, e.g. recreated
		soundPool.release();
	}
	
	protected void onPause()
	{
		super.onPause();
		// Cancels only the pending question swap; the end-step runnable uses its own Handler and
		// checks estoy_dentro itself.
		handler_replace.removeCallbacksAndMessages(null);
		estoy_dentro = false;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// A false flag means a posted swap was cancelled; repost it from the current counters, so
		// the same word and question kind come back.
		if (replace_fragmentb == false){
			if (num_aciertos%2==1){
				replace_fragment(3, aleatorio.get(pos_cola), level);
			}else {
				replace_fragment(2, aleatorio.get(pos_cola), level);
			}
		}
		estoy_dentro=true;
		// Posted rather than run, so the ad or exit happens after onResume returns; clearing the
		// field keeps it from running twice.
		if (fin_pendiente != null) {new Handler().post(fin_pendiente); fin_pendiente = null;}
	}
	
}
