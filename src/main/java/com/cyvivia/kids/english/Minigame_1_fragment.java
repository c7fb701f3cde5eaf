/*
 * Runs a listen-and-pick word game inside a host activity: a word number is chosen, its sound
 * plays, and the child taps one of two or four picture-and-text options whose tag must equal that
 * number. onCreateView reads the arguments, wires the views and calls load_minigame, which builds
 * the options and plays the sound after 200 ms. onTouch passes taps to check_sound, which scores
 * them and then loads the next round or ends the game. disable_iv and enabled_iv bracket every
 * sound playback and answer, so taps are blocked while feedback runs. Results go to the host
 * through FragmentListener, and sounds through sing_* methods of Minigames, Exam or Exam_trophy,
 * chosen by the exam and trofeo arguments.
 */
package com.cyvivia.kids.english;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Registers itself as the touch listener of the four option layouts. Its state lives in fields
 * shared by the round builder, the answer checker and delayed Handler callbacks, all posted from
 * and run on the thread that created them.
 */
public class Minigame_1_fragment extends Fragment implements View.OnTouchListener {

	/**
	 * Host activity, cast in onAttach; it receives acierto, fallo and isfragmentfinished.
	 */
	FragmentListener mCallback;
	private View rootView ;
	private LinearLayout option1,option2,option3,option4,level2;
	private ImageView iv_option1,iv_option2,iv_option3,iv_option4,sound,vacio1,vacio2;
	private TextView tv_option1,tv_option2,tv_option3,tv_option4;
	/**
	 * Number of the target word for the current round; option tags are compared against it, and it
	 * forms the resource names type+int_obj.
	 */
	private int int_obj;
	/**
	 * opciones holds the 2 or 4 numbers shown this round, in slot order; resto_obj holds every
	 * number 1..num, reshuffled each round to draw distractors; aleatorio1 is the play order
	 * outside exams.
	 */
	private ArrayList<Integer> opciones,resto_obj,aleatorio1;
	private int num_word;
	/**
	 * num_aciertos counts correct answers; level 1 shows two options and level 2 four; goal is the
	 * correct-answer count that ends practice; randomNum (1 to 3) picks what is hidden,
	 * randomNum_ant keeps the previous value; pos_cola indexes aleatorio1.
	 */
	private int num_aciertos, level,  goal, num, randomNum, randomNum_ant, pos_cola;
	private double inches;
	private Animation animation_sound,animation_wrong;
	/**
	 * True when an exam hosts the fragment: one target comes from the arguments, one answer is
	 * taken, and there is no round loop.
	 */
	private Boolean exam;
	/**
	 * Delay in ms between the empty sound and the well-done sound in finish_minigame.
	 */
	private int wait_sound_vacio;
	private String type;
	
	
	 @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);

	        // Make sure that container activity implement the callback interface
	        try {
	            // Every later callback goes through mCallback, so a host without FragmentListener
	            // fails here with a message naming the activity.
	            mCallback = (FragmentListener) activity;
	        } catch (ClassCastException e) {
	            throw new ClassCastException(activity.toString()
	                    + " must implement FragmentListener");
	        }
	    }
	 
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 
		 rootView = inflater.inflate(R.layout.minigame_1_fragment, container, false);
		 
		 wait_sound_vacio = Constantes.wait_sound_vacio;
		 
		 // type is the prefix of the drawable and string names looked up for each option; num is
		 // how many numbered words exist (1..num).
		 type = getArguments().getString("type");
		 num =  getArguments().getInt("num");
		 exam = getArguments().getBoolean("exam");
		 num_aciertos = 0;
		 // Practice always starts at level 1 with two options; exam mode overwrites level below.
		 level = 1;
		 randomNum = 1;
		 randomNum_ant = 0;
		 goal = 1;
		 pos_cola = 0;
		    
		 // Practice: goal comes from the arguments, and aleatorio1 is a shuffled 1..num queue, so
		 // every word is asked once before any repeats. randomNum_ant starts at 1, so the first
		 // round hides either the text (2) or the picture (3), never neither.
		 if(!exam){
			 aleatorio1 = new ArrayList<Integer>();
			 goal = getArguments().getInt("goal");
			 
			 randomNum = 1;
			 randomNum_ant = 1;
			 for(int x=1; x<num+1; x++)
					aleatorio1.add(x);
			 Collections.shuffle(aleatorio1);
		 }else{
			 // Exam: the level, the display mode (difficult, with the same 1 to 3 meaning as
			 // randomNum) and the target word are fixed by the host.
			 level = getArguments().getInt("level");
			 randomNum = getArguments().getInt("difficult");
			 num_word = getArguments().getInt("num_word");
		 }
		 
		 opciones = new ArrayList<Integer>();
		 resto_obj = new ArrayList<Integer>();
		 
		 // Distractor pool; when options are drawn, the entry equal to the target is skipped.
		 for(int x=1; x<num+1; x++)
				resto_obj.add(x);
		 
		 Typeface mFont = Typeface.createFromAsset (getActivity().getAssets(), "fonts/quicksand.otf");

		 // Font sizes below are Constantes.textsize_small times this screen measure, in pixels, so
		 // text scales with the device.
		 double hypotenuse = obtainsize.getHypotenusePixels(getActivity());     
		 	        
	        option1 = (LinearLayout) rootView.findViewById(R.id.opcion1);
	        option1.setOnTouchListener(this);
	        
	        option2 = (LinearLayout) rootView.findViewById(R.id.opcion2);
	        option2.setOnTouchListener(this);
	        
	        option3 = (LinearLayout) rootView.findViewById(R.id.opcion3);
	        option3.setOnTouchListener(this);
	        
	        option4 = (LinearLayout) rootView.findViewById(R.id.opcion4);
	        option4.setOnTouchListener(this);
	        
	        level2 = (LinearLayout) rootView.findViewById(R.id.level2);
	        vacio1 = (ImageView) rootView.findViewById(R.id.vacio1);
	        vacio2 = (ImageView) rootView.findViewById(R.id.vacio2);
	        
	        iv_option1 = (ImageView) rootView.findViewById(R.id.iv_opcion1);
	        iv_option2 = (ImageView) rootView.findViewById(R.id.iv_opcion2);
	        iv_option3 = (ImageView) rootView.findViewById(R.id.iv_opcion3);
	        iv_option4 = (ImageView) rootView.findViewById(R.id.iv_opcion4);
	        
	        tv_option1 = (TextView) rootView.findViewById(R.id.tv_opcion1);
	        tv_option2 = (TextView) rootView.findViewById(R.id.tv_opcion2);
	        tv_option3 = (TextView) rootView.findViewById(R.id.tv_opcion3);
	        tv_option4 = (TextView) rootView.findViewById(R.id.tv_opcion4);
	        
	        sound = (ImageView) rootView.findViewById(R.id.sound);
	        
	        //trofeos
	        if(getArguments().containsKey("type_trophy")){
	        	String type_trophy = getArguments().getString("type_trophy"); 
	        	// getIdentifier resolves the drawable by its built name at run time, so a
	        	// type_trophy value needs matching drawables.
	        	sound.setBackgroundResource(this.getResources().getIdentifier("drawable/shape_circle_withshadow_"+type_trophy, "drawable", getActivity().getApplicationContext().getPackageName()));
	        	option1.setBackgroundResource(this.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", getActivity().getApplicationContext().getPackageName()));
				option2.setBackgroundResource(this.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", getActivity().getApplicationContext().getPackageName()));
				option3.setBackgroundResource(this.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", getActivity().getApplicationContext().getPackageName())); 	
				option4.setBackgroundResource(this.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", getActivity().getApplicationContext().getPackageName()));
	        }else if(exam){
	        	sound.setBackgroundResource(R.drawable.shape_circle_withshadow_yellow);
	        	option1.setBackgroundResource(R.drawable.shape_square_yellow_action);
	        	option2.setBackgroundResource(R.drawable.shape_square_yellow_action);
	        	option3.setBackgroundResource(R.drawable.shape_square_yellow_action);
	        	option4.setBackgroundResource(R.drawable.shape_square_yellow_action);
	        }
	        	
	        
	        sound.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	sound.startAnimation(animation_sound);
	            	if(exam){ 
	            		if(getArguments().getBoolean("trofeo")){
	            			((Exam_trophy) getActivity()).sing_letter(getArguments().getInt("posicion_array"));
	            		}else
	            			((Exam) getActivity()).sing_letter(int_obj);
	            	}else
	            		((Minigames) getActivity()).sing_letter(int_obj);
	            }
	        });
	        
	        tv_option1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Constantes.textsize_small*hypotenuse));
	        tv_option1.setTypeface(mFont);
	        tv_option2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Constantes.textsize_small*hypotenuse));
	        tv_option2.setTypeface(mFont);
	        tv_option3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Constantes.textsize_small*hypotenuse));
	        tv_option3.setTypeface(mFont);
	        tv_option4.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Constantes.textsize_small*hypotenuse));
	        tv_option4.setTypeface(mFont);
	        
	        // Level 1 hides the second row (level2) and keeps the vacio spacers; level 2 does the
	        // opposite.
	        if(level==1)
	        	level2.setVisibility(View.GONE);
	        else{ 
	        	vacio1.setVisibility(View.GONE);
	        	vacio2.setVisibility(View.GONE);
	        }
	        
	        animation_sound = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.animation_sound);
	        // Every sound playback runs this animation, so controls are off while it plays and
	        // back on, with reset backgrounds, when it ends.
	        animation_sound.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationEnd(Animation animation) {
					enabled_iv();
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationStart(Animation animation) {
					disable_iv();
				}	                
			});
			
			// Played on a wrong tap by animation_check_wrong.
			animation_wrong = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.vibrate_wrong);	  
	        // Builds the first round; its delayed playback and the sound button both use
	        // animation_sound, set above.
	        load_minigame();
	        
	        
		return rootView;
	 }
	 	 
	 /**
	  * Only ACTION_DOWN answers, so one tap is checked once; returning true consumes every event.
	  * Disabled views do not pass touches to this listener, which is how disable_iv blocks answers
	  * during sounds and feedback.
	  */
	 public boolean onTouch (View v, MotionEvent event ) {
		
			switch(v.getId()) {
				
				case R.id.opcion1:
					switch (event.getAction()) {					    	
					    case MotionEvent.ACTION_DOWN:
					    	check_sound(option1);
					    	break;
					}
					break;
					
				case R.id.opcion2:
					switch (event.getAction()) {					    	
					    case MotionEvent.ACTION_DOWN:
					    	check_sound(option2);
					    	break;
					}
					break;
					
				case R.id.opcion3:
					switch (event.getAction()) {					    	
					    case MotionEvent.ACTION_DOWN:
					    	check_sound(option3);
					    	break;
					}
					break;
					
				case R.id.opcion4:
					switch (event.getAction()) {					    	
					    case MotionEvent.ACTION_DOWN:
					    	check_sound(option4);
					    	break;
					}
					break;
			}
			return true;
		}
	 
	 /**
	  * Builds one round: chooses the target and the display mode, draws distractors, fills the
	  * option slots and plays the target sound after 200 ms.
	  */
	 private void load_minigame(){
		 if(!(exam)){
			 // num_aciertos is exactly 5 only in the round after check_sound switches the level,
			 // so the four-option row is revealed once.
			 if(level==2 && num_aciertos==5){
				 vacio1.setVisibility(View.GONE);
				 vacio2.setVisibility(View.GONE);
				 level2.setVisibility(View.VISIBLE);
			 }
			 // Takes the next word from the shuffled queue and wraps to the start after num
			 // rounds; with num 6, indices 0..5 are used, then 0 again.
			 int_obj = aleatorio1.get(pos_cola);
			 pos_cola++;
			 if(pos_cola == num)
				 pos_cola = 0;
			 
			 Random rand = new Random(); 
			 // nextInt(3)+1 gives 1, 2 or 3; redrawing until it differs from the last value makes
			 // the display mode change every round.
			 randomNum = rand.nextInt(3)+1;
			 while(randomNum == randomNum_ant){
				 randomNum = rand.nextInt(3)+1;
			 }
			 randomNum_ant = randomNum;
		 }else{
			 int_obj = num_word;
		 }
		 
		 // Reshuffled each round so the distractors vary.
		 Collections.shuffle(resto_obj);
		 
		 if(level==1){
			 opciones.clear();
			 opciones.add(int_obj);
			 //obtengo la segunda opcion ale to fill obj
			 for(int x=0; x<2; x++){
				 if(resto_obj.get(x)!=int_obj){
					 opciones.add(resto_obj.get(x));
					 break;
				 }
			 }
			 // Shuffling places the correct answer in either slot.
			 Collections.shuffle(opciones);
			 	
				option1.setTag(opciones.get(0));
				// Resources are found by name, type plus the number: with type T and option 3 this
				// looks up drawable/T3 and string/T3.
				iv_option1.setImageResource(this.getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(0)), "drawable", getActivity().getApplicationContext().getPackageName()));
				tv_option1.setText(this.getResources().getIdentifier("string/"+type+String.valueOf(opciones.get(0)), "string", getActivity().getApplicationContext().getPackageName()));
			 
				option2.setTag(opciones.get(1));
				iv_option2.setImageResource(this.getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(1)), "drawable", getActivity().getApplicationContext().getPackageName()));
				tv_option2.setText(this.getResources().getIdentifier("string/"+type+String.valueOf(opciones.get(1)), "string", getActivity().getApplicationContext().getPackageName()));
				
			// Mode 2 blanks the words so only pictures help; mode 3 replaces the pictures with a
			// question mark so only words help; mode 1 shows both.
			if(randomNum==2){
				tv_option1.setText("__________");
				tv_option2.setText("__________");
			}else if(randomNum==3){
				iv_option1.setImageResource(R.drawable.interrogante_negro);
				iv_option2.setImageResource(R.drawable.interrogante_negro);
			}
		 }else{ //level==2
			 opciones.clear();
			 opciones.add(int_obj);
			//obtengo la segunda opcion ale to fill obj
			 for(int x=0; x<5; x++){
				 if(resto_obj.get(x)!=int_obj){
					 if(opciones.size()!=4)
						 opciones.add(resto_obj.get(x));
					 else
						 break;
				 }
			 }
			 
			 // The target can land in any of the four slots.
			 Collections.shuffle(opciones);
			 	
				option1.setTag(opciones.get(0));
				iv_option1.setImageResource(this.getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(0)), "drawable", getActivity().getApplicationContext().getPackageName()));
				tv_option1.setText(this.getResources().getIdentifier("string/"+type+String.valueOf(opciones.get(0)), "string", getActivity().getApplicationContext().getPackageName()));
			 
				option2.setTag(opciones.get(1));
				iv_option2.setImageResource(this.getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(1)), "drawable", getActivity().getApplicationContext().getPackageName()));
				tv_option2.setText(this.getResources().getIdentifier("string/"+type+String.valueOf(opciones.get(1)), "string", getActivity().getApplicationContext().getPackageName()));
				
				option3.setTag(opciones.get(2));
				iv_option3.setImageResource(this.getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(2)), "drawable", getActivity().getApplicationContext().getPackageName()));
				tv_option3.setText(this.getResources().getIdentifier("string/"+type+String.valueOf(opciones.get(2)), "string", getActivity().getApplicationContext().getPackageName()));
				
				option4.setTag(opciones.get(3));
				iv_option4.setImageResource(this.getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(3)), "drawable", getActivity().getApplicationContext().getPackageName()));
				tv_option4.setText(this.getResources().getIdentifier("string/"+type+String.valueOf(opciones.get(3)), "string", getActivity().getApplicationContext().getPackageName()));
				
			if(randomNum==2){
				tv_option1.setText("__________");
				tv_option2.setText("__________");
				tv_option3.setText("__________");
				tv_option4.setText("__________");
			}else if(randomNum==3){
				iv_option1.setImageResource(R.drawable.interrogante_negro);
				iv_option2.setImageResource(R.drawable.interrogante_negro);
				iv_option3.setImageResource(R.drawable.interrogante_negro);
				iv_option4.setImageResource(R.drawable.interrogante_negro);
			}
		 }
			 
		 
			// Plays the target 200 ms after the round is built; isAdded stops the callback if the
			// fragment was removed in the meantime, when getActivity would return null.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
			@Override
			public void run() {
					if (!isAdded()) return;
					sound.startAnimation(animation_sound);
					if(exam){ 
	            		if(getArguments().getBoolean("trofeo")){
	            			((Exam_trophy) getActivity()).sing_letter(getArguments().getInt("posicion_array"));
	            		}else
	            			((Exam) getActivity()).sing_letter(int_obj);
	            	}else
	            		((Minigames) getActivity()).sing_letter(int_obj);
				}}, 200);
	}
	    
	 /**
	  * Compares the tapped layout's tag with int_obj; the tag was set from opciones in
	  * load_minigame.
	  */
	 private void check_sound(LinearLayout optionact){
			
		 if(int_obj == (Integer)optionact.getTag()){
			 animation_check_ok(int_obj, optionact);
					 	disable_iv();
						// The fifth correct answer switches to level 2, which load_minigame
						// applies in the next round.
						num_aciertos++;
						if(num_aciertos == 5)
							level = 2;
						
						if(exam){
							// Exam: one correct answer finishes the fragment, and the controls
							// stay disabled.
							mCallback.isfragmentfinished(true);
						}else{	
							mCallback.acierto(true, num_aciertos);
							Handler handler = new Handler();	
							handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isAdded()) return;
								// Runs 1 s after the green feedback and ends once num_aciertos
								// reaches goal: with goal 10, the tenth correct answer gives 11 >
								// 10 and finishes.
								if(num_aciertos+1 > goal)
									finish_minigame();
								else{
									load_minigame();
									// enabled_iv also resets the green feedback to the normal
									// backgrounds.
									enabled_iv();
								}
							}}, 1000);
						}
			 
		 }else{//if answer wrong
				// Blocks further taps until the wrong-answer feedback has played.
				disable_iv();
				animation_check_wrong(optionact);
				if(exam){
					if(getArguments().getBoolean("trofeo"))
						((Exam_trophy) getActivity()).sing_no();
					else
						((Exam) getActivity()).sing_no();
					// Exam: the host is told of the miss, and the controls are not re-enabled
					// here.
					mCallback.fallo(true);
				}else{
					((Minigames) getActivity()).sing_no();

					// Practice: after 400 ms the controls come back and enabled_iv clears the red
					// background, so the same round can be tried again.
					Handler handler2 = new Handler();	
					handler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						enabled_iv();
					}}, 400);
				}
		 }
	}
	 
	/**
	 * Also disables the sound button, so neither a replay nor an answer can start during feedback.
	 */
	private void disable_iv(){
		option1.setEnabled(false);		
		option2.setEnabled(false);
		option3.setEnabled(false);
		option4.setEnabled(false);
		sound.setEnabled(false);
	}
	 
	/**
	 * Re-enables the controls and restores each option's background, wiping green or red feedback;
	 * it chooses the trophy, exam or green set by the same tests as onCreateView, and sets green
	 * for practice explicitly.
	 */
	private void enabled_iv(){
		
		option1.setEnabled(true);
		option2.setEnabled(true);
		option3.setEnabled(true);
		option4.setEnabled(true);
		if(getArguments().containsKey("type_trophy")){
        	String type_trophy = getArguments().getString("type_trophy"); 
        	sound.setBackgroundResource(this.getResources().getIdentifier("drawable/shape_circle_withshadow_"+type_trophy, "drawable", getActivity().getApplicationContext().getPackageName()));
        	option1.setBackgroundResource(this.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", getActivity().getApplicationContext().getPackageName()));
			option2.setBackgroundResource(this.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", getActivity().getApplicationContext().getPackageName()));
			option3.setBackgroundResource(this.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", getActivity().getApplicationContext().getPackageName())); 	
			option4.setBackgroundResource(this.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", getActivity().getApplicationContext().getPackageName()));
        }else if(exam){
        	sound.setBackgroundResource(R.drawable.shape_circle_withshadow_yellow);
        	option1.setBackgroundResource(R.drawable.shape_square_yellow_action);
        	option2.setBackgroundResource(R.drawable.shape_square_yellow_action);
        	option3.setBackgroundResource(R.drawable.shape_square_yellow_action);
        	option4.setBackgroundResource(R.drawable.shape_square_yellow_action);
        }else{
    		option1.setBackgroundResource(R.drawable.shape_square_green_action);
    		option2.setBackgroundResource(R.drawable.shape_square_green_action);
    		option3.setBackgroundResource(R.drawable.shape_square_green_action);	
    		option4.setBackgroundResource(R.drawable.shape_square_green_action);
        	
        }
		sound.setEnabled(true);
	}
	 
	/**
	 * Marks the tapped layout green, then tests the slots in order against opciones and restores
	 * what load_minigame hid in the matching slot: the word in mode 2, the picture in mode 3. The
	 * last branch takes slot 4 without a test.
	 */
	private void animation_check_ok(Integer int_obj2, LinearLayout optionact){
		
		optionact.setBackgroundResource(R.drawable.shape_green_correct);
		
		if(int_obj2 == opciones.get(0)){
			
			option1.setBackgroundResource(R.drawable.shape_green_correct);
			if(randomNum==2)
				tv_option1.setText(this.getResources().getIdentifier("string/"+type+int_obj2, "string", getActivity().getApplicationContext().getPackageName()));
   	    	else if(randomNum==3)
   	    		iv_option1.setImageResource(this.getResources().getIdentifier("drawable/"+type+int_obj2, "drawable", getActivity().getApplicationContext().getPackageName()));
  		}else if(int_obj2 == opciones.get(1)){
			
			option2.setBackgroundResource(R.drawable.shape_green_correct);
			if(randomNum==2)
				tv_option2.setText(this.getResources().getIdentifier("string/"+type+int_obj2, "string", getActivity().getApplicationContext().getPackageName()));
   	    	else if(randomNum==3)
   	    		iv_option2.setImageResource(this.getResources().getIdentifier("drawable/"+type+int_obj2, "drawable", getActivity().getApplicationContext().getPackageName()));
  		}else if(int_obj2 == opciones.get(2)){
			
			option3.setBackgroundResource(R.drawable.shape_green_correct);
			if(randomNum==2)
				tv_option3.setText(this.getResources().getIdentifier("string/"+type+int_obj2, "string", getActivity().getApplicationContext().getPackageName()));
   	    	else if(randomNum==3)
   	    		iv_option3.setImageResource(this.getResources().getIdentifier("drawable/"+type+int_obj2, "drawable", getActivity().getApplicationContext().getPackageName()));
  		}else{
			option4.setBackgroundResource(R.drawable.shape_green_correct);
			if(randomNum==2)
				tv_option4.setText(this.getResources().getIdentifier("string/"+type+int_obj2, "string", getActivity().getApplicationContext().getPackageName()));
   	    	else if(randomNum==3)
   	    		iv_option4.setImageResource(this.getResources().getIdentifier("drawable/"+type+int_obj2, "drawable", getActivity().getApplicationContext().getPackageName()));
		}
	}
		
	/**
	 * Shakes the tapped option with vibrate_wrong and turns it red until enabled_iv resets it.
	 */
	private void animation_check_wrong(LinearLayout optionact){
		
		optionact.startAnimation(animation_wrong);
		optionact.setBackgroundResource(R.drawable.shape_red_incorrect);
	}
	
	
		
	private void update_ddbb(){
    }
	 
	/**
	 * Ends practice: the controls stay off, the empty sound plays, the well-done sound follows
	 * after wait_sound_vacio ms, and at 2500 ms the host is told the fragment finished. Both
	 * delays count from this call, so the well-done sound comes before the finish callback only
	 * while wait_sound_vacio is below 2500.
	 */
	private void finish_minigame(){
		
		disable_iv();

		((Minigames) getActivity()).sing_vacio();
		
		 Handler handler = new Handler();
		 handler.postDelayed(new Runnable() {
		 @Override
		 public void run() {
					if (!isAdded()) return;
					((Minigames) getActivity()).sing_well_done();
				}}, wait_sound_vacio);
		
		 new Handler().postDelayed(new Runnable(){  
			 @Override
				public void run() {
			 			mCallback.isfragmentfinished(true);
				}
			  }, 2500);
	}
	
}
