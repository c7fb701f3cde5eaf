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
import java.util.Random;

/**
 * Trophy exam. It asks goal questions in a row, using words from the trophy's topics. Every
 * answer, right or wrong, moves the bar one step. One failure ends the exam.
 */
public class Exam_trophy extends FragmentActivity implements FragmentListener{

	private TextView tvExp,tv_head;
	private ProgressBar pBExp;
	private ArrayList<ArrayList<String>> listado_palabras;
	private ArrayList<Integer> listado_preguntas;
	/**
	 * pos_cola and pos_cola_preguntas are the read positions in listado_palabras and
	 * listado_preguntas, and each wraps to 0 at the end of its list.
	 */
	private int pos_cola, pos_cola_preguntas,num_preguntas,num_fallos,num_vidas,goal,next_pregunta;
	private ImageView trofeo;
	public static String PACKAGE_NAME;
	private InterstitialAd interstitial;
	private String type_trophy;
	String[] next_word;
	private LinearLayout background_exam_trophy,background_head,background_pbexperience;
	/**
	 * estoy_dentro is true only between onResume and onPause, and the delayed tasks check it
	 * before acting. replace_fragmentb is false while a fragment replacement is still waiting to
	 * run.
	 */
	public boolean estoy_dentro,replace_fragmentb,close_app;
	// The end step, when a pause skipped it; onResume runs it then
	private Runnable fin_pendiente;
	// Holds only the pending question swap, so that a pause can cancel it
	private Handler handler_replace = new Handler();
	private SharedPreferences prefs;
	
		//Campos para sonidos
		SoundPool soundPool;
		int sound_vacio,well_done_sound,bam_wrong,no;
		int[] sounds;
		private int wait_sound_vacio;
		ArrayList<String> topics_minigame1, topics_name_bytrophy, topics_num_bytrophy;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_trophy);
        overridePendingTransition(R.anim.entrada, R.anim.salida);
        
        //Preferencias compartidas
 		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		
		//Decidir la espera del cargado del soundpool
		wait_sound_vacio = Constantes.wait_sound_vacio;
		
		//SoundPool
		super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//obtenemos el trofeo seleccionado
		type_trophy = getIntent().getStringExtra("type");
		
		//Comprobar el tipo de trofeo
		if(type_trophy.equals("bronze")){
			// The "type" extra must be present, since equals is called on it. Any value other than
			// bronze or silver gets the gold goal of 50.
			goal = Constantes.num_questions_trophy_bronze;
		}else if(type_trophy.equals("silver")){
			goal = Constantes.num_questions_trophy_silver;
		}else{
			goal = Constantes.num_questions_trophy_gold;
		}
		
		//comprobar si la palabra ya la hemos escuchado (en el minijuego 1)
		topics_minigame1 = new ArrayList<String>();
		int x;
		 // Topics listed in Constantes.topics_minigame1 are left out of the exam below.
		 for (x = 0; x < Constantes.topics_minigame1.length; x++) {
				topics_minigame1.add(Constantes.topics_minigame1[x]);
		 }
		 
		 // dependiendo del trofeo listamos los topics
		 topics_name_bytrophy = new ArrayList<String>();
		 topics_num_bytrophy = new ArrayList<String>();
		 
		 // Names and word counts are read at the same index, so each topics_X array must stay
		 // aligned with its topics_X_num array. topics_name_bytrophy and topics_num_bytrophy stay
		 // parallel in the same way.
		 if(type_trophy.equals("bronze")){
			 for(x=0;x<Constantes.topics_bronze.length;x++){
				 if(!topics_minigame1.contains(Constantes.topics_bronze[x])){
					 topics_name_bytrophy.add(Constantes.topics_bronze[x]);
					 topics_num_bytrophy.add(Constantes.topics_bronze_num[x]);
				 }
			 }
		 }else if(type_trophy.equals("silver")){
			 for(x=0;x<Constantes.topics_silver.length;x++){
				 if(!topics_minigame1.contains(Constantes.topics_silver[x])){
					 topics_name_bytrophy.add(Constantes.topics_silver[x]);
					 topics_num_bytrophy.add(Constantes.topics_silver_num[x]);
				 }
			 }
		}else{
			for(x=0;x<Constantes.topics_gold.length;x++){
				 if(!topics_minigame1.contains(Constantes.topics_gold[x])){
					 topics_name_bytrophy.add(Constantes.topics_gold[x]);
					 topics_num_bytrophy.add(Constantes.topics_gold_num[x]);
				 }
			 }
		}
		 
		 //Mezclar y seleccionar cuatro palabras aleatorias por cada topic
		 //Recorrido del listado completo
		 ArrayList<ArrayList<String>> list_words_1 = new ArrayList<ArrayList<String>>();
		 ArrayList<ArrayList<String>> list_words_2 = new ArrayList<ArrayList<String>>();
		 ArrayList<ArrayList<String>> list_words_3 = new ArrayList<ArrayList<String>>();
		 ArrayList<ArrayList<String>> list_words_4 = new ArrayList<ArrayList<String>>();
		 
			// Each topic yields four entries of the form [topic, word count, word number], one per
			// list, with four different word numbers.
			for (x = 0; x<topics_name_bytrophy.size();x++){
				//Reiniciamos las arrays en cada caso
				ArrayList<String> aux1 = new ArrayList<String>();
				ArrayList<String> aux2 = new ArrayList<String>();
				ArrayList<String> aux3 = new ArrayList<String>();
				ArrayList<String> aux4 = new ArrayList<String>();
					
				/*_______________________TOPIC NAME  (posicion [0])______*/
				aux1.add(topics_name_bytrophy.get(x));
				aux2.add(topics_name_bytrophy.get(x));
				aux3.add(topics_name_bytrophy.get(x));
				aux4.add(topics_name_bytrophy.get(x));
				
						
				/*_________________TOTAL PALABRAS TEMA (posicion [1])______*/
				int num_topic = Integer.parseInt(topics_num_bytrophy.get(x));
				aux1.add(String.valueOf(num_topic));
				aux2.add(String.valueOf(num_topic));
				aux3.add(String.valueOf(num_topic));
				aux4.add(String.valueOf(num_topic));
						
				/*_____________________NUMERO DE PALABRA AL AZAR (posicion [2])____*/
				ArrayList<Integer>myrandoms = new ArrayList<Integer>();
				Random rand = new Random();
				// This gives a number from 1 to num_topic inclusive; for example, num_topic 12
				// makes nextInt(12) + 1, which is 1 to 12. A topic needs at least four words, or
				// the do-while loops below never find a new number. A count of 0 makes nextInt
				// throw.
				int myrandom = rand.nextInt((num_topic - 1) + 1) + 1;
				aux1.add(String.valueOf(myrandom));
				myrandoms.add(myrandom);
						do{
							myrandom = rand.nextInt((num_topic - 1) + 1) + 1;
						}while (myrandoms.contains(myrandom));
				aux2.add(String.valueOf(myrandom));
				myrandoms.add(myrandom);
						do{
							myrandom = rand.nextInt((num_topic - 1) + 1) + 1;
						}while (myrandoms.contains(myrandom));
				aux3.add(String.valueOf(myrandom));
				myrandoms.add(myrandom);
						do{
							myrandom = rand.nextInt((num_topic - 1) + 1) + 1;
						}while (myrandoms.contains(myrandom));
				aux4.add(String.valueOf(myrandom));
				
			list_words_1.add(aux1);
			list_words_2.add(aux2);
			list_words_3.add(aux3);
			list_words_4.add(aux4);
			} 	
	 	//Desordenar
		Collections.shuffle(list_words_1);
		Collections.shuffle(list_words_2);
		Collections.shuffle(list_words_3);
		Collections.shuffle(list_words_4);
				 
		//Montar con estos cuatro volumenes el listado de palabras
		listado_palabras = new ArrayList<ArrayList<String>>(); 
		// Each list was shuffled on its own and the lists are appended in order, so every topic
		// appears once per quarter and repeats only after all topics have come up. For example, 6
		// topics give 24 entries before filtering.
		listado_palabras.addAll(list_words_1);
		listado_palabras.addAll(list_words_2);
		listado_palabras.addAll(list_words_3);
		listado_palabras.addAll(list_words_4);
		
		//Eliminar las palabras largas o con mas de dos palabras al mismo tiempo
		for(x=0;x<listado_palabras.size();x++){
			//Obtenemos la palabra
			String topic = listado_palabras.get(x).get(0);
			String int_obj = listado_palabras.get(x).get(2);
			// The resource name is the topic followed by the word number. getIdentifier returns 0
			// when no such string exists, and getString then throws.
			String palabra = getResources().getString(getResources().getIdentifier("string/"+ topic + int_obj, "string", getApplicationContext().getPackageName()));
			//Comprobar si tiene como mucho un espacio en blanco
			boolean espaciosOk;
				// The two indexes are equal when there is no space (both -1) or exactly one space,
				// so espaciosOk is true for one- or two-word entries. For example, "ice cream" is
				// kept and "ice cream cone" is dropped.
				if ((palabra.lastIndexOf(" ") == palabra.indexOf(" "))) {
					espaciosOk = true;
				}else{
					espaciosOk = false;
				}
 		//Si la longitud es mayor a 16 caracteres o tiene mas de un espacio, lo eliminamos del array directamente
		if((palabra.length()>16) || (espaciosOk ==false)){
			// Step back after removing so that the entry which shifted into index x is checked
			// too.
			listado_palabras.remove(x);
			x--;
		}
		}
	
		//Preparar el listado de preguntas y asociar a cada pregunta un tipo
		//9 niveles X 4 = 36 niveles 
		listado_preguntas = new ArrayList<Integer>();
		ArrayList<Integer> listado_preguntas1 = new ArrayList<Integer>();
		ArrayList<Integer> listado_preguntas2 = new ArrayList<Integer>();
		ArrayList<Integer> listado_preguntas3 = new ArrayList<Integer>();
		ArrayList<Integer> listado_preguntas4 = new ArrayList<Integer>();
		// This builds four shuffled blocks of question types 1 to 9: 36 entries in all, with each
		// type once per block of nine.
		for(x=1;x<10;x++){
			listado_preguntas1.add(x);
		}
		for(x=1;x<10;x++){
			listado_preguntas2.add(x);
		}
		for(x=1;x<10;x++){
			listado_preguntas3.add(x);
		}
		for(x=1;x<10;x++){
			listado_preguntas4.add(x);
		}
		
		//Desordenar
		Collections.shuffle(listado_preguntas1);
		Collections.shuffle(listado_preguntas2);
		Collections.shuffle(listado_preguntas3);
		Collections.shuffle(listado_preguntas4);
		listado_preguntas.addAll(listado_preguntas1);
		listado_preguntas.addAll(listado_preguntas2);
		listado_preguntas.addAll(listado_preguntas3);
		listado_preguntas.addAll(listado_preguntas4);
		
		//Elementos de la cola
		pos_cola = 0;
		pos_cola_preguntas = 0;
		
		//Elementos de la interfaz
		pBExp = (ProgressBar) findViewById(R.id.pBExp);
		tvExp = (TextView) findViewById(R.id.tvExp);
		tv_head = (TextView) findViewById(R.id.tv_head);
		
		//Fondo exp
		background_head = (LinearLayout) findViewById(R.id.background_head);
		background_exam_trophy = (LinearLayout) findViewById(R.id.background_exam_trophy);
		background_pbexperience = (LinearLayout) findViewById(R.id.background_pbexperience);
		
		//Fuente
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");
		//Obtener la diagonal de la pantalla en pixeles
		double hypotenuse = obtainsize.getHypotenusePixels(this);
		// Text size follows the screen diagonal. For example, a 1000 px diagonal gives 33 px here
		// and 40 px for the header.
		tvExp.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		tvExp.setTypeface(mFont);	
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_head * hypotenuse));
		tv_head.setTypeface(mFont);
	
		//Colocar en el head el titulo correspondiente
		tv_head.setText(getResources().getIdentifier("string/"+ type_trophy, "string", getApplicationContext().getPackageName()));
		
		//modificando estilo del textview y progressbar
		//Cambiando el fondo del head
		background_head.setBackgroundResource(getResources().getIdentifier("drawable/shape_head_" + type_trophy, "drawable", getApplicationContext().getPackageName()));
		
		//Cambiando el fondo del pBExperience
		background_pbexperience.setBackgroundResource(getResources().getIdentifier("drawable/shape_head_" + type_trophy, "drawable", getApplicationContext().getPackageName()));
		
		//Cambiando el fondo total
		background_exam_trophy.setBackgroundResource(getResources().getIdentifier("drawable/shape_background_" + type_trophy, "drawable", getApplicationContext().getPackageName()));
				
		//Activar botones
		View home = findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
				
			}
		});
			
		//Montamos el trofeo y su imagen
		trofeo = (ImageView) findViewById(R.id.trophy);
		
		if(type_trophy.equals("bronze")){
			trofeo.setImageResource(getResources().getIdentifier("drawable/star_10", "drawable", getApplicationContext().getPackageName()));
			pBExp.setProgressDrawable(getResources().getDrawable(R.drawable.shape_pbbronze));
		}else if(type_trophy.equals("silver")){
			trofeo.setImageResource(getResources().getIdentifier("drawable/star_25", "drawable", getApplicationContext().getPackageName()));
			pBExp.setProgressDrawable(getResources().getDrawable(R.drawable.shape_pbsilver));
		}else{
			trofeo.setImageResource(getResources().getIdentifier("drawable/star_50", "drawable", getApplicationContext().getPackageName()));
			pBExp.setProgressDrawable(getResources().getDrawable(R.drawable.shape_pbgold));
		}
		
		trofeo.setVisibility(View.VISIBLE);
			
		//Montar el fragment en el fragmento dinamico
		next_word = new String[3];	
		Bundle args = new Bundle();
		
		//Seleccionar los fragments de manera aleatoria
		next_pregunta();
		next_word();
		
		// next_pregunta and next_word must both run first, since they set the fields read here.
		// The first fragment is added at once rather than through the delayed replace_fragment, so
		// replace_fragmentb starts true.
		Fragment fragment = pregunta_x(args,next_pregunta,next_word);
		replace_fragmentb = true;
		 FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		 // replace, not add, and at once: a recreated activity gets the old question back from the
		 // fragment manager, and it must go before its view and delayed sounds start
		 transaction.replace (R.id.fl_fragment_dinamico,fragment);
		 transaction.commit();
		 getSupportFragmentManager().executePendingTransactions();
		
		//Inicializar contadores
		num_preguntas = 0;
		num_fallos = 0;
		// With one life, fallo ends the exam on the first failure.
		num_vidas = 1;
		
		//Iniciar el valor de la barra de experiencia total
		pBExp.setMax(goal);
		// The bar counts answered questions out of goal.
		pB_update();
		
		//ADS CUSTOM
		AdView adView = (AdView) this.findViewById(R.id.adView);
		
		// Ads are shown unless isPremium has been stored as true.
		if (prefs.getBoolean("isPremium", false)==false) {
			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}else{
			adView.setVisibility(View.GONE);
		}
		
		//Cargar interstitial
		cargar_Interstitial();
		
		//TRACKING
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder
			      .createEvent("Trophy",     // Category
			                   type_trophy,  // Action
			                   "Jugar",     // Label
			                   null)            // Value
			      .build());
		
		//Cargar sonidos
		 load_sounds();
	}

	
	private void pB_update(){
		
		// For example, silver after 7 questions shows "7/25".
		pBExp.setProgress(num_preguntas);
		tvExp.setText(num_preguntas + "/" + goal); 
	}
	
	private void vidas_update(){
		
		if((num_fallos == 1) || (num_fallos == 2)){
			
		}
		
	}


	@Override
	public void acierto(boolean acierto, int num_aciertos) {
		
	}


	@Override
	public void isfragmentfinished(boolean finished) {
		// A finished question counts one step toward goal.
		if (finished) {
			
			//Avanzar nivel
			num_preguntas++;
			
			//Actualizar barra y textview
			pB_update();
			
			// The completion sequence records the trophy in the database and plays the empty clip.
			// The well done sound follows after 500 ms, and the ad or the return to Topics comes
			// after 2500 ms.
			if(num_preguntas == goal){
				//Completado el trofeo
				//TRACKING
				EasyTracker easyTracker = EasyTracker.getInstance(this);
				easyTracker.send(MapBuilder
					      .createEvent("Trophy",     // Category
					                   type_trophy,  // Action
					                   "Terminado",     // Label
					                   null)            // Value
					      .build());
				
				//Escribir en la base de datos que se ha completado el trofeo
				update_ddbb();
				soundPool.play(sound_vacio,1,1,1,0,1);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						soundPool.play(well_done_sound,1,1,1,0,1);
						
					}
				},500);
				//Mostrar interstitial y terminar
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// If the activity is paused when the delay ends, this step waits in
						// fin_pendiente until onResume.
						if (estoy_dentro == true) {
							mostrar_interstitial();
							// mostrar_interstitial already goes back when no ad is loaded. This
							// listener returns to Topics only after a shown ad closes.
							interstitial.setAdListener(new AdListener() {
								  @Override
								  public void onAdClosed() {
									//Volver a la página de los topic
									back();
								  }
								});
						} else fin_pendiente = this;
					}
				},2500);	
			}else{
				//seguimos
				//Seleccionar los fragments de manera aleatoria
				next_pregunta();
				next_word();
				
				//Reemplazamos el fragmento
				replace_fragment(next_pregunta, next_word,1500);
			}
		}
		
	}

	
	@Override
	public void fallo(boolean fallo) {
	
		// A failed question still counts toward goal and moves the bar, and the tracked Eliminado
		// value includes it. Lives are checked before the goal, so a failure on the last question
		// counts as elimination, not completion.
		if (fallo) {
			//Avanzar nivel fallado
			num_fallos++;
			//Avanzar nivel siempre
			num_preguntas++;
			
			//Actualizar las vidas y la ProgressBar
			vidas_update();
			pB_update();
			
			//Comprobar si se han superado los fallos disponibles
			if(num_fallos == num_vidas){
				//Hemos superado los fallos
				//TRACKING
				EasyTracker easyTracker = EasyTracker.getInstance(this);
				easyTracker.send(MapBuilder
					      .createEvent("Trophy",     // Category
					                   type_trophy,  // Action
					                   "Eliminado",     // Label
					                   (long) num_preguntas)            // Value
					      .build());
				
				soundPool.play(sound_vacio,1,1,1,0,1);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						soundPool.play(bam_wrong,1,1,1,0,1);
						
					}
				},500);
				//Mostrar interstitial y terminar
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (estoy_dentro == true) {
							mostrar_interstitial();
							interstitial.setAdListener(new AdListener() {
								  @Override
								  public void onAdClosed() {
									//Volver a la página de los topic
									back();
								  }
								});
						} else fin_pendiente = this;
					}
				},2000);	
			}else if (num_preguntas == goal){
				//Completado el trofeo
				//TRACKING
				EasyTracker easyTracker = EasyTracker.getInstance(this);
				easyTracker.send(MapBuilder
					      .createEvent("Trophy",     // Category
					                   type_trophy,  // Action
					                   "Terminado",     // Label
					                   1L)            // Value
					      .build());
				
				//Escribir en la base de datos que se ha completado el trofeo
				update_ddbb();
				soundPool.play(sound_vacio,1,1,1,0,1);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						soundPool.play(well_done_sound,1,1,1,0,1);
						
					}
				},200);
				//Mostrar interstitial y terminar
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (estoy_dentro == true) {
							mostrar_interstitial();
							interstitial.setAdListener(new AdListener() {
								  @Override
								  public void onAdClosed() {
									//Volver a la página de los topic
									back();
								  }
								});
						} else fin_pendiente = this;
					}
				},2500);	
			}else{
				//no hemos superado los fallos
				
				//Seleccionar los fragments de manera aleatoria
				next_pregunta();
				next_word();
				
				//Reemplazamos el fragmento
				replace_fragment(next_pregunta, next_word,1500);
			}	
		}
	
	}
	
	/**
	 * Marks only the Trophy row whose trophy column equals type_trophy, which is bound as a
	 * parameter. The database and helper are both closed before returning.
	 */
	private void update_ddbb(){
		//Cargamos la ddbb
		SQLiteHelper db1 = new SQLiteHelper(this, Constantes.db_name, null, Constantes.db_version);
		SQLiteDatabase db = db1.getWritableDatabase();
		
		//Escribir en la base de datos que se ha completado el trofeo
		db.execSQL("UPDATE Trophy SET complete=1 where trophy=?", new Object[]{type_trophy});
		
		db.close();
		db1.close();
	}
	
	
	/**
	 * Shows a question after tiempo ms. replace_fragmentb stays false until the replacement runs
	 * while the activity is in the foreground. A pause cancels it, and onResume posts it again
	 * with the same next_pregunta and next_word, so the chosen question is not skipped.
	 */
	private void replace_fragment(final int pregunta,final String[]word,int tiempo){
		//Reemplazar el fragmento
		replace_fragmentb = false;
		handler_replace.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (estoy_dentro == true) {
					replace_fragmentb = true;
			// Clearing close_app means the next onPause writes exit_app false.
			close_app=false;
			Bundle args = new Bundle();
			Fragment fragment = pregunta_x(args,pregunta,word);
			 FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			 transaction.replace (R.id.fl_fragment_dinamico,fragment);
			 transaction.commit();
				}
			}
		},tiempo);
	}
	
	/**
	 * Reads the first goal entries of listado_palabras, so the length filter in onCreate must
	 * leave at least goal entries.
	 */
	private void load_sounds() {
		
		// Plays at most 5 streams at once.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,0);
		// There is one sound per question. sounds[x] is the word at queue position x, since
		// exactly goal words are taken from the queue.
		sounds = new int[goal]; 
		
		int x=0;
		for (x=0;x<goal;x++){
			String topic = listado_palabras.get(x).get(0);
			String num_word = listado_palabras.get(x).get(2);
			sounds[x] =soundPool.load(this, getResources().getIdentifier("raw/"+ topic + num_word, "raw", getApplicationContext().getPackageName()), 0);
		}
		sound_vacio = soundPool.load(this, R.raw.vacio, 0);
		well_done_sound = soundPool.load(this, R.raw.well_done, 0);
		bam_wrong = soundPool.load(this, R.raw.bam_wrong, 0);
		no = soundPool.load(this, R.raw.no_no, 0);
	}
	
	/**
	 * i is 1-based, like posicion_array in pregunta_x. Plays the empty clip, then the word
	 * wait_sound_vacio ms later.
	 */
	public void sing_letter(final int i) {
		
		soundPool.play(sound_vacio,1,1,1,0,1);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				soundPool.play(sounds[i-1],1,1,1,0,1);
				
			}
		},wait_sound_vacio);	
	}

	public void sing_vacio() {
		soundPool.play(sound_vacio,1,1,1,0,1);

	}
	
	public void sing_next_level() {
	}
	
	public void sing_well_done() {
		soundPool.play(well_done_sound,1,1,1,0,1);
		
	}
	
	public void sing_no() {
		soundPool.play(no,1,1,1,0,1);
		
	}
	
	//Metodos propios interstitial
		//Cargar interstitial
		public void cargar_Interstitial() {
		 // Create the interstitial.
		    interstitial = new InterstitialAd(this);
		    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		    // Create ad request.
		    AdRequest adRequest2 = new AdRequest.Builder().build();

		    // Begin loading your interstitial.
		    interstitial.loadAd(adRequest2);
		}
		
		//Mostrar el interstitial
	    public void mostrar_interstitial() {	
	    	// Without a loaded ad the exam leaves at once.
	    	if (interstitial.isLoaded()) {
			   interstitial.show();
			} else {
				//Volver directamente sin anuncio
				back();
			}
	    }
	    
	  //Capturar el retroceder hacia atras
	    @Override
	    public void onBackPressed() {
	    	back();
	    }
	    
	    private void next_word(){
			// Copies topic, word count and word number, then advances pos_cola, which wraps to 0
			// after the last entry.
			next_word[0] = listado_palabras.get(pos_cola).get(0);
			next_word[1] = listado_palabras.get(pos_cola).get(1);
			next_word[2] = listado_palabras.get(pos_cola).get(2);
					
		//Gestionar cola
		 pos_cola++;
		 if(pos_cola == listado_palabras.size()){
				 pos_cola = 0;
		 }
		}
	    
	    private void next_pregunta(){

		int pregunta = listado_preguntas.get(pos_cola_preguntas);
		//Gestionar cola
		pos_cola_preguntas++;
		
		if(pos_cola_preguntas == listado_preguntas.size()){
			pos_cola_preguntas = 0;
		}
		next_pregunta = pregunta;
		
	    }
	
	    /**
	     * Maps a question type to a fragment: 1 to 3 give Minigame_1 with difficulty 1 to 3, and 4
	     * gives Minigame_2. 5 and 6 both give Minigame_3, so it comes up twice as often. 7 to 9
	     * give Minigame_5 with difficulty 1 to 3. word[1] and word[2] must be numeric.
	     */
	    private Fragment pregunta_x(Bundle myargs,int pregunta, String[] word){
	    	Fragment myfragment;
	    	switch(pregunta){
	    	
	    	case 1: 
		    	myfragment = new Minigame_1_fragment();
				myargs.putInt("num_word", Integer.valueOf(word[2]));
				myargs.putInt("level", 2);
				myargs.putInt("difficult", 1);
		    	break;
	    	case 2: 
		    	myfragment = new Minigame_1_fragment();
				myargs.putInt("num_word", Integer.valueOf(word[2]));
				myargs.putInt("level", 2);
				myargs.putInt("difficult", 2);
		    	break;
	    	case 3: 
		    	myfragment = new Minigame_1_fragment();
				myargs.putInt("num_word", Integer.valueOf(word[2]));
				myargs.putInt("level", 2);
				myargs.putInt("difficult", 3);
		    	break;
	    	case 4: 
		    	myfragment = new Minigame_2_fragment();
				myargs.putInt("num_word", Integer.valueOf(word[2]));
				myargs.putInt("level", 2);
		    	break;
	    	case 5: 
		    	myfragment = new Minigame_3_fragment();
				myargs.putInt("num_word", Integer.valueOf(word[2]));
				myargs.putInt("level", 2);
		    	break;
	    	case 6: 
		    	myfragment = new Minigame_3_fragment();
				myargs.putInt("num_word", Integer.valueOf(word[2]));
				myargs.putInt("level", 2);
		    	break;
	    	case 7: 
		    	myfragment = new Minigame_5_fragment();
				myargs.putInt("num_word", Integer.valueOf(word[2]));
				myargs.putInt("difficult", 1);
		    	break;
	    	case 8: 
		    	myfragment = new Minigame_5_fragment();
				myargs.putInt("num_word", Integer.valueOf(word[2]));
				myargs.putInt("difficult", 2);
		    	break;
	    	case 9: 
		    	myfragment = new Minigame_5_fragment();
				myargs.putInt("num_word", Integer.valueOf(word[2]));
				myargs.putInt("difficult", 3);
		    	break;
	    	default:
	    		myfragment = new Minigame_3_fragment();
				myargs.putInt("num_word", Integer.valueOf(word[2]));
				myargs.putInt("level", 1);
		    	break;
	    	}

    		myargs.putString("type_trophy", type_trophy);
			myargs.putString("type", word[0]);
			myargs.putInt("num", Integer.valueOf(word[1]));
			myargs.putBoolean("exam", true);
			myargs.putBoolean("trofeo", true);
			// next_word has already advanced pos_cola, so this is the taken word's index plus one,
			// or 0 after the queue wraps. sing_letter subtracts one.
			myargs.putInt("posicion_array", pos_cola);
			myfragment.setArguments(myargs);
			
			return(myfragment);
	    }

	    
	private void back(){
		//TRACKING
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder
			      .createEvent("Trophy",     // Category
			                   type_trophy,  // Action
			                   "Back",     // Label
			                   null)            // Value
			      .build());
		//liberar soundpool:
		soundPool.release();
		// Leaving through here clears close_app, so the onPause that follows writes exit_app
		// false.
		close_app = false;
		//volver
		Intent intento = new Intent(Exam_trophy.this,Topics.class);
  	  				intento.putExtra("envio", "exam_trophy");
 		  			startActivity(intento);
 		  			finish();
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
	
	/**
	 * exit_app is written true only when the activity is paused with close_app still true. That
	 * means it was not left through back or a fragment replacement since the last onResume.
	 */
	@Override
	 protected void onPause() {
		 super.onPause();
		 
		 //Si tenemos que cerrar la aplicación (close_app == true), se pone el indicador exit_app a true
			if(close_app == false){
				  SharedPreferences.Editor editor = prefs.edit();
				  editor.putBoolean("exit_app", false);
				  editor.commit();
	        }else{
	        	  SharedPreferences.Editor editor = prefs.edit();
				  editor.putBoolean("exit_app", true);
				  editor.commit();
				}
			
			handler_replace.removeCallbacksAndMessages(null);
			//Estoy dentro? (para activar el delay que avanza)
			estoy_dentro = false;
		 
	 }
	 
	 /**
	  * Posts again any replacement that was pending when the activity was paused. It then sets
	  * close_app true and resets exit_app to false.
	  */
	 @Override
	 public void onResume() {
		 super.onResume();
		 
		 
		//Generar un delay e imprimir el fragment
		 if(replace_fragmentb == false){
				//Reemplazar el fragmento
			 replace_fragment(next_pregunta,next_word,1500);
				}
			//obligar a que se cierre la app logicamente
				close_app = true;
				//Si volvemos a resumir la app, cambiamos el prefs
 	  			SharedPreferences.Editor editor = prefs.edit();
 	  			editor.putBoolean("exit_app", false);
 	  			editor.commit();
		 
		//Estoy dentro? (para activar el delay que avanza)
 	  	estoy_dentro = true;
 	  	if (fin_pendiente != null) {new Handler().post(fin_pendiente); fin_pendiente = null;}
	 }
}
