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

public class Minigames extends FragmentActivity implements FragmentListener 
{	
	
	
	
	
	//////////////// variables globales
	private String type;
	private Integer num;
	private int num_aciertos;
	private int goal;
	int minigame;
	private Fragment minigame_fragment;
	
	private TextView tv_head;
	private ProgressBar pBExp;
	private TextView tvExp;
	private LinearLayout background;
	private LinearLayout background_head;
	private LinearLayout background_pbexperience;
	
	private SharedPreferences prefs;
	
	private InterstitialAd interstitial;
	
	public static String PACKAGE_NAME;
	public boolean close_app;
	public boolean estoy_dentro;
	// The game finished while paused; onResume ends it then
	private boolean fin_pendiente;
	//////////////// fin de variables globales
	
	
	
	
	
	//////////////// sonidos
	  SoundPool soundPool;
      int sounds[]; 
      int sound_vacio;
      int well_done_sound;
      int no;
      private int wait_sound_vacio;
	//////////////// fin sonidos
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minigames);
		
		overridePendingTransition(R.anim.entrada, R.anim.salida);
		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		wait_sound_vacio = Constantes.wait_sound_vacio;
		
		////////////////////////////////////////////////// esto es para obligar a la app por defecto a aceptar el control de volumen
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	
		//////////////////////////////////////////////////	
		
		type = getIntent().getStringExtra("type");
		// Both extras must be numeric strings, or parseInt throws; num also sizes the sounds
		// array.
		num = Integer.parseInt(getIntent().getStringExtra("num"));
		minigame = Integer.parseInt(getIntent().getStringExtra("minigame"));
		num_aciertos = 0;
		// Minigame 4 needs 12 hits to finish and every other minigame needs 10; the fragment
		// arguments below repeat these literals, so change both together.
		if(minigame == 4)
		{
			goal = 12; 
		}
		else
		{
			goal = 10;
		}
		
		background = (LinearLayout) findViewById(R.id.background);
		background_head = (LinearLayout) findViewById(R.id.background_head);
		background_pbexperience = (LinearLayout) findViewById(R.id.background_pbexperience);
		tv_head = (TextView) findViewById(R.id.tv_head);
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");
		
		// tamaño del texto proporcional a la diagonal de la pantalla
		double h_p = obtainsize.getHypotenusePixels(Minigames.this);
		// Text size scales with the screen diagonal: a 2000 px diagonal gives an 80 px header and
		// a 66 px counter.
		double tam = h_p * Constantes.textsize_head;
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)tam);
		tv_head.setTypeface(mFont);
		// The header string is looked up by name, type plus "0" (type "colors" gives colors0); if
		// no such string exists, getIdentifier returns 0 and setText throws.
		tv_head.setText(getResources().getIdentifier("string/" + type + "0", "string", getApplicationContext().getPackageName()));  // vincula el head con el string adecuado
		pBExp = (ProgressBar) findViewById(R.id.pBExp);
		tvExp = (TextView) findViewById(R.id.tvExp);
		tam = h_p * Constantes.textsize_medium;
		tvExp.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)tam);
		tvExp.setTypeface(mFont);
		
		// listener
		findViewById(R.id.home).setOnClickListener(new OnClickListener(){
		
		
			public void onClick(View v) 
			{
				back();
			}});
			
		if(minigame == 1)
		{
			//cambiamos el color de fondo
			background_head.setBackgroundResource(R.drawable.shape_head_green);
			background_pbexperience.setBackgroundResource(R.drawable.shape_head_green);
			pBExp.setProgressDrawable(getResources().getDrawable(R.drawable.shape_pbgreen));
			background.setBackgroundResource(R.drawable.shape_background_green);
			
			minigame_fragment = new Minigame_1_fragment();
			Bundle args = new Bundle();
			args.putString("type", type);
			args.putInt("num", num);
			args.putInt("goal", goal);
			args.putBoolean("exam", false);
			minigame_fragment.setArguments(args);
		}
		else
		if(minigame == 4)
		{
			//cambiamos el color de fondo
			background_head.setBackgroundResource(R.drawable.shape_head_orange);
			background_pbexperience.setBackgroundResource(R.drawable.shape_head_orange);
			pBExp.setProgressDrawable(getResources().getDrawable(R.drawable.shape_pborange));
			background.setBackgroundResource(R.drawable.shape_background_orange);
			
			minigame_fragment = new Minigame_4_fragment();
			Bundle args = new Bundle();
			args.putString("type", type);
			args.putInt("num", num);
			args.putInt("goal", 12);
			args.putBoolean("exam", false);
			minigame_fragment.setArguments(args);
		}
		else
		{
			//cambiamos el color de fondo
			background_head.setBackgroundResource(R.drawable.shape_head_red);
			background_pbexperience.setBackgroundResource(R.drawable.shape_head_red);
			pBExp.setProgressDrawable(getResources().getDrawable(R.drawable.shape_pbred));
			background.setBackgroundResource(R.drawable.shape_background_red);
		
			minigame_fragment = new Minigame_5_fragment();
			Bundle args = new Bundle();
			args.putString("type", type);
			args.putInt("num", num);
			args.putInt("goal", 10);
			args.putBoolean("exam", false);
			minigame_fragment.setArguments(args);
		}
		
		// setMax comes before the first update so progress is read on a 0..goal scale, shown as
		// "0/10" or "0/12".
		pBExp.setMax(goal);  // unidades en el goal para la barrita de la experiencia...
		pB_update();
		
		// manejo del fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace, not add, and at once: a recreated activity gets the old game back from the
		// fragment manager, and it must go before its view and delayed sounds start
		transaction.replace(R.id.fl_fragment_dinamico, minigame_fragment);
		transaction.commit();
		fragmentManager.executePendingTransactions();
		/////////
		
		load_sounds();
		
		// Buscar la vista del anuncio en la interfaz
        AdView adView = (AdView)this.findViewById(R.id.adView);
     
        // Cargar el anuncio con la solicitud.
        if(!prefs.getBoolean("isPremium", false))
        {
        AdRequest adRequest = new AdRequest.Builder()
        .build();
        adView.loadAd(adRequest);
        }
        else
        {
        	adView.setVisibility(View.GONE);
        }
        
        
        cargar_Interstitial();
        
		//////////////////////////////////////////////////////
	}
	
	
	
	private void pB_update()
	{
		pBExp.setProgress(num_aciertos);
		tvExp.setText(num_aciertos+"/"+goal);
	}
	
	
	
	@Override
	public void isfragmentfinished(boolean isfragmentfinished) 
	{
		// The interstitial is only shown while the activity is between onResume and onPause, so a
		// game finishing in the background does not open an ad until it resumes.
		if(isfragmentfinished && estoy_dentro)
		{
			mostrar_interstitial();
			
			//////////////////////////////////////////
			interstitial.setAdListener(new AdListener() 
			{
		        public void onAdClosed() 
		        {
		            back();
		        }
		    });
			
		}
		else fin_pendiente = isfragmentfinished;
			
	}
	



	@Override
	public void acierto(boolean isfragmentfinished, int num_aciertos) 
	{
		// Hits are only recorded when the flag is true; a false call changes nothing.
		if(isfragmentfinished) //cierre de acierto true(normal)
		{
			this.num_aciertos = num_aciertos;
			pB_update();
		}
	}


	 
	///////////////////////////  // Utilizamos el SoundPool y guardamos los sonidos en un array...
	private void load_sounds()
	{
		// At most 5 sounds play at the same time.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		
		// Raw sounds must exist as type1..typeN for N = num; a missing one resolves to id 0 and
		// load fails.
		sounds = new int[num];   // un sonido por cada elemento del tema
		
			for(int x = 0; x<num; x++)
			{
				sounds[x] = soundPool.load(this, getResources().getIdentifier("raw/"+type+(x+1), "raw", getApplicationContext().getPackageName()),0);   // lo cargo identificando el recurso raw por su nombre
			}	
		
		sound_vacio = soundPool.load(this, R.raw.vacio, 0);
		
		well_done_sound = soundPool.load(this, R.raw.well_done, 0);
		
		no = soundPool.load(this, R.raw.no_no, 0);
	}
      
	public void sing_letter(final int i)
	{
		// The empty sound plays first, and the item's sound follows wait_sound_vacio (200 ms)
		// later.
		soundPool.play(sound_vacio, 1, 1, 1, 0, 1);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				// i must be in 1..num, or the array index is out of bounds.
				soundPool.play(sounds[i-1], 1, 1, 1, 0, 1);   // i empieza en 1, el array en 0
			}
		}, wait_sound_vacio);
		
	}
	
	public void sing_vacio()
	{
		soundPool.play(sound_vacio, 1, 1, 1, 0, 1);
	}
	
	
	public void sing_next_level()
	{
	}
	
	public void sing_well_done()
	{
		soundPool.play(well_done_sound, 1, 1, 1, 0, 1);
	}
	
	public void sing_no()
	{
		soundPool.play(no, 1, 1, 1, 0, 1);
	}
	//////////////////////////// 
	
	
	public void cargar_Interstitial()
	{
		
		// Crear el interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	     
	    // Crea la solicitud para el anuncio.
	    AdRequest adRequest2 = new AdRequest.Builder()
	    .build();
	    
	    // Iniciar la carga del interstitial.
	    
	    interstitial.loadAd(adRequest2);
	}
	
	public void mostrar_interstitial()
	{
		// If the ad has not finished loading, the game returns to Topics at once instead of
		// waiting.
		if (interstitial.isLoaded()) 
		{
			interstitial.show();
		}
		else
		{
			back();
		}
	}
	
	
	private void back()
	{
		// The pool is released before leaving, so no sound plays after this.
		soundPool.release();   ///release everything
		
		// Leaving through back() makes onPause store exit_app false; any other pause after
		// onResume stores true.
		close_app = false;
		
		Intent intento = new Intent(Minigames.this, Topics.class);
		// Topics receives "exam1" under "envio" every time this screen closes.
		intento.putExtra("envio", "exam1");
		startActivity(intento);
		Minigames.this.finish();
		overridePendingTransition(R.anim.entrada, R.anim.salida);
	}
	
	
	
	
	public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
     }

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
	
	@Override
	public void onBackPressed()
	{
		back();
	}
	
	@Override
	protected void onPause() 
	{
	     super.onPause();
	     
	     if(!close_app)
	     {
		     SharedPreferences.Editor editorPrefs = prefs.edit();
		     editorPrefs.putBoolean("exit_app", false);
		     editorPrefs.commit();
	     }
	     else
	     {
	    	 SharedPreferences.Editor editorPrefs = prefs.edit();
		     editorPrefs.putBoolean("exit_app", true);
		     editorPrefs.commit();
	     }
	     
	     // Cleared on every pause so isfragmentfinished ignores results until the next onResume.
	     estoy_dentro = false;
	}
	
	
	public void onResume()
	{
	    super.onResume();
	    
	    // This is true by default, so a pause not caused by back() marks the app as exited.
	    close_app = true;
	    SharedPreferences.Editor editorPrefs = prefs.edit();
        editorPrefs.putBoolean("exit_app", false);
        editorPrefs.commit();
        
        estoy_dentro = true;
        if (fin_pendiente) {fin_pendiente = false; isfragmentfinished(true);}
        
	}
	
	
	@Override
	public void fallo(boolean e) 
	{
	}


	
	

	
}
