/*
 * Runs a matching minigame on a grid of twelve cells, each holding an ImageView and a TextView of
 * which only one is shown, so half the cells show a topic picture and half show a topic word,
 * tagged with the same 1-based index. onCreateView reads the arguments, binds the cells and calls
 * load_minigame, which picks the word indexes for two rounds of six pairs and hands round one to
 * load_level. onClick tracks one selected image and one selected word through shared flags and,
 * once both are chosen, compares their tags and calls acierto or fallo. Those disable the grid,
 * color the pair, play a sound through the host activity and report through FragmentListener.
 * After a correct pair a delayed step hides it and either loads round two or calls finish_minigame
 * once goal matches are reached.
 */
package com.cyvivia.kids.english;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

public class Minigame_4_fragment extends Fragment implements View.OnClickListener{
	
	//Fields
	private View rootView;
	/**
	 * Parallel lists: index x holds the image and the word view of the same grid cell, found by
	 * the ids iv0..iv11 and tv0..tv11.
	 */
	private ArrayList<ImageView> listIV;
	private ArrayList<TextView> listTV;
	/**
	 * Current word selection; tv_pulsado says whether one is held, and both are cleared after a
	 * pair is judged.
	 */
	private TextView tv_selec;
	private Boolean tv_pulsado;
	/**
	 * Current image selection; iv_pulsado says whether one is held, and both are cleared after a
	 * pair is judged.
	 */
	private ImageView iv_selec;
	private Boolean iv_pulsado;
	private String type;
	/**
	 * When true, cell faces show question-mark placeholders and are revealed only while selected;
	 * onCreateView sets it to false before loading.
	 */
	private boolean memory;
	private int pad_iv;
	private int pad_tv;
	/**
	 * Correct pairs over the whole game; compared with goal and with half the cell count after
	 * each match.
	 */
	private int num_aciertos;
	private Animation animation_wrong;
	ArrayList<Integer> aleatorio;
	/**
	 * Per-round index lists: the 2_ lists feed image cells and the 3_ lists feed word cells, and
	 * each round's two lists hold the same six values in independently shuffled order.
	 */
	ArrayList<Integer> aleatorio2_1;
	ArrayList<Integer> aleatorio2_2;
	ArrayList<Integer> aleatorio3_1;
	ArrayList<Integer> aleatorio3_2;
	private int num_casillas; // numero de casillas del tablero
	private int num; // numero total de palabras del topic
	private Boolean exam;
	/**
	 * Matches needed to finish: 6 in exam mode, which ends after the first round, and 12
	 * otherwise, which covers both rounds.
	 */
	private int goal;
	private double inches;
	
	/**
	 * Host activity cast to the listener in onAttach; it receives match, miss and finish events.
	 */
	FragmentListener mCallback;
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
    	   mCallback = (FragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentListener");
        }
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.minigame_4_fragment, container, false);
        
        // dimensiones
        pad_iv=getResources().getDimensionPixelSize(R.dimen.padding_minigame4_iv);
        
        // cogemos datos
        type = getArguments().getString("type");
        // num is the topic's word count; load_minigame shuffles the indexes 0..num-1.
        num = getArguments().getInt("num");
        
        // cogemos info si estamos en examen
        exam = getArguments().getBoolean("exam");
        if (exam) {
        	goal = 6;
        }
        else {
        	goal = 12;
        }
        
        // cogemos font (escritura para android)
        Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/quicksand.otf");
        
        // obtenemos valor de la pantalla
       	double width = obtainsize.getWidthPixels(getActivity());
       	
        // creamos lista de iv
        num_casillas=12;
        listIV = new ArrayList<ImageView>();
        listTV = new ArrayList<TextView>();
        for (int x=0;x<num_casillas;x++){
        	// The layout must provide views named iv0..iv11 and tv0..tv11, because ids are
        	// resolved by name at runtime.
        	ImageView iv = (ImageView)rootView.findViewById(getResources().getIdentifier("iv"+x, "id", getActivity().getPackageName()));
        	listIV.add(iv);
        	TextView tv = (TextView)rootView.findViewById(getResources().getIdentifier("tv"+x, "id", getActivity().getPackageName()));
        	// Text size scales with the screen width in pixels, so the words take the same share
        	// of the grid on any device.
        	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Constantes.textsize_grid*width));
        	tv.setTypeface(mFont);
        	listTV.add(tv);
        	
        	// color del background
	        if (exam) {
	        	iv.setBackgroundResource(R.drawable.shape_square_yellow_action);
	            tv.setBackgroundResource(R.drawable.shape_square_yellow_action);
	        }
	        else {
	        	iv.setBackgroundResource(R.drawable.shape_square_orange_action);
	            tv.setBackgroundResource(R.drawable.shape_square_orange_action);            
	        }
        }
        
        //cargamos las animaciones
     	animation_wrong = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.vibrate_wrong);
        
        // cogemos el control del minijuego
        iv_pulsado = false;
        tv_pulsado = false;
        memory = false;
        // The flags are set before load_minigame because load_level reads memory to choose each
        // cell's face.
        load_minigame();
        
        return rootView;
    }
    
    // Define reaccion de clicks sobre las casillas
    @Override
    public void onClick(View v) {
    	// Images and words are handled symmetrically: the first pick of a kind selects it, a
    	// second pick of the same kind moves the selection, and a pick that completes an
    	// image-word pair is judged at once.
    	if (listIV.contains(v)) {
    		ImageView iv = (ImageView)v;    		
    		if (!iv_pulsado) {
    			iv_pulsado = true;
    			iv_selec = iv;
    			down_iv(iv_selec);
    			if(memory)
    			{
    				setImagen(iv_selec, (Integer)iv.getTag());
    			}
    			if (tv_pulsado) {
        			up_iv(iv_selec);
        			up_tv(tv_selec);
        			// Tags hold Integer indexes, so equals compares values; for example, image tag
        			// 4 and word tag 4 match.
        			if (tv_selec.getTag().equals(iv_selec.getTag())) {
        	    		acierto();
        			}
        			else {
        				fallo();
        			}
    			}
    		}
    		else {
    			// Switching images restores the old cell's look before pressing the new one; no
    			// judging happens because no word is chosen yet.
    			up_iv(iv_selec);
    			if(memory)
    			{
    				setImagenInterrogante(iv_selec);
    			}
    			iv_selec = iv;
    			down_iv(iv_selec);
    			if(memory)
    			{
    				setImagen(iv_selec, (Integer)iv.getTag());
    			}
    		}
    	}
    	else if (listTV.contains(v)) {
    		TextView tv = (TextView)v;    		
    		if (!tv_pulsado) {
    			tv_pulsado = true;
    			tv_selec = tv;
    			down_tv(tv_selec);
    			if(memory)
    			{
    				setPalabra(tv_selec, (Integer)tv.getTag());
    			}
    			if (iv_pulsado) {
        			up_tv(tv_selec);
        			up_iv(iv_selec);
        			if (tv_selec.getTag().equals(iv_selec.getTag())) {
        	    		acierto();
        			}
        			else {
        				fallo();
        			}
    			}
    		}
    		else {
    			up_tv(tv_selec);
    			if(memory)
    			{
    				setPalabraInterrogante(tv_selec);
    			}
    			tv_selec = tv;
    			down_tv(tv_selec);
    			if(memory)
    			{
    				setPalabra(tv_selec, (Integer)tv.getTag());
    			}
    		}
    	}
    }
    
    private void load_minigame() {
		// Local shuffled list; positions at or beyond num wrap back by subtracting num.
		ArrayList<Integer> aleatorio = new ArrayList<Integer>();
		int x = 0;
    	for (x=0;x<num;x++) {
    		aleatorio.add(x);
    	}
		Collections.shuffle(aleatorio);
		aleatorio2_1 = new ArrayList<Integer>();
		aleatorio3_1 = new ArrayList<Integer>();
		aleatorio2_2 = new ArrayList<Integer>();
		aleatorio3_2 = new ArrayList<Integer>();
		// Cells 0..5 fill round one and cells 6..11 fill round two. With num 8, round one gets
		// shuffled positions 0..5 and round two gets positions 6, 7 and then 0..3 again, so a word
		// can reappear in round two.
		for (x=0;x<num_casillas;x++) {
			if (x<(num_casillas/2)) {
				if(x<num){
					aleatorio2_1.add(aleatorio.get(x));
					// Both lists get the same value, so every image in a round has a matching
					// word.
					aleatorio3_1.add(aleatorio.get(x));
				}
				else{
					aleatorio2_1.add(aleatorio.get(x-num));
					aleatorio3_1.add(aleatorio.get(x-num));
				}
			}
			else {
				if(x<num){
					aleatorio2_2.add(aleatorio.get(x));
					aleatorio3_2.add(aleatorio.get(x));
				}
				else{
					aleatorio2_2.add(aleatorio.get(x-num));
					aleatorio3_2.add(aleatorio.get(x-num));
				}
			}
		}
		// Shuffling the image and word lists separately keeps each pair apart on the grid.
		Collections.shuffle(aleatorio2_1);
		Collections.shuffle(aleatorio3_1);
		Collections.shuffle(aleatorio2_2);
		Collections.shuffle(aleatorio3_2);
		
		load_level(1);
    }
    
    private void load_level(int level) {
    	ArrayList<Integer> my_aleatorio2 = new ArrayList<Integer>();
    	ArrayList<Integer> my_aleatorio3 = new ArrayList<Integer>();
    	
    	if (level==1) {
    		// The round lists are used directly and emptied by remove(0) below, so each round's
    		// lists can fill the grid once.
    		my_aleatorio2 = aleatorio2_1;
    		my_aleatorio3 = aleatorio3_1;
    	}
    	else {
    		my_aleatorio2 = aleatorio2_2;
    		my_aleatorio3 = aleatorio3_2;
    	}
    	
    	for (ImageView Iterator_IV : listIV) {
    		// 0 is View.VISIBLE; cells hidden earlier or showing the other kind are made visible
    		// again before being reassigned.
    		Iterator_IV.setVisibility(0);
    	}
    	
    	for (TextView Iterator_TV : listTV) {
    		Iterator_TV.setVisibility(0);
    	}
    	
    	Random rand = new Random();
    	// Picks whether even or odd cells show images; either way 6 of the 12 cells draw from each
    	// six-value list, which is exactly what each list holds.
    	int cero_or_one = 0 + rand.nextInt(2);
        
    	int y;
    	for (int x=0;x<num_casillas;x++) {
    		ImageView iv = listIV.get(x);
    		TextView tv = listTV.get(x);
    		if (x%2 == cero_or_one) {
    			// Tags and resource names are 1-based, so stored index 0 becomes tag 1.
    			y = my_aleatorio2.get(0) + 1;
    			my_aleatorio2.remove(0);
    			iv.setTag(y);
    			iv.setOnClickListener(this);
    			// 8 is View.GONE, so this cell shows only its image and the word view takes no
    			// space.
    			tv.setVisibility(8);
    			// fill the iv 
    			if(!memory)
    				setImagen(iv, y);
    			else
    				setImagenInterrogante(iv);
    			
    		}
    		else {
    			y = my_aleatorio3.get(0) + 1;
    			my_aleatorio3.remove(0);
    			tv.setTag(y);
    			tv.setOnClickListener(this);
    			iv.setVisibility(8);
    			if(!memory)
    				setPalabra(tv, y);
    			else
    				setPalabraInterrogante(tv);
    		}
    			
    	}
    }
    
    private void setImagen(ImageView iv, int index)
    {
    	// fill the iv 
    	iv.setImageResource(getResources().getIdentifier("drawable/" + type + String.valueOf(index), "drawable", getActivity().getApplicationContext().getPackageName()));
    }
    
    private void setImagenInterrogante(ImageView iv)
    {
		// fill the iv with interrogante
		iv.setImageResource(getResources().getIdentifier("drawable/interrogante_negro", "drawable", getActivity().getApplicationContext().getPackageName()));
    }
    
    private void setPalabra(TextView tv, int index)
    {
		// fill the tv with words
    	String palabra = getResources().getString(getResources().getIdentifier("string/" + type + String.valueOf(index), "string", getActivity().getApplicationContext().getPackageName()));
    	
    	// delete the space in the elements of these Topics:
		String[] palabras_aleman = {"FUSSGÄNGER STREIFEN", "KAFFEE MASCHINE", "VERKEHRS SCHILD", "BUS HALTESTELLE", "AUSSER IRDISCHER", "KLEIDER SCHRANK", "MOTORRAD FAHREN", "WEIHNACHTS MANN", "WASCH MASCHINE"};
		// The listed two-word phrases are shown joined, so KAFFEE MASCHINE becomes KAFFEEMASCHINE;
		// other words keep their spaces.
		if (Arrays.asList(palabras_aleman).contains(palabra)){
			palabra = palabra.replace(" ", "");
		}
		
    	tv.setText(palabra);
    }
    
    private void setPalabraInterrogante(TextView tv)
    {
		// fill the tv with interrogante
		tv.setText("____?____");
    }
    
    private void down_iv(ImageView iv) {
    	// Acts on iv_selec rather than the argument, so callers assign iv_selec first; every call
    	// here passes iv_selec itself.
    	iv_selec.setBackgroundResource(R.drawable.shape_orange);
    	iv_selec.setPadding(pad_iv,pad_iv,pad_iv,pad_iv);
    }
    
    private void down_tv(TextView tv) {
    	tv_selec.setBackgroundResource(R.drawable.shape_orange);
    	tv_selec.setPadding(pad_tv,pad_tv,pad_tv,pad_tv);
    }
    
    /**
     * Restores the exam or practice background on the current image selection.
     */
    private void up_iv(ImageView iv) {
    	if (exam) {
    		iv_selec.setBackgroundResource(R.drawable.shape_square_yellow_action);
        }
        else {
        	iv_selec.setBackgroundResource(R.drawable.shape_square_orange_action);
        }
    	
        iv_selec.setPadding(pad_iv,pad_iv,pad_iv,pad_iv);
    }
    
    private void up_tv(TextView tv) {
	    if (exam) {
			tv_selec.setBackgroundResource(R.drawable.shape_square_yellow_action);
	    }
	    else {
	    	tv_selec.setBackgroundResource(R.drawable.shape_square_orange_action);
	    }
	    
        tv_selec.setPadding(pad_tv,pad_tv,pad_tv,pad_tv);
    }
    
    private void fallo() {
    	// The grid stays disabled during the feedback; in exam mode nothing in this method enables
    	// it again.
    	disable();
		tv_selec.startAnimation(animation_wrong);
		tv_selec.setBackgroundResource(R.drawable.shape_red_incorrect);
		tv_selec.setPadding(pad_tv,pad_tv,pad_tv,pad_tv);
		iv_selec.startAnimation(animation_wrong);
		iv_selec.setBackgroundResource(R.drawable.shape_red_incorrect);
		iv_selec.setPadding(pad_iv,pad_iv,pad_iv,pad_iv);
		
		if (exam) {
			// The trofeo argument chooses which activity class hosts the exam, because sing_no is
			// called on a concrete type.
			if (getArguments().getBoolean("trofeo"))
				((Exam_trophy)getActivity()).sing_no();
			else
				((Exam)getActivity()).sing_no();
			  
			mCallback.fallo(true);
		}
		else {
			((Minigames)getActivity()).sing_no();
			
	    	Handler handler = new Handler();
	    	// After 500 ms, resets both cells, clears the selection and re-enables the grid;
	    	// isAdded stops it if the fragment was detached in the meantime.
	    	handler.postDelayed(new Runnable() {
	    	   	@Override
	    	   	public void run() {
	    	   		if (!isAdded()) return;
	    	   		if (exam) {
			    		iv_selec.setBackgroundResource(R.drawable.shape_square_yellow_action);
			        }
			        else {
			        	iv_selec.setBackgroundResource(R.drawable.shape_square_orange_action);
			        }
			    	
			        iv_selec.setPadding(pad_iv,pad_iv,pad_iv,pad_iv);
   	  
	  	  			if(memory)
	  	  				setImagenInterrogante(iv_selec);
			  	  	if (exam) {
						tv_selec.setBackgroundResource(R.drawable.shape_square_yellow_action);
				    }
				    else {
				    	tv_selec.setBackgroundResource(R.drawable.shape_square_orange_action);
				    }
			    						    
			        tv_selec.setPadding(pad_tv,pad_tv,pad_tv,pad_tv);
			  	  	if(memory)
			  	  		setPalabraInterrogante(tv_selec);
			  	  	
			  	  	tv_selec=null;
					iv_selec=null;
					iv_pulsado=false;
					tv_pulsado=false;
					enable();
				}
		    }, 500);
		}
    }
    
    private void acierto() {
    	disable();
    	// The count is raised before the delay, so the host callback below already sees the new
    	// total.
    	num_aciertos++;
    	tv_selec.setBackgroundResource(R.drawable.shape_green_correct);
    	tv_selec.setPadding(pad_tv,pad_tv,pad_tv,pad_tv);
    	iv_selec.setBackgroundResource(R.drawable.shape_green_correct);
    	iv_selec.setPadding(pad_iv,pad_iv,pad_iv,pad_iv);
    	
    	// play the sound
    	if (exam) {
    		// In trophy exams the sound index comes from the posicion_array argument rather than
    		// from the matched tag.
    		if (getArguments().getBoolean("trofeo"))
    			((Exam_trophy)getActivity()).sing_letter(getArguments().getInt("posicion_array"));
    		else
    			((Exam)getActivity()).sing_letter((Integer)tv_selec.getTag());
    	}
    	else
    		((Minigames)getActivity()).sing_letter((Integer)tv_selec.getTag());

    	// Only practice mode reports each match to the host.
    	if (!exam) {
    		// avisamos al activity del acierto
    		mCallback.acierto(true, num_aciertos);
    	}
    	    	
    	Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
    	   	@Override
    	   	public void run() {
    	   		if (!isAdded()) return;
	  
    	   		if (exam) {
		    		iv_selec.setBackgroundResource(R.drawable.shape_square_yellow_action);
		        }
		        else {
		        	iv_selec.setBackgroundResource(R.drawable.shape_square_orange_action);
		        }
		    	
		        iv_selec.setPadding(pad_iv,pad_iv,pad_iv,pad_iv);
    	   		
    	   		if(memory)
  	  				setImagenInterrogante(iv_selec);
    		  	if (exam) {
    				tv_selec.setBackgroundResource(R.drawable.shape_square_yellow_action);
    		    }
    		    else {
    		    	tv_selec.setBackgroundResource(R.drawable.shape_square_orange_action);
    		    }
    			    						    
    	        tv_selec.setPadding(pad_tv,pad_tv,pad_tv,pad_tv);
    		  	if(memory)
    		  		setPalabraInterrogante(tv_selec);
				// 4 is View.INVISIBLE, so matched cells keep their space and the grid does not
				// shift.
				tv_selec.setVisibility(4);
				tv_selec=null;
				iv_selec.setVisibility(4);
				iv_selec=null;
				iv_pulsado=false;
				tv_pulsado=false;
				// In practice mode goal is 12, so the sixth match loads round two and the twelfth
				// finishes; in exam mode goal is 6, so the sixth match finishes. enable runs in
				// every case.
				if(num_aciertos==goal)
					finish_minigame();
				else if(num_aciertos == (num_casillas/2))
					load_level(2);
				enable();
		    }
		}, 500);
    }
    
    private void disable() {
    	// Disabled views ignore clicks, so no third selection can arrive while a pair is being
    	// shown.
    	for (ImageView Iterator_IV: listIV) {
    		Iterator_IV.setEnabled(false);
    	}
    	for (TextView Iterator_TV: listTV) {
    		Iterator_TV.setEnabled(false);
    	}
    }
    
    private void enable() {
    	for (ImageView Iterator_IV: listIV) {
    		Iterator_IV.setEnabled(true);
    	}
    	for (TextView Iterator_TV: listTV) {
    		Iterator_TV.setEnabled(true);
    	}
    }
    
    private void finish_minigame() {
    	if (exam) {
    		mCallback.isfragmentfinished(true);
    	}
    	else {
    		((Minigames)getActivity()).sing_vacio();
	    	// sonido final
	    	final Handler handler1 = new Handler();
	    	// In practice mode the well-done sound plays at 500 ms and the host is told at 2500
	    	// ms, leaving time for the sounds to play.
	    	handler1.postDelayed(new Runnable() {
	    	   @Override
	    	   public void run() {
	  	  	   if (!isAdded()) return;
	  	  	   ((Minigames)getActivity()).sing_well_done();
	    	   }
	    	}, 500);
	    	final Handler handler2 = new Handler();
	    	handler2.postDelayed(new Runnable() {
	    	   @Override
	    	   public void run() {
	  	  	   mCallback.isfragmentfinished(true);
	    	   }
	    	}, 2500);
    	}
    }
    
    // marca el minijuego 4 como completado para el topic actual
    private void update_ddbb() {
    	// type is bound as a query argument rather than concatenated; the helper and the database
    	// are both closed after the single update.
    	SQLiteHelper db1 = new SQLiteHelper(getActivity(), Constantes.db_name, null, Constantes.db_version);
    	SQLiteDatabase db = db1.getWritableDatabase();
    	db.execSQL("UPDATE Statistics SET minigame4=1 where topic=?", new Object[]{type});
    	db.close();
    	db1.close();
    }
   
}
