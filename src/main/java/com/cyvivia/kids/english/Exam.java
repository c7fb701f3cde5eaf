/*
 * Runs a lives-limited exam for one topic as a sequence of mini-game question fragments. onCreate
 * shuffles word indices 1..num, shows the first question and loads the sounds. Each fragment
 * reports through isfragmentfinished or fallo, which update the count, stars and progress bar,
 * then either schedule the next question through replace_fragment or start an end sequence that
 * leads to back(). A run that reaches goal with at most two misses writes stars to the Statistics
 * table. estoy_dentro, replace_fragmentb and fin_pendiente keep delayed work from touching the
 * screen while the activity is paused, and replay it on resume.
 */
package com.cyvivia.kids.english;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

public class Exam extends FragmentActivity implements FragmentListener {
	/**
	 * Word count for the topic, parsed from the "num" intent extra; it sizes the shuffled word
	 * list and the sounds array.
	 */
	private Integer num;
	public static String PACKAGE_NAME;
	/**
	 * Questions needed to finish, from Constantes.num_questions_exam; right and wrong answers both
	 * count toward it.
	 */
	private int goal;
	private ProgressBar pBExp;
	private TextView tv_head;
	private TextView tvExp;
	private LinearLayout vidas;
	private ImageView vida1;
	private ImageView vida2;
	private ImageView vida3;
	/**
	 * Answered questions, both right and wrong; it drives the progress bar and the finish check.
	 */
	private int num_preguntas;
	/**
	 * Misses so far; one star greys per miss, and reaching num_vidas ends the exam.
	 */
	private int num_fallos;
	private int num_vidas;
	private String type;
	private LinearLayout background_head;
	private LinearLayout background_pbexperience;

	/**
	 * Results of next_word() and next_pregunta(), which return nothing, so callers read these
	 * fields right after calling them; onResume also reuses them to replay a cancelled swap.
	 */
	private int next_word,next_pregunta;
	private SharedPreferences prefs;
	/**
	 * Shuffled word numbers and the question kinds 1..10; pos_cola and pos_cola_preguntas are
	 * their read cursors and wrap to 0 at the end.
	 */
	private ArrayList<Integer> listado_palabras,listado_preguntas;
	private int pos_cola;
	private int pos_cola_preguntas;
	
	SoundPool soundPool;
	/**
	 * Word clips, where sounds[i] is the clip for word i+1, filled in load_sounds.
	 */
	int[] sounds;
	int sound_vacio;
	int well_done_sound;
	int bam_wrong;
	int no;
	/**
	 * Delay in ms between the vacio clip and the word clip in sing_letter.
	 */
	private int wait_sound_vacio;
	
	private InterstitialAd interstitial;
	/**
	 * True only between onResume and onPause; delayed runnables check it before touching the
	 * fragment or showing the ad.
	 */
	public boolean estoy_dentro;
	/**
	 * Set true on resume and false by back() and by each question swap; onPause stores it as the
	 * "exit_app" preference.
	 */
	public boolean close_app;
	public boolean replace_fragmentb;
	// The end step, when a pause skipped it; onResume runs it then
	private Runnable fin_pendiente;
	// Holds only the pending question swap, so that a pause can cancel it
	private Handler handler_replace = new Handler();

    
@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.exam);  
		overridePendingTransition(R.anim.entrada, R.anim.salida);
		//------prefs
		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		wait_sound_vacio = Constantes.wait_sound_vacio;
		//---------------Controla sonido multimedia
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		type = getIntent().getStringExtra("type");
		String num_str = getIntent().getStringExtra("num"); 
		// Integer.parseInt throws NumberFormatException when the extra is missing or not a number,
		// so the caller must pass num as a numeric string.
		num = Integer.parseInt(num_str);
	
		listado_palabras = new ArrayList<Integer>();     	
		// Word numbers start at 1 to match resource names built as type plus number, e.g. num 20
		// gives 1..20 before the shuffle.
		for (int i=1;i<num+1;i++){       
		       listado_palabras.add(i);
		       }        
		 Collections.shuffle(listado_palabras);       
		 listado_preguntas = new ArrayList<Integer>();     	
		 // Question kinds are not shuffled, so the exam walks pregunta_x cases 1 to 10 in order
		 // and then starts again at 1.
		 for (int i=1;i<11;i++){       
		       listado_preguntas.add(i);
		       }    
		
		 pos_cola=0;	
		 pos_cola_preguntas = 0;
		 
		//-------------------Cargar Header		
		background_head = (LinearLayout)findViewById(R.id.background_head);
		background_pbexperience = (LinearLayout)findViewById(R.id.background_pbexperience);
		 pBExp = (ProgressBar)findViewById(R.id.pBExp);			       
		background_head.setBackgroundResource(R.drawable.shape_head_yellow);
		background_pbexperience.setBackgroundResource(R.drawable.shape_head_yellow);
		pBExp.setProgressDrawable(getResources().getDrawable(R.drawable.shape_pbyellow));
		 tvExp = (TextView)findViewById(R.id.tvExp);
		tv_head = (TextView)findViewById(R.id.tv_head);	
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");	
        // Text sizes are the screen diagonal in pixels times a constant factor, applied in pixel
        // units so they scale with the display.
        double long_screen = obtainsize.getHypotenusePixels(this);
        
        tvExp.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (long_screen*Constantes.textsize_medium));   
        tvExp.setTypeface(mFont);
        tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (long_screen*Constantes.textsize_head));   
        tv_head.setTypeface(mFont);
		// The header title is the string resource named type followed by "0", looked up by name at
		// runtime.
		tv_head.setText(getResources().getIdentifier("string/"+type+"0", "string", getApplicationContext().getPackageName()));	
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() { public void onClick(View v) { back(); } } );
        //------------------------------------------------------------------------------------Cargar vidas
		
		vidas = (LinearLayout)findViewById(R.id.vidas);
		vidas.setVisibility(View.VISIBLE);
		vida1 = (ImageView)findViewById(R.id.vida1);
		vida2 = (ImageView)findViewById(R.id.vida2);
		vida3 = (ImageView)findViewById(R.id.vida3);
		//----------------------------------------------------------------------------------------------Primera Pregunta
		Bundle args = new Bundle();
		 int num_word;
		 int pregunta;
					// Both cursors advance here, so the first item is question kind 1 with the
					// first word of the shuffled list.
					next_pregunta();
					next_word(); 		 
				    pregunta = next_pregunta;
					num_word = next_word;
					Fragment myfragment=pregunta_x(args, pregunta, num_word);
					// The first question is already in place, so the onResume that follows
					// onCreate must not schedule another swap.
					replace_fragmentb = true;
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		            // replace, not add, and at once: a recreated activity gets the old question back
		            // from the fragment manager, and it must go before its view and delayed sounds start
		            fragmentTransaction.replace(R.id.fl_fragment_dinamico, myfragment);
		            fragmentTransaction.commit();
		            fragmentManager.executePendingTransactions();
		            goal = Constantes.num_questions_exam;
		            num_preguntas = 0;
		            num_fallos =0;
		            num_vidas =3;
					// The bar runs 0..goal, and pB_update shows the starting 0/goal.
					pBExp.setMax(goal);
					pB_update();
		//----------------------------------------------------------------------------------------------Cargar Banner        
		AdView adView = (AdView)this.findViewById(R.id.adView);
		// Premium users get no banner request, and the view is hidden.
		if (!prefs.getBoolean("isPremium", false)) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			}
			else{adView.setVisibility(View.GONE);}
		//----------------------------------------------------------------------------------------------Cargar Intersticial
		cargar_Interstitial();	
		//----------------------------------------------------------------------Exam Log
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("ui_action",  // category
		        "Examen",  // action
					"Jugar",  // label
										             null)            // value
		            .build());
		//----------------------------------------Sonidos		
		load_sounds();
				
	}
	
/**
 * Syncs the bar and the "n/goal" label with num_preguntas; call it after each change to the count.
 */
private void pB_update() {
	pBExp.setProgress(num_preguntas);
	tvExp.setText(num_preguntas+"/"+goal);  
	}

/**
 * Greys the star matching the miss count, so stars go out left to right; counts above 3 change
 * nothing.
 */
private void vidas_update(){
	if (num_fallos==1) {vida1.setImageResource(R.drawable.star_gris);}
	   else if (num_fallos==2) {vida2.setImageResource(R.drawable.star_gris);}
	   else if (num_fallos==3) {vida3.setImageResource(R.drawable.star_gris);}
}

@Override
public void acierto(boolean acierto, int num_aciertos) {
	
}
@Override
public void isfragmentfinished(boolean fragment_finished) {
	// Correct-answer path: the answer counts toward goal, then the exam either ends or moves on.
	if (fragment_finished == true)
	{  num_preguntas++;
	   pB_update();
	   // Finish sequence: the vacio clip now, well_done at 500 ms, then the interstitial at 2500
	   // ms if the activity is still in front, or else when it resumes.
	   if (num_preguntas==goal) 
		 {
		 EasyTracker easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder.createEvent("ui_action",  // category
			        "Examen",  // action
						"Terminado",  // label
											             (long) num_fallos)            // value
			            .build());
			// Stars are written before the sounds and the ad, so they are stored even if the user
			// leaves during the end sequence.
			update_ddbb();
			soundPool.play(sound_vacio, 1, 1, 1, 0, 1);
			Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
		    public void run() 
		    { 
		    	soundPool.play(well_done_sound, 1, 1, 1, 0, 1);
		    }
		    }, 500); 
			   Handler handler2 = new Handler(); 
			    handler2.postDelayed(new Runnable() {                          
			    public void run() 
			    {	
			    	if (estoy_dentro){
			    		mostrar_interstitial();
			    		// mostrar_interstitial calls back() itself when no ad is loaded; otherwise
			    		// this listener sends the user back once the ad closes.
			    		interstitial.setAdListener(new AdListener() {
			    		  public void onAdClosed() {
			    		    back();
			    		  	}});   
			        		} else fin_pendiente = this;
			    }  
			    }, 2500);
			}
	   else {next_pregunta();
			 next_word(); 
			 replace_fragment(next_pregunta, next_word, 1500);}
	   }
}
@Override
public void fallo(boolean fallo) {
	// Wrong-answer path: a miss uses a life and still counts as an answered question.
	if (fallo == true)
	{
	   num_fallos++;   
	   num_preguntas++;
	   vidas_update();
	   pB_update();
	   // Lives are checked before goal, so a third miss ends the exam even on the last question;
	   // e.g. with goal 10, a third miss at question 7 ends with no stars written, because
	   // update_ddbb is not called.
	   if (num_fallos==num_vidas) 
	   {
		   EasyTracker easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder.createEvent("ui_action",  // category
			        "Examen",  // action
						"Eliminado",  // label
											             (long) num_preguntas)            // value
			            .build());
		   soundPool.play(sound_vacio, 1, 1, 1, 0, 1);
			Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
		    public void run() 
		    { 
		    	soundPool.play(bam_wrong, 1, 1, 1, 0, 1);
		    }
		    }, 500);
		      Handler handler2 = new Handler(); 
			    // The lost-exam sequence shows the ad after 2000 ms, sooner than the 2500 ms used
			    // when the exam is finished.
			    handler2.postDelayed(new Runnable() {                          
			    public void run() 
			    {	
			    	if (estoy_dentro){
			    		mostrar_interstitial();
			    		interstitial.setAdListener(new AdListener() {
			    		  public void onAdClosed() {
			    		    back();
			    		  }});   
			        		  } else fin_pendiente = this;
			    }  
			    }, 2000);
		    }
	   else if (num_preguntas==goal) 
		 {
		   EasyTracker easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder.createEvent("ui_action",  // category
			        "Examen",  // action
						"Terminado",  // label
											             (long) num_fallos)            // value
			            .build());
			update_ddbb();
			soundPool.play(sound_vacio, 1, 1, 1, 0, 1);
			Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
		    public void run() 
		    { 
		    	soundPool.play(well_done_sound, 1, 1, 1, 0, 1);
		    }
		    }, 200); 
		      Handler handler2 = new Handler(); 
			    handler2.postDelayed(new Runnable() {                          
			    public void run() 
			    {	
			    	if (estoy_dentro){
			    		mostrar_interstitial();
			    		interstitial.setAdListener(new AdListener() {
			    		  public void onAdClosed() {
			    		    back();
			    		  	}});   
			        		} else fin_pendiente = this;
			    }  
			    }, 2500);
			}
	   else {next_pregunta();
			 next_word(); 
			 replace_fragment(next_pregunta, next_word, 1500);}
	   }
}
/**
 * Maps misses to stars for the row whose topic equals type: 0 misses sets star1..3, 1 sets
 * star1..2, 2 sets star1. It only ever sets columns to 1, so a weaker later run keeps stars won
 * earlier.
 */
private void update_ddbb() {
		SQLiteHelper usdbh = new SQLiteHelper(this, Constantes.db_name, null, Constantes.db_version);    
	    SQLiteDatabase ddbb_add = usdbh.getWritableDatabase();	
	if (num_fallos == 0) {
		ddbb_add.execSQL("UPDATE Statistics SET star1=1 where topic=?", new Object[]{type});
		ddbb_add.execSQL("UPDATE Statistics SET star2=1 where topic=?", new Object[]{type});
		ddbb_add.execSQL("UPDATE Statistics SET star3=1 where topic=?", new Object[]{type});
	}
	else if (num_fallos == 1) {
		ddbb_add.execSQL("UPDATE Statistics SET star1=1 where topic=?", new Object[]{type});
		ddbb_add.execSQL("UPDATE Statistics SET star2=1 where topic=?", new Object[]{type});
	     }
		 else if (num_fallos == 2) {
		ddbb_add.execSQL("UPDATE Statistics SET star1=1 where topic=?", new Object[]{type});
	}
	 
	 // The database and the helper are opened per call and closed right after the updates.
	 ddbb_add.close();
	 usdbh.close();
	}
	    
/**
 * Clears replace_fragmentb until the delayed swap actually runs. A pause cancels the pending
 * swap, and onResume posts it again, because the flag is still false.
 */
private void replace_fragment(final int pregunta, final  Integer num_word, int tiempo) {
  replace_fragmentb = false;	
	handler_replace.postDelayed(new Runnable()
		{ public void run() 
						{	if (estoy_dentro) {                     
							replace_fragmentb = true;
							close_app = false;
							Bundle args = new Bundle(); 
							Fragment myfragment=pregunta_x(args, pregunta, num_word);
							 FragmentTransaction  fragmentTransaction = getSupportFragmentManager().beginTransaction();
							 fragmentTransaction.replace(R.id.fl_fragment_dinamico, myfragment);
							    fragmentTransaction.commit();}
					
					} 
				}, tiempo
			);
   }


/**
 * Pool of up to 5 streams on the music stream; each word clip is found by the name "raw/" plus
 * type plus word number.
 */
private void load_sounds() {
	soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	sounds = new int[num];
	for (int i=0; i<num; i++){
	sounds[i]= soundPool.load(this, getResources().getIdentifier("raw/"+type+(i+1), "raw", getApplicationContext().getPackageName()), 0);
	}
	sound_vacio = soundPool.load(this, R.raw.vacio, 0);
	well_done_sound = soundPool.load(this, R.raw.well_done, 0);
	bam_wrong = soundPool.load(this, R.raw.bam_wrong, 0);
	no = soundPool.load(this, R.raw.no_no, 0);
}

/**
 * i is the 1-based word number; the vacio clip plays first, and the word clip after
 * wait_sound_vacio ms.
 */
public void sing_letter(final int i){
	soundPool.play(sound_vacio, 1, 1, 1, 0, 1);
	Handler handler = new Handler(); 
    handler.postDelayed(new Runnable() { 
    public void run() 
    { soundPool.play(sounds[i-1], 1, 1, 1, 0, 1);}
    }, wait_sound_vacio); 
}
public void sing_vacio(){   soundPool.play(sound_vacio, 1, 1, 1, 0, 1);}
public void sing_next_level(){   }
public void sing_well_done(){ soundPool.play(well_done_sound, 1, 1, 1, 0, 1); }
public void sing_no(){ soundPool.play(no, 1, 1, 1, 0, 1);   }
	public void cargar_Interstitial(){
		 interstitial = new InterstitialAd (this);
		 interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		 AdRequest adRequest2 = new AdRequest.Builder().build();
			//Solicita un anuncio intersticial a AdMob con esta solicitud.
		  interstitial.loadAd(adRequest2);
		  }
	/**
	 * Falls back to back() when the ad has not finished loading, so the end sequence always leaves
	 * the screen.
	 */
	public void mostrar_interstitial(){
		  if (interstitial.isLoaded()) {
			    interstitial.show();} 
		  else
		    {back();}
		   }
	
	@Override
	public void onBackPressed() {
		back(); 
		}
	/**
	 * Takes the next shuffled word and skips any word longer than 16 characters or with more than
	 * one space by calling itself again. "ice cream" has its first and last space at the same
	 * index, so it passes, while "a b c" (spaces at 1 and 3) is skipped. A word with no space
	 * gives -1 for both and passes.
	 */
	private void next_word() {
		boolean espaciosOk = false;
		int int_obj = listado_palabras.get(pos_cola);
		pos_cola++;
		// Wrapping reuses the same shuffled order, so words repeat once all num have been used.
		if (pos_cola == num){pos_cola = 0;}
		String palabra = getResources().getString(getResources().getIdentifier("string/"+type+int_obj, "string", getApplicationContext().getPackageName()));		
		if (palabra.lastIndexOf(" ")==palabra.indexOf(" ")) {espaciosOk=true;}
		
		if	(palabra.length()>16 || !espaciosOk) {next_word();}// Las palabras con
		// más de 2 palabras o más de 16 caracteres no se pueden cargar, se busca
		// la sucesiva.
		else {		next_word = int_obj; }
		
	}
	/**
	 * Cycles through the kinds 1..10 in list order, wrapping after the last.
	 */
	private void next_pregunta(){
		int int_obj = listado_preguntas.get(pos_cola_preguntas);
		pos_cola_preguntas++;
		if (pos_cola_preguntas == listado_preguntas.size()){pos_cola_preguntas = 0;}		
		next_pregunta = int_obj;
	}
	/**
	 * Maps a question kind to a mini-game fragment and its level or difficulty. Case 7 takes no
	 * word, and every fragment also gets type, num and exam=true. The default branch matches case
	 * 5 and is not reached with kinds 1..10.
	 */
	private Fragment pregunta_x(Bundle myargs, int pregunta, int num_word) {
		   		Fragment myfragment;
		   	   switch (pregunta){  
		       case 1:  myfragment = new Minigame_1_fragment();
		       			myargs.putInt("num_word", num_word);
		       			myargs.putInt("level", 1);
		       			myargs.putInt("difficult", 1);
		       	            break;
		       case 2: myfragment = new Minigame_1_fragment();
		       			 myargs.putInt("num_word", num_word);
		       			myargs.putInt("level", 2);
		       			myargs.putInt("difficult", 2);
		       	            break;
		       case 3:  myfragment = new Minigame_1_fragment();
		       			 myargs.putInt("num_word", num_word);
		       			myargs.putInt("level", 2);
		       			myargs.putInt("difficult", 3);
		            break;
		       case 4:myfragment = new Minigame_2_fragment();
		       			myargs.putInt("num_word", num_word);
		       			myargs.putInt("level", 1);
		            break;
		       case 5:  myfragment = new Minigame_3_fragment();
		       			myargs.putInt("num_word", num_word);
		       			myargs.putInt("level", 1);
		            break;
		       case 6:  myfragment = new Minigame_3_fragment();
		       			myargs.putInt("num_word", num_word);
		       			myargs.putInt("level", 2);
		            break;
		       case 7:  myfragment = new Minigame_4_fragment();
		     	            break;
		       case 8: myfragment = new Minigame_5_fragment();
		       			myargs.putInt("num_word", num_word);
		       			myargs.putInt("difficult", 1);
		     	            break;
		       case 9: myfragment = new Minigame_5_fragment();
		      			myargs.putInt("num_word", num_word);
		      			myargs.putInt("difficult", 2);
	     	            break;
		       case 10: myfragment = new Minigame_5_fragment();
	      			myargs.putInt("num_word", num_word);
	      			myargs.putInt("difficult", 3);
     	            break;
		       default:  myfragment = new Minigame_3_fragment();
		            myargs.putInt("num_word", num_word);
	       			myargs.putInt("level", 1);
		          break;
		   	   }
		   	myargs.putString("type", type);
	       	myargs.putInt("num", num);
	       	myargs.putBoolean("exam", true);
	        myfragment.setArguments(myargs);
	        return myfragment;
		}
	/**
	 * Every exit from the exam goes through here: it logs the event, releases the SoundPool,
	 * returns to Topics with "envio"="exam1" and finishes this activity.
	 */
	private void back() {  	
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("ui_action",  // category
		        "Examen",  // action
					"Back",  // label
					              null)            // value
		            .build());  
		   soundPool.release();
		   close_app=false;
	       Intent intento= new Intent(this, Topics.class); 		   
	       intento.putExtra("envio", "exam1");
	       startActivity(intento);				
	       this.finish();
	       overridePendingTransition(R.anim.entrada, R.anim.salida);
		}
	
	@Override
	  public void onStart() { 
		super.onStart(); 
		// Analytics session tracking follows the activity's visible lifetime.
		EasyTracker.getInstance(this).activityStart(this); }

	@Override
   public void onStop() {  
		super.onStop(); 
		EasyTracker.getInstance(this).activityStop(this); }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also when the screen is destroyed without going back through the app, e.g. recreated
		soundPool.release();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    
	    // Stores close_app as "exit_app": false after back() or after a question swap since the
	    // last resume, and true otherwise.
	    if (close_app == false) {
	    			SharedPreferences.Editor editor = prefs.edit();
	    			editor.putBoolean("exit_app", false);
	    			editor.commit();
	    				}
	    				else {
	    			SharedPreferences.Editor editor = prefs.edit();
	    			editor.putBoolean("exit_app", true);
	    			editor.commit();
	    	    			}
		// Cancels the pending question swap; replace_fragmentb stays false, so onResume schedules
		// it again with the same next_pregunta and next_word.
		handler_replace.removeCallbacksAndMessages(null);
		estoy_dentro = false;
	}
	
		
	@Override
	public void onResume() { 
	   super.onResume();
	   // Replays a swap cancelled by a pause, again with a 1500 ms delay.
	   if (replace_fragmentb == false) {replace_fragment(next_pregunta, next_word, 1500);}
	   
	   close_app = true;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit_app", false);
		editor.commit();
		estoy_dentro = true;
		// The saved end step is posted rather than run directly, so it runs after onResume
		// returns; it is cleared so that it runs once.
		if (fin_pendiente != null) {new Handler().post(fin_pendiente); fin_pendiente = null;}
	  
	}
	
		

}
