/*
 * Runs a listen-and-pick quiz: a sound for a hidden target item plays, and the child taps the
 * matching picture among two or four options. onCreate reads the topic, item count and exam flag
 * from the intent and preloads one sound per item. Then load_minigame builds each round, and
 * check_sound scores each tap and schedules the next round or the end. Practice mode counts
 * correct answers toward the goal and widens from two to four options after five hits. Exam mode
 * starts with four options, counts questions, allows three misses and writes stars to the
 * Statistics table, while pause and resume track whether the screen is in front so the end step
 * waits for it.
 */
package com.cyvivia.kids.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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

/**
 * Registered as the touch listener of the sound button and the four option tiles; onTouch routes
 * each event by view id.
 */
public class Minigame_special extends Activity implements OnTouchListener{
	
	private LinearLayout option1, option2, option3, option4, background, background_head, background_pbexperience, level2, vidas;
	private Animation animation_sound;
	private Animation animation_wrong;
	private ProgressBar pBExp;
	private ImageView iv_option1, iv_option2, iv_option3, iv_option4, sound, vida1, vida2, vida3, vacio1, vacio2;
	private Boolean exam;
	private InterstitialAd interstitial;
	private double inches;
	private TextView tvExp, tv_head;
	private String type;
	/**
	 * num is the number of items in the topic, numbered 1 to num; int_obj is the current target;
	 * pos_cola indexes aleatorio1; goal is the round length; num_preguntas counts rounds loaded
	 * and num_aciertos counts correct taps.
	 */
	private int num_preguntas, num_vidas, num_fallos, level, num, goal, num_aciertos, int_obj, num_word, pos_cola;
	/**
	 * aleatorio1 holds 1 to num in a shuffled order that sets which target comes next; resto_obj
	 * holds 1 to num and is reshuffled each round to draw distractors; opciones holds the current
	 * choices, index 0 to 3 matching option1 to option4.
	 */
	private ArrayList<Integer> opciones, resto_obj, aleatorio1;
	private SharedPreferences prefs;
	/**
	 * True only between onResume and onPause; the end step checks it before showing the
	 * interstitial.
	 */
	public boolean estoy_dentro;
	/**
	 * Set on resume and cleared by back(), so onPause can tell leaving through back() from leaving
	 * the app some other way.
	 */
	private boolean close_app;
	// The end step, when a pause skipped it; onResume runs it then
	private Runnable fin_pendiente;
	int well_done_sound, no, bam_wrong, sound_vacio;
	SoundPool soundPool;
	int[] sounds;
	/**
	 * Delay in ms between the lead-in sound and the item sound, used both in sing_letter and at
	 * the end of the game.
	 */
	private int wait_sound_vacio;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inches = obtainsize.getinches(this);
		setContentView(R.layout.minigame_special);
		overridePendingTransition(R.anim.entrada, R.anim.salida); 
		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC); // inicializa Audio
		wait_sound_vacio = Constantes.wait_sound_vacio;
		
		type = getIntent().getStringExtra("type");
		// num arrives as a string extra and must parse as an integer; it sets how many items,
		// sounds and pictures the game uses.
		num = Integer.parseInt(getIntent().getStringExtra("num"));
		exam = getIntent().getExtras().getBoolean("exam");
		// Letter topics last 15 rounds and all others 10; the goal also becomes the progress bar
		// maximum.
		if (type.equals("letter_")){
			goal = 15;
		} else {
			goal = 10;
		}	
		num_aciertos = 0;
		level = 1;		
		pos_cola = 0;
		aleatorio1 = new ArrayList<Integer>();
		// Targets are taken from this queue in order, so each item is asked once before any
		// repeats.
		for (int x = 1; x < num + 1; x ++){
			aleatorio1.add(x);
		}
		Collections.shuffle(aleatorio1);	

		opciones = new ArrayList<Integer>();	
		resto_obj = new ArrayList<Integer>();
		for (int x = 1; x < num + 1; x ++){
			resto_obj.add(x);
		}
				
		background = (LinearLayout) findViewById(R.id.background);
		background_head = (LinearLayout) findViewById(R.id.background_head);
		background_pbexperience = (LinearLayout) findViewById(R.id.background_pbexperience);
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");
		double hypotenuse = obtainsize.getHypotenusePixels(this);
		
		option1 = (LinearLayout) findViewById(R.id.opcion1);
		option1.setOnTouchListener(this);
		option2 = (LinearLayout) findViewById(R.id.opcion2);
		option2.setOnTouchListener(this);
		option3 = (LinearLayout) findViewById(R.id.opcion3);
		option3.setOnTouchListener(this);
		option4 = (LinearLayout) findViewById(R.id.opcion4);
		option4.setOnTouchListener(this);
		level2 = (LinearLayout) findViewById(R.id.level2);
		vacio1 = (ImageView) findViewById(R.id.vacio1);
		vacio2 = (ImageView) findViewById(R.id.vacio2);
		iv_option1 = (ImageView) findViewById(R.id.iv_opcion1);
		iv_option2 = (ImageView) findViewById(R.id.iv_opcion2);
		iv_option3 = (ImageView) findViewById(R.id.iv_opcion3);
		iv_option4 = (ImageView) findViewById(R.id.iv_opcion4);
		sound = (ImageView) findViewById(R.id.sound);
		sound.setOnTouchListener(this);
		pBExp = (ProgressBar) findViewById(R.id.pBExp);
		tvExp = (TextView) findViewById(R.id.tvExp);
		tvExp.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		tvExp.setTypeface(mFont);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_head * hypotenuse));
		tv_head.setTypeface(mFont);
		// The heading text is looked up by name as the type followed by 0, e.g. letter_0 for the
		// letter topic.
		tv_head.setText(this.getResources().getIdentifier("string/"+type+"0", "string", this.getApplicationContext().getPackageName()));
		
		findViewById(R.id.home).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		background_head.setBackgroundResource(R.drawable.shape_head_green);
		background_pbexperience.setBackgroundResource(R.drawable.shape_head_green);
		pBExp.setProgressDrawable(this.getResources().getDrawable(R.drawable.shape_pbgreen));
		background.setBackgroundResource(R.drawable.shape_background_green);
		// Exam mode recolours the screen yellow, shows three lives and starts at level 2, so every
		// exam round has four options.
		if (exam){
			background_head.setBackgroundResource(R.drawable.shape_head_yellow);
			background_pbexperience.setBackgroundResource(R.drawable.shape_head_yellow);
			pBExp.setProgressDrawable(this.getResources().getDrawable(R.drawable.shape_pbyellow));
			background.setBackgroundResource(R.drawable.shape_background_yellow);
			sound.setBackgroundResource(R.drawable.shape_circle_withshadow_yellow);
			vidas = (LinearLayout) findViewById(R.id.vidas);
			vidas.setVisibility(View.VISIBLE);
			vida1 = (ImageView) findViewById(R.id.vida1);
			vida2 = (ImageView) findViewById(R.id.vida2);
			vida3 = (ImageView) findViewById(R.id.vida3);
			num_fallos = 0;
			num_vidas = 3;
			num_preguntas = 0;
			level = 2;
		}
		
		// Level 1 shows only two tiles, with vacio1 and vacio2 as spacers; level 2 hides those and
		// shows the second row.
		if (level == 1){
			level2.setVisibility(View.GONE);
		} else {
			vacio1.setVisibility(View.GONE);
			vacio2.setVisibility(View.GONE);
		}
		
		animation_sound = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_sound);
		// While the speaker animation runs, taps are blocked, so the child hears the whole prompt
		// before answering.
		animation_sound.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {
				enabled_iv();
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				disable_iv();
			}			
		});
		
		animation_wrong = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_wrong);
		
		pBExp.setMax(goal);		
		
		// Called before the first round, so the bar starts at 0/goal.
		pB_update();
		
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Premium users get no banner; the interstitial is still loaded for them.
		if (!prefs.getBoolean("isPremium", false)){
			//Construir la peticio.
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
		}
		
	    cargar_Interstitial();	

		// Sounds must be loaded before load_minigame, whose delayed prompt plays
		// sounds[int_obj-1].
		load_sounds(type,num);
		
		load_minigame();
	}

	/**
	 * Exam progress counts questions asked, wrong or right; practice progress counts only correct
	 * answers.
	 */
	private void pB_update(){
		if (exam){
			pBExp.setProgress(num_preguntas);
			tvExp.setText(num_preguntas + "/" + goal);
		} else {
			pBExp.setProgress(num_aciertos);
			tvExp.setText(num_aciertos + "/" + goal);
		}
	}
	
	/**
	 * Greys one star per miss, from first to third; counts above 3 change nothing.
	 */
	private void vidas_update(){
		if (num_fallos == 1){
			vida1.setImageResource(R.drawable.star_gris);
		} else if (num_fallos == 2){
			vida2.setImageResource(R.drawable.star_gris);
		} else if (num_fallos == 3){
			vida3.setImageResource(R.drawable.star_gris);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.sound:
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN: 
				sound.startAnimation(animation_sound);
				sing_letter(int_obj);				
				break;
			}
			break;
		case R.id.opcion1:
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				check_sound(option1);
				break;
			}
			break;
		case R.id.opcion2:
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				check_sound(option2);
				break;
			}
			break;
		case R.id.opcion3:
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				check_sound(option3);
				break;
			}
			break;
		case R.id.opcion4:
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				check_sound(option4);
				break;
			}
			break;
		}
		return true;
	}

	/**
	 * Sound ids are stored 0-based: sounds[0] is the raw resource named type plus 1, so item n
	 * plays sounds[n-1]. The pool plays up to five streams at once.
	 */
	private void load_sounds(String type, Integer num) {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		sounds = new int[num];
		for (int x = 0; x < num; x++){
			sounds[x] = soundPool.load(this, this.getResources().getIdentifier("raw/"+type+(x+1), "raw", this.getApplicationContext().getPackageName()),0);
		}
		sound_vacio = soundPool.load(this, R.raw.vacio, 0);
		well_done_sound = soundPool.load(this, R.raw.well_done, 0);
		no = soundPool.load(this, R.raw.no_no, 0);
		bam_wrong = soundPool.load(this, R.raw.bam_wrong, 0);
	}
	
	/**
	 * Plays the lead-in sound and, after wait_sound_vacio ms, the item's own sound; objective is
	 * 1-based.
	 */
	private void sing_letter(final int objective) {
		soundPool.play(sound_vacio, 1, 1, 1, 0, 1);
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
        	public void run() {
        		soundPool.play(sounds[objective-1], 1, 1, 1, 0, 1);
        	}
        }, wait_sound_vacio);
	}
	
	private void load_minigame() {
		// Incremented for every loaded round, including the first, so in exam mode it equals the
		// number of the question on screen.
		num_preguntas ++;
		// Runs on the first round built after the fifth hit in practice, when level has just
		// become 2; in exam mode these views were already set in onCreate.
		if (level == 2 && num_aciertos == 5){
			vacio1.setVisibility(View.GONE);
			vacio2.setVisibility(View.GONE);
			level2.setVisibility(View.VISIBLE);
		}	
		int_obj = aleatorio1.get(pos_cola);
		pos_cola++;
		// Wraps to the start of the same shuffled order, e.g. with num 8 the ninth round asks
		// aleatorio1[0] again.
		if (pos_cola == num){
			pos_cola = 0;
		}
		// Reshuffled each round so the distractors change from one round to the next.
		Collections.shuffle(resto_obj);		
		if (level == 1){
			opciones.clear();
			opciones.add(int_obj);
			// At most one entry equals int_obj, so one of the first two shuffled entries is a
			// distractor, and the break stops after one, giving exactly two options. Needs num of
			// at least 2.
			for (int x = 0; x < 2; x++){
				if (resto_obj.get(x) != int_obj){
					opciones.add(resto_obj.get(x));
					break;
				}				
			}
			// Shuffling after adding the target puts the right answer on a random tile; the same
			// holds for the four-option branch.
			Collections.shuffle(opciones);
			option1.setTag(opciones.get(0));
			iv_option1.setImageResource(this.getResources().getIdentifier("drawable/"+type+opciones.get(0), "drawable", this.getApplicationContext().getPackageName()));
			option2.setTag(opciones.get(1));
			iv_option2.setImageResource(this.getResources().getIdentifier("drawable/"+type+opciones.get(1), "drawable", this.getApplicationContext().getPackageName()));
		} else {
			opciones.clear();
			opciones.add(int_obj);
			// Walks the shuffled list, skipping the target, until three distractors are added;
			// needs num of at least 4, or get runs past the end.
			for (int x = 0; opciones.size()<4; x++){
				if (resto_obj.get(x) != int_obj){
					opciones.add(resto_obj.get(x));
				}				
			}
			System.out.println("El tamaño de opciones es "+opciones.size());
			Collections.shuffle(opciones);
			option1.setTag(opciones.get(0));
			iv_option1.setImageResource(this.getResources().getIdentifier("drawable/"+type+opciones.get(0), "drawable", this.getApplicationContext().getPackageName()));
			option2.setTag(opciones.get(1));
			iv_option2.setImageResource(this.getResources().getIdentifier("drawable/"+type+opciones.get(1), "drawable", this.getApplicationContext().getPackageName()));
			option3.setTag(opciones.get(2));
			iv_option3.setImageResource(this.getResources().getIdentifier("drawable/"+type+opciones.get(2), "drawable", this.getApplicationContext().getPackageName()));
			option4.setTag(opciones.get(3));
			iv_option4.setImageResource(this.getResources().getIdentifier("drawable/"+type+opciones.get(3), "drawable", this.getApplicationContext().getPackageName()));
		}		
		
		// A 200 ms pause, then the prompt plays with the same animation the speaker button uses,
		// which also blocks taps until it ends.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				sound.startAnimation(animation_sound);
				sing_letter(int_obj);
			}
		}, 200);
	}

	private void check_sound(LinearLayout option) {
		// Tags hold the item numbers set in load_minigame, so a tap matches when its tag equals
		// int_obj.
		if (int_obj == (Integer) option.getTag()){
			animation_check_ok(int_obj, option);
			disable_iv();
			num_aciertos++;
			// Level changes here, but the four-option layout appears only when the next round is
			// built.
			if (num_aciertos == 5){
				level = 2;
			}
			pB_update();
			if (exam){
				// In exam mode the game ends once the last question is answered: with goal 10,
				// answering question 10 gives 11 > 10, so stars are saved and the end runs.
				if (num_fallos == num_vidas){
					finish_minigame_eliminado();
				} else 	if (num_preguntas+1 > goal){
					update_ddbb();
					finish_minigame();
				} else {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							load_minigame();
							enabled_iv();
						}
					}, 1000);
				}
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Checked after the 1 s delay; with goal 10 the tenth correct answer gives
						// 11 > 10 and ends the game instead of loading a round.
						if (num_aciertos+1 > goal){
							finish_minigame();
						} else {
							load_minigame();
							enabled_iv();
						}
					}
				}, 1000);
			}
		} else {
			disable_iv();
			soundPool.play(no, 1, 1, 1, 0, 1);
			animation_check_wrong(option);	
			// A miss in exam mode uses up a life and still moves to the next question; the third
			// miss ends the game without saving stars.
			if (exam){								
				num_fallos++;
				pB_update();
				vidas_update();
				if (num_fallos == num_vidas){
					finish_minigame_eliminado();
				} else 	if (num_preguntas+1 > goal){
					update_ddbb();
					finish_minigame();
				} else {					
					new Handler().postDelayed(new Runnable() {
						public void run() {
							load_minigame();
							enabled_iv();
						}
					}, 1000);
				}
			} else {
				// In practice a miss keeps the same round and re-enables the tiles after 400 ms;
				// enabled_iv also clears the red mark.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						enabled_iv();
					}
				}, 400);
			}
		}
	}

	/**
	 * Also disables the speaker, so the prompt cannot be replayed during feedback.
	 */
	private void disable_iv() {
		option1.setEnabled(false);
		option2.setEnabled(false);
		option3.setEnabled(false);
		option4.setEnabled(false);
		sound.setEnabled(false);
	}
	
	/**
	 * Resets every tile's background, clearing the green or red feedback from the last answer.
	 */
	private void enabled_iv() {
		option1.setEnabled(true);
		option2.setEnabled(true);
		option3.setEnabled(true);
		option4.setEnabled(true);
		if (exam){
			option1.setBackgroundResource(R.drawable.shape_square_yellow_action);
			option2.setBackgroundResource(R.drawable.shape_square_yellow_action);
			option3.setBackgroundResource(R.drawable.shape_square_yellow_action);
			option4.setBackgroundResource(R.drawable.shape_square_yellow_action);
		} else {
			option1.setBackgroundResource(R.drawable.shape_square_green_action);
			option2.setBackgroundResource(R.drawable.shape_square_green_action);
			option3.setBackgroundResource(R.drawable.shape_square_green_action);
			option4.setBackgroundResource(R.drawable.shape_square_green_action);
		}		
		sound.setEnabled(true);		
	}
	
	/**
	 * Marks the tapped tile, then finds the target's tile by its position in opciones, which lines
	 * up with option1 to option4.
	 */
	private void animation_check_ok(Integer tag, LinearLayout option) {
		option.setBackgroundResource(R.drawable.shape_green_correct);
		if (tag == opciones.get(0)){
			option1.setBackgroundResource(R.drawable.shape_green_correct);
		} else {
			if (tag == opciones.get(1)){
				option2.setBackgroundResource(R.drawable.shape_green_correct);
			} else {
				if (tag == opciones.get(2)){
					option3.setBackgroundResource(R.drawable.shape_green_correct);
				} else {
					option4.setBackgroundResource(R.drawable.shape_green_correct);
				}
			}
		}	
	}

	private void animation_check_wrong(LinearLayout option) {
		option.startAnimation(animation_wrong);
		option.setBackgroundResource(R.drawable.shape_red_incorrect);
	}
	
	/**
	 * Stars earned: 0 misses give three, 1 gives two, 2 give one. Each star column is only ever
	 * set to 1 here, so a worse result leaves earlier stars in place. Called only when the whole
	 * exam is finished with fewer than three misses.
	 */
	private void update_ddbb() {
		SQLiteHelper db1 = new SQLiteHelper(this, Constantes.db_name, null, Constantes.db_version);
		SQLiteDatabase db = db1.getWritableDatabase();
		if (num_fallos == 0){
			db.execSQL("UPDATE Statistics SET star1=1 where topic=?", new Object[]{type});
			db.execSQL("UPDATE Statistics SET star2=1 where topic=?", new Object[]{type});
			db.execSQL("UPDATE Statistics SET star3=1 where topic=?", new Object[]{type});
		} else if (num_fallos == 1){
			db.execSQL("UPDATE Statistics SET star1=1 where topic=?", new Object[]{type});
			db.execSQL("UPDATE Statistics SET star2=1 where topic=?", new Object[]{type});
		} else if (num_fallos == 2){
			db.execSQL("UPDATE Statistics SET star1=1 where topic=?", new Object[]{type});
		}
		db.close();
		db1.close();
	}

	/**
	 * The ad is shown if the screen is in the foreground after 2.5 s, or else when it resumes. With no ad
	 * loaded, mostrar_interstitial goes back at once, and otherwise closing the ad goes back.
	 */
	private void finish_minigame() {
		// Blocks taps, then plays the lead-in and, after wait_sound_vacio ms, the well-done sound.
		disable_iv();
		soundPool.play(sound_vacio, 1, 1, 1, 0, 1);
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
        	public void run() {
        		soundPool.play(well_done_sound, 1, 1, 1, 0, 1);
        	}
        }, wait_sound_vacio);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Inside the runnable, this refers to the runnable itself, so saving it in
				// fin_pendiente lets onResume rerun the same step.
				if (estoy_dentro){
                mostrar_interstitial();
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                        	back();
                        }
                   });
                } else fin_pendiente = this;
			}
		}, 2500);
	}
	
	/**
	 * Works like finish_minigame but for losing all lives: it plays bam_wrong and waits 2 s
	 * instead of 2.5 s.
	 */
	private void finish_minigame_eliminado() {
		disable_iv();
		soundPool.play(sound_vacio, 1, 1, 1, 0, 1);
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
        	public void run() {
        		soundPool.play(bam_wrong, 1, 1, 1, 0, 1);
        	}
        }, wait_sound_vacio);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (estoy_dentro){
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
	
	/**
	 * Called from onCreate, so the ad can load during play and be ready at the end.
	 */
	public void cargar_Interstitial() {
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    AdRequest adRequest2 = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest2);
	    
	}
	   
	/**
	 * If no ad is loaded, it goes straight back, so the game still ends.
	 */
	public void mostrar_interstitial(){
		if (interstitial.isLoaded()) {
	    	interstitial.show();
	    } else {
	    	back();
	    }
	}
	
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
    
    public void onBackPressed()
    {  
            back();
    }
    
    /**
     * exit_app ends up true only when the screen pauses without going through back(), since back()
     * clears close_app first.
     */
    protected void onPause(){
    	super.onPause();
    	if (close_app != true){
			Editor editor = prefs.edit();
			editor.putBoolean("exit_app", false);
			editor.commit();
		} else {
			Editor editor = prefs.edit();
			editor.putBoolean("exit_app", true);
			editor.commit();
		}
		estoy_dentro = false;
    }
    
    /**
     * Reruns an end step that fired while paused; it is posted so it runs after onResume returns.
     */
    public void onResume() {
        super.onResume();
        close_app = true;
        Editor editor = prefs.edit();
		editor.putBoolean("exit_app", false);
		editor.commit();
        estoy_dentro = true;
        if (fin_pendiente != null) {new Handler().post(fin_pendiente); fin_pendiente = null;}
    }
    
    /**
     * Returns to Topics with envio set to exam1 and closes this screen; close_app is cleared
     * first, so the following onPause stores exit_app false.
     */
    private void back(){
    	soundPool.release();
    	close_app = false;
    	Intent intento = new Intent(this, Topics.class);
    	intento.putExtra("envio", "exam1");
    	startActivity(intento);
		finish();
		overridePendingTransition(R.anim.entrada, R.anim.salida); 
    }
}
