/*
 * Shows one question: the word for num_word as text and two or four pictures, one of which is that
 * word. Arguments give the word, the word count, the level and the mode (practice, exam or
 * trophy), which set the option colors and which host methods are called. A press on an option
 * compares its tag with num_word: a right answer plays the word, turns the option green and tells
 * the host through FragmentListener; a wrong one plays a "no" sound, shakes and reddens the
 * option, then reports the miss in exam mode or re-enables the options after 400 ms. The options
 * stay disabled while the word text animates.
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class Minigame_2_fragment extends Fragment implements OnTouchListener{

	private View rootView;
	/**
	 * level2 is hidden at level 1, where only option1 and option2 get words.
	 */
	private LinearLayout option1, option2, option3, option4, level2;
	/**
	 * vacio1 and vacio2 are hidden at level 2, where all four options are used.
	 */
	private	ImageView option1_iv, option2_iv, option3_iv, option4_iv, vacio1, vacio2;
	private String type;
	private	double inches;
	/**
	 * num_word is the right answer, in 1..num; level 1 gives two options and any other value four.
	 */
	private int num_word, level;
	private Animation animation_tv1, animation_wrong;
	private TextView tv_word;
	/**
	 * In exam mode sounds go to the Exam or Exam_trophy host and a miss is reported instead of
	 * retried.
	 */
	private boolean exam;
	private int num;

	// Our interface with the host activity
	FragmentListener mCallback;	
	
	/**
	 * onAttach runs before onCreateView, so mCallback is set before any option can be pressed.
	 */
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
		rootView = inflater.inflate(R.layout.minigame_2_fragment, container, false);
		
		// The arguments must have been set by the host through setArguments, or getArguments is
		// null and these calls throw.
		type = getArguments().getString("type");
		num = getArguments().getInt("num");
		// A missing "exam" key reads as false, which is how the host's first question ends up in
		// practice mode.
		exam = getArguments().getBoolean("exam");
		num_word = getArguments().getInt("num_word");
		level = getArguments().getInt("level");
		
		Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/quicksand.otf");
		double hypotenuse = obtainsize.getHypotenusePixels(getActivity());

		option1=(LinearLayout)rootView.findViewById(R.id.opcion1);
		option1.setOnTouchListener(this);
		option2=(LinearLayout)rootView.findViewById(R.id.opcion2);
		option2.setOnTouchListener(this);
		option3=(LinearLayout)rootView.findViewById(R.id.opcion3);
		option3.setOnTouchListener(this);
		option4=(LinearLayout)rootView.findViewById(R.id.opcion4);
		option4.setOnTouchListener(this);
		option1_iv=(ImageView)rootView.findViewById(R.id.opcion1_iv);
		option2_iv=(ImageView)rootView.findViewById(R.id.opcion2_iv);
		option3_iv=(ImageView)rootView.findViewById(R.id.opcion3_iv);
		option4_iv=(ImageView)rootView.findViewById(R.id.opcion4_iv);
		level2=(LinearLayout)rootView.findViewById(R.id.level2);
		vacio1=(ImageView)rootView.findViewById(R.id.vacio1);			
		vacio2=(ImageView)rootView.findViewById(R.id.vacio2);			
		tv_word=(TextView)rootView.findViewById(R.id.tv_word);

		tv_word.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(Constantes.textsize_big*hypotenuse));			
		tv_word.setTypeface(mFont);
		
		// A type_trophy argument wins over exam: its value picks shape_square_ plus that value
		// plus _action for all four options; with neither, the layout's own backgrounds stay.
		if (getArguments().containsKey("type_trophy")) {
			String type_trophy = getArguments().getString("type_trophy");
			option1.setBackgroundResource(getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable",getActivity().getApplicationContext().getPackageName()));
			option2.setBackgroundResource(getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable",getActivity().getApplicationContext().getPackageName()));
			option3.setBackgroundResource(getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable",getActivity().getApplicationContext().getPackageName()));
			option4.setBackgroundResource(getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable",getActivity().getApplicationContext().getPackageName()));			
		}
		else if (exam) {
			option1.setBackgroundResource(R.drawable.shape_square_yellow_action);
			option2.setBackgroundResource(R.drawable.shape_square_yellow_action);
			option3.setBackgroundResource(R.drawable.shape_square_yellow_action);
			option4.setBackgroundResource(R.drawable.shape_square_yellow_action);			
		}
		
		// onAnimationStart sets the word text and disables the options; onAnimationEnd re-enables
		// them 100 ms later, so no option can be chosen before the word is shown.
		this.animation_tv1 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.up_down);		
		animation_tv1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The fragment may be replaced within those 100 ms, and enabled_iv calls
						// getResources, which throws on a detached fragment.
						if (!isAdded()) return;
						enabled_iv();
					}
				}, 100);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				// The text resource is named type followed by the word number, e.g. word 7 reads
				// the string type+7.
				tv_word.setText(getResources().getIdentifier("string/"+type+num_word, "string", getActivity().getApplicationContext().getPackageName()));
				disable_iv();
			}
		});			
		
		this.animation_wrong = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.vibrate_wrong);		

		load_minigame();

		return rootView; 
	 }

	/**
	 * Only ACTION_DOWN acts, so an answer is judged on press, not release, and every event is
	 * consumed by returning true. Android calls a touch listener only on an enabled view, which is
	 * how disable_iv blocks presses.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		case R.id.opcion1: 
			switch (event.getAction()) {     
			case MotionEvent.ACTION_DOWN:								
				check_sound(option1);
				break;
			case MotionEvent.ACTION_UP:
				break;     
			default:
				break;
			}
			break; 
		case R.id.opcion2: 
			switch (event.getAction()) {     
			case MotionEvent.ACTION_DOWN:                 
				check_sound(option2);
				break;
			case MotionEvent.ACTION_UP:
				break;     
			default:
				break;
			}
			break; 
		case R.id.opcion3: 
			switch (event.getAction()) {     
			case MotionEvent.ACTION_DOWN:                 
				check_sound(option3);
				break;
			case MotionEvent.ACTION_UP:
				break;     
			default:
				break;
			}
			break; 
		case R.id.opcion4: 
			switch (event.getAction()) {     
			case MotionEvent.ACTION_DOWN:                 
				check_sound(option4);
				break;
			case MotionEvent.ACTION_UP:
				break;     
			default:
				break;
			}
			break; 
		}
		return true;
	}

	/**
	 * Collects every number in 1..num except num_word as distractors, shuffles them, and puts the
	 * answer with one distractor (level 1) or three (any other level) in random option order.
	 * Level 1 needs num of at least 2, others at least 4, or get throws.
	 */
	private void load_minigame() {	
				
		ArrayList<Integer> resto_obj = new ArrayList<Integer>();
		
		for (int x=1; x<num+1; x++){
			// E.g. num 5 and num_word 3 give [1,2,4,5] before the shuffle.
			if (x != num_word){
				resto_obj.add(x);
			}
		}
		Collections.shuffle(resto_obj);
		
		if (level==1){
			this.level2.setVisibility(View.GONE);
			ArrayList<Integer> opciones = new ArrayList<Integer>();	
			opciones.add(num_word);
			opciones.add(resto_obj.get(0));
			Collections.shuffle(opciones);
			
			// Starting the animation fires onAnimationStart, which shows the word and keeps the
			// options disabled until it ends.
			tv_word.startAnimation(animation_tv1);
			
			// The tag holds the option's word number, which check_sound compares; the picture is
			// the drawable type+N.
			option1.setTag(opciones.get(0));	
			option1_iv.setImageResource(getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(0)) ,"drawable", getActivity().getApplicationContext().getPackageName()));
			option2.setTag(opciones.get(1));	
			option2_iv.setImageResource(getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(1)) ,"drawable", getActivity().getApplicationContext().getPackageName()));
		}else{					
			this.vacio1.setVisibility(View.GONE);
			this.vacio2.setVisibility(View.GONE);
		
			ArrayList<Integer> opciones = new ArrayList<Integer>();	
			opciones.add(num_word);
			opciones.add(resto_obj.get(0));
			opciones.add(resto_obj.get(1));
			opciones.add(resto_obj.get(2));
			Collections.shuffle(opciones);
			
			tv_word.startAnimation(animation_tv1);
			
			option1.setTag(opciones.get(0));	
			option1_iv.setImageResource(getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(0)) ,"drawable", getActivity().getApplicationContext().getPackageName()));
			option2.setTag(opciones.get(1));	
			option2_iv.setImageResource(getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(1)) ,"drawable", getActivity().getApplicationContext().getPackageName()));
			option3.setTag(opciones.get(2));	
			option3_iv.setImageResource(getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(2)) ,"drawable", getActivity().getApplicationContext().getPackageName()));
			option4.setTag(opciones.get(3));	
			option4_iv.setImageResource(getResources().getIdentifier("drawable/"+type+String.valueOf(opciones.get(3)) ,"drawable", getActivity().getApplicationContext().getPackageName()));
		}		
	}
	
	/**
	 * Judges a pressed option. The host is cast by mode: exam with trofeo true uses Exam_trophy
	 * and passes it posicion_array instead of num_word, exam alone uses Exam, and practice uses
	 * Minigame_2; a host of another type makes the cast throw ClassCastException.
	 */
	private void check_sound(LinearLayout va){
		// The Integer tag is unboxed and compared by value with num_word.
		if (num_word == (Integer)va.getTag()){
			if (exam){
				if (getArguments().getBoolean("trofeo")){
					((Exam_trophy)getActivity()).sing_letter(getArguments().getInt("posicion_array"));
				}else {
					((Exam)getActivity()).sing_letter(num_word);
				}
			}else {
				((Minigame_2)getActivity()).sing_letter(num_word);
			}
			
			// After a right answer the options stay disabled; what comes next is left to the host
			// through isfragmentfinished(true).
			va.setBackgroundResource(R.drawable.shape_green_correct);
			disable_iv();
			mCallback.isfragmentfinished(true);
		}else{
			// Disabled before the shake, so no second press is counted while the miss is shown.
			disable_iv();
			
			if (exam){
				if (getArguments().getBoolean("trofeo")){
					((Exam_trophy)getActivity()).sing_no();
				}else  {
					((Exam)getActivity()).sing_no();
				}
			}else {
				((Minigame_2)getActivity()).sing_no();
			}
			va.startAnimation(animation_wrong);
			va.setBackgroundResource(R.drawable.shape_red_incorrect);
			// In exam mode the miss is reported and the options stay disabled; in practice they
			// return after 400 ms, and enabled_iv also clears the red.
			if (exam){
				mCallback.fallo(true);		
			}else {
				new Handler().postDelayed(new Runnable()            
				{
					public void run() 
					{
						enabled_iv();
					}      
				}, 400);
			}
		}
	}

	/**
	 * Disables all four options, including any hidden at level 1.
	 */
	private void disable_iv(){
		option1.setEnabled(false);
		option2.setEnabled(false);
		option3.setEnabled(false);
		option4.setEnabled(false);
	}
	
	/**
	 * Re-enables all four options and resets their background by mode, which clears the green or
	 * red marking: the trophy color, yellow for exam, or purple for practice.
	 */
	private void enabled_iv(){
		option1.setEnabled(true);
		option2.setEnabled(true);
		option3.setEnabled(true);
		option4.setEnabled(true);
		if (getArguments().containsKey("type_trophy")) {
			String type_trophy = getArguments().getString("type_trophy");
			option1.setBackgroundResource(getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable",getActivity().getApplicationContext().getPackageName()));
			option2.setBackgroundResource(getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable",getActivity().getApplicationContext().getPackageName()));
			option3.setBackgroundResource(getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable",getActivity().getApplicationContext().getPackageName()));
			option4.setBackgroundResource(getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable",getActivity().getApplicationContext().getPackageName()));			
		}
		else if (exam) {
			option1.setBackgroundResource(R.drawable.shape_square_yellow_action);
			option2.setBackgroundResource(R.drawable.shape_square_yellow_action);
			option3.setBackgroundResource(R.drawable.shape_square_yellow_action);
			option4.setBackgroundResource(R.drawable.shape_square_yellow_action);			
		}else{
			option1.setBackgroundResource(R.drawable.shape_square_purple_action);
			option2.setBackgroundResource(R.drawable.shape_square_purple_action);
			option3.setBackgroundResource(R.drawable.shape_square_purple_action);
			option4.setBackgroundResource(R.drawable.shape_square_purple_action);		
		}
	}	
}
