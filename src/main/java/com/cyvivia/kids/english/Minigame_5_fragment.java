/*
 * Runs a spell-the-word minigame: the player sees a picture and/or hears a word, then taps letter
 * buttons to fill up to sixteen answer slots in order. Fragment arguments pick practice mode,
 * which cycles a shuffled list of `num` words until `goal` correct answers, or exam mode, which
 * asks one fixed word. For each word, leerTopicFromIntentandMore picks the word and a cue mode,
 * then rebuilds the buttons. It also creates CrearLetraBoton to spread the letters over ten choice
 * buttons and PalabraAdivinar (`pa`) to manage the slots. The `ocupados` array, shared by the
 * choice and slot click handlers, keeps the choice buttons in step with `pa`. Results go to the
 * hosting activity through FragmentListener and the sound calls on Exam, Exam_trophy or Minigames.
 */
package com.cyvivia.kids.english;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * The hosting activity must implement FragmentListener, and sound calls cast it to Exam_trophy,
 * Exam or Minigames depending on the `exam` and "trofeo" arguments.
 */
public class Minigame_5_fragment extends Fragment {
	private View rootView;
	private ImageView imagen;
	private Animation animation_sound, vibrate;
	/**
	 * The ten letter choice buttons; their 0-based positions are the indices used by
	 * inicializarComportamientoOcupar and by `ocupados`.
	 */
	private Button b1, b2, b3, b4, b5, b6, b7, b8, b9, b10;
	/**
	 * The sixteen answer slots, bound to button_elegido_1 to button_elegido_16 as slot indices 0
	 * to 15; b12_pulsado to b82_pulsado are slots 9 to 16.
	 */
	private Button b1_pulsado, b2_pulsado, b3_pulsado, b4_pulsado, b5_pulsado, b6_pulsado, b7_pulsado, b8_pulsado, b12_pulsado, b22_pulsado, b32_pulsado, b42_pulsado, b52_pulsado, b62_pulsado, b72_pulsado, b82_pulsado;

	/**
	 * Entry i is 1 while choice button i has been put into a slot and 0 when it is free again; it
	 * is reset to all zeros for each new word.
	 */
	private int[] ocupados = new int[10];
	private PalabraAdivinar pa;
	private String type, palabra;
	/**
	 * `num` is how many words the topic has; `next` is the 1-based position in `aleatorio` of the
	 * current practice word.
	 */
	private Integer num, next;
	DisplayMetrics metrics;
	private ImageView sound;
	/**
	 * `randomNum` is the cue mode (1 sound and picture, 2 picture only, 3 sound only);
	 * `randomNum_ant` holds the previous mode so practice never repeats it twice in a row.
	 */
	private int randomNum = 0, randomNum_ant = 0;
	/**
	 * Word numbers 1..num in shuffled order, walked through by `next` in practice mode.
	 */
	ArrayList<Integer> aleatorio = new ArrayList<Integer>();
	private double inches;
	final char[] let = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
	final int tamArray = 26;
	/**
	 * Number of the current word; it is appended to `type` to build the names of the word's string
	 * and drawable resources and is passed to sing_letter.
	 */
	private int int_obj;
	private boolean exam;
	/**
	 * Correct answers needed before the session ends; exam mode fixes it at 1.
	 */
	private int goal;
	private SharedPreferences prefs;
	/**
	 * `num_aciertos` counts correct practice answers; `num_word` is the word number given to exam
	 * mode.
	 */
	private int num_aciertos, num_word;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails early if the activity lacks FragmentListener, and the rethrown
			// exception names the missing interface.
			mCallback = (FragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FragmentListener");
		}
	}
	FragmentListener mCallback;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.minigame_5_fragment, container, false);
		// These preferences are only read in inicializarBotones, for the stored height of the main
		// layout.
		prefs = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		type = getArguments().getString("type");
		num = getArguments().getInt("num");
		exam = getArguments().getBoolean("exam");
		if (!exam) {
			goal = getArguments().getInt("goal");
			randomNum = 1;
			randomNum_ant = 1;
			num_aciertos = 0;
			// With num = 4 this builds [1, 2, 3, 4], shuffled to, say, [3, 1, 4, 2]; `next` starts
			// at 0 so the first word chosen is 3.
			for (int x = 1; x < num + 1; x++) {
				aleatorio.add(x);
			}
			Collections.shuffle(aleatorio);
			next = 0;
		} else {
			// In exam mode the cue mode comes from the "difficult" argument and stays fixed,
			// instead of being drawn per word.
			goal = 1;
			randomNum = getArguments().getInt("difficult");
			num_aciertos = 0;
			num_word = getArguments().getInt("num_word");
		}
		animation_sound = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.animation_sound);
		vibrate = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.vibrate3);
		sound = (ImageView) rootView.findViewById(R.id.sound);
		// Replays the word's sound on demand; the trophy exam identifies it by "posicion_array"
		// rather than by `int_obj`.
		sound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sound.startAnimation(animation_sound);
				if (exam) {
					if (getArguments().getBoolean("trofeo")) {
						((Exam_trophy) getActivity()).sing_letter(getArguments().getInt("posicion_array"));
					} else {
						((Exam) getActivity()).sing_letter(int_obj);
					}
				} else {
					((Minigames) getActivity()).sing_letter(int_obj);
				}
			}
		});
		// Disabling the sound button and picture while the animation runs keeps a second tap from
		// restarting it; both are re-enabled when it ends.
		animation_sound.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation a) {
				sound.setEnabled(true);
				imagen.setEnabled(true);
			}
			@Override
			public void onAnimationStart(Animation a) {
				sound.setEnabled(false);
				imagen.setEnabled(false);
			}
			@Override
			public void onAnimationRepeat(Animation a) {
			}
		});
		// Same enable and disable handling for the shake animation started from the picture.
		vibrate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation a) {
				sound.setEnabled(true);
				imagen.setEnabled(true);
			}
			@Override
			public void onAnimationStart(Animation a) {
				sound.setEnabled(false);
				imagen.setEnabled(false);
			}
			@Override
			public void onAnimationRepeat(Animation a) {
			}
		});

		imagen = (ImageView) rootView.findViewById(R.id.viewFotoRecibida);
		// Only in cue mode 3, where the picture is hidden, does tapping it shake the sound button;
		// in other modes the tap does nothing.
		imagen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (randomNum == 3) {
					sound.startAnimation(vibrate);

				}
			}
		});
		// Must run after `imagen` and `sound` are assigned, because it sets their images and
		// backgrounds.
		leerTopicFromIntentandMore();
		return rootView;
	}


	/**
	 * Loads one word: clears `ocupados`, picks the word and cue mode, skips words that cannot fit,
	 * sets up the picture and sound button for the mode, then rebuilds the slot and letter
	 * buttons.
	 */
	public void leerTopicFromIntentandMore() {
		for (int x = 0; x < ocupados.length; x++) {
			ocupados[x] = 0;
		}
		if (!exam) {
			// `next` wraps from `num` back to 1, so after the last word the same shuffled order is
			// replayed.
			next++;
			if (next > num) {
				next = 1;
			}
			int_obj = aleatorio.get(next - 1);
			Random rand = new Random();
			// Draws 1 to 3 until it differs from the previous mode; for example, after mode 2 the
			// result is 1 or 3.
			randomNum = rand.nextInt(3) + 1;
			while (randomNum == randomNum_ant) {
				randomNum = rand.nextInt(3) + 1;

			}
			randomNum_ant = randomNum;
		} else {
			int_obj = num_word;
		}

		// Looks up the string resource named `type` followed by the word number, for example
		// `type` plus "5" for word 5.
		palabra = getResources().getString(getResources().getIdentifier("string/" + type + (int_obj), "string", getActivity().getApplicationContext().getPackageName()));
		String[] palabras_aleman = {"AUSSER IRDISCHER", "FUSSGÄNGER STREIFEN", "VERKEHRS SCHILD", "BUS HALTESTELLE", "MOTORRAD FAHREN", "KAFFEE MASCHINE", "WASCH MASCHINE", "KLEIDER SCHRANK", "WEIHNACHTS MANN"};
		// These listed phrases are matched exactly and have their spaces removed, so they are
		// spelled as one word.
		if (Arrays.asList(palabras_aleman).contains(palabra)) {
			palabra = palabra.replace(" ", "");
		}


		boolean espaciosOk;
		// indexOf and lastIndexOf agree only when there is no space (both -1) or exactly one
		// space, so two or more spaces fail.
		if (palabra.lastIndexOf(" ") == palabra.indexOf(" ")) {
			espaciosOk = true;
		} else {
			espaciosOk = false;
		}

		// Words longer than the sixteen slots, or with more than one space, are skipped; next_word
		// then either loads another word or ends the session.
		if (palabra.length() > 16 || !espaciosOk) {
			Log.e("Palabra muy larga","Palabra: "+palabra);
			next_word();
		} else {

			// The picture is shown by default; cue mode 3 replaces it further down.
			imagen.setImageResource(getResources().getIdentifier("drawable/" + type + (int_obj), "drawable", getActivity().getApplicationContext().getPackageName()));
			imagen.setBackgroundResource(R.drawable.shape_square_white_greyborder);
			if (randomNum == 1) {
				// Cue mode 1 plays the sound 200 ms after the word loads; the isAdded check stops
				// the delayed call from touching a detached fragment.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isAdded()) return;
						sound.startAnimation(animation_sound);
						if (exam) {
							if (getArguments().getBoolean("trofeo")) {
								((Exam_trophy) getActivity()).sing_letter(getArguments().getInt("posicion_array"));
							} else {
								((Exam) getActivity()).sing_letter(int_obj);
							}
						} else {
							((Minigames) getActivity()).sing_letter(int_obj);
						}
					}
				}, 200);
				// A "type_trophy" argument selects the sound button background
				// shape_circle_withshadow_ plus that name; otherwise it is yellow in exams and red
				// in practice.
				if(getArguments().containsKey("type_trophy")){
					String type_trophy=getArguments().getString("type_trophy");
					sound.setBackgroundResource(getResources().getIdentifier("drawable/shape_circle_withshadow_" + type_trophy, "drawable", getActivity().getApplicationContext().getPackageName()));
				}else{
					if (exam) {
						sound.setBackgroundResource(R.drawable.shape_circle_withshadow_yellow);
					} else {
						sound.setBackgroundResource(R.drawable.shape_circle_withshadow_red);
					}
				}
				sound.setEnabled(true);
			}
			// Cue mode 2 gives only the picture: the sound button is greyed and cannot be tapped.
			if (randomNum == 2) {
				sound.setBackgroundResource(R.drawable.shape_circle_grey);
				sound.setEnabled(false);
			} else if (randomNum == 3) {
				// Cue mode 3 plays the sound automatically, and the picture is replaced by a
				// question-mark placeholder until esCorrecto reveals it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isAdded()) return;
						sound.startAnimation(animation_sound);
						if (exam) {
							if (getArguments().getBoolean("trofeo")) {
								((Exam_trophy) getActivity()).sing_letter(getArguments().getInt("posicion_array"));
							} else {
								((Exam) getActivity()).sing_letter(int_obj);
							}
						} else {
							((Minigames) getActivity()).sing_letter(int_obj);
						}
					}
				}, 200);
				if(getArguments().containsKey("type_trophy")){
					String type_trophy=getArguments().getString("type_trophy");
					sound.setBackgroundResource(getResources().getIdentifier("drawable/shape_circle_withshadow_" + type_trophy, "drawable", getActivity().getApplicationContext().getPackageName()));
				}else{
					if (exam) {
						sound.setBackgroundResource(R.drawable.shape_circle_withshadow_yellow);
					} else {
						sound.setBackgroundResource(R.drawable.shape_circle_withshadow_red);
					}
				}
				sound.setEnabled(true);
				imagen.setImageResource(R.drawable.interrogante_white);
				imagen.setBackgroundResource(R.drawable.shape_gris_interrogante);
			}

			// The buttons must be looked up first, because ejecutarDesfiltro hands these fields to
			// CrearLetraBoton and PalabraAdivinar.
			inicializarBotones();
			ejecutarDesfiltro();
		}
	}

	/**
	 * Puts some correct letters into slots as hints through `pa`. Words of up to 10 letters get
	 * ceil(length / 3) letters at distinct random positions (length 7 gives ceil(2.33) = 3), and
	 * longer words get one letter at `pa.getLetraLibre()`.
	 */
	public void obtenerLetrasAleatorias() {
		float longitud = (float) palabra.length();
		// Marks positions already revealed, so the loop only counts a hint when it hits a new
		// position and retries otherwise.
		int[] auxiliar = new int[palabra.length()];

		Log.e(null, "palabra : = " + palabra);
		char[] letras;
		if (longitud <= 10) {
			int numLets = (int) Math.ceil(longitud / 3);

			Log.e(null, "palabra : = " + palabra);
			Log.e(null, "Numero de letras : = " + numLets);
			letras = palabra.toUpperCase().toCharArray();
			while (numLets > 0) {
				int indice;

				indice = (int) Math.floor(Math.random() * palabra.length());
				if (auxiliar[indice] != 1) {
					Log.e(null, "Indice : " + indice + "Letra: " + letras[indice]);
					auxiliar[indice] = 1;
					numLets--;

					int err;
					// The slot is freed before the hint goes in; if it held a choice button, that
					// button's `ocupados` entry is cleared so it can be tapped again.
					err = pa.liberar(indice);
					if (err != -1) {
						ocupados[err] = 0;
					}
					pa.meterLetra(letras[indice], indice);
				}

			}
		} else {
			letras = palabra.toUpperCase().toCharArray();
			// A return of -1 skips the hint.
			int ind = pa.getLetraLibre();
			if (ind != -1) {
				int err;
				err = pa.liberar(ind);
				if (err != -1) {
					ocupados[err] = 0;
				}
				pa.meterLetra(letras[ind], ind);
			}
		}


	}


	/**
	 * Sets up one word's buttons: strips spaces to get the letters to offer, creates fresh
	 * CrearLetraBoton and PalabraAdivinar helpers for the ten choices and sixteen slots, locks the
	 * space slot, and prefills any letters that did not fit on the choice buttons.
	 */
	public void ejecutarDesfiltro() {
		String pal = "";

		// For example "ICE CREAM" becomes "ICECREAM", so no choice button carries a space.
		if (palabra.contains(" ")) {
			char[] let = palabra.toCharArray();
			for (int i = 0; i < palabra.length(); i++) {
				if (let[i] != ' ') {
					pal += let[i];
					//pal utilizado para coger los botones con esa letra
				}
			}
		} else {
			pal = palabra;
		}


		CrearLetraBoton clb;
		if(getArguments().containsKey("type_trophy")){
			String type_trophy=getArguments().getString("type_trophy");
			clb = new CrearLetraBoton(exam, getActivity().getApplicationContext(),type_trophy);
			pa = new PalabraAdivinar(exam, getActivity().getApplicationContext(),type_trophy);
		}else{
			clb = new CrearLetraBoton(exam, getActivity().getApplicationContext(), "");
			pa = new PalabraAdivinar(exam, getActivity().getApplicationContext(), "");
		}
		char[] letras = clb.ejecutar(pal, b1, b2, b3, b4, b5, b6, b7, b8, b9, b10);
		pa.ejecutar(palabra, b1_pulsado, b2_pulsado, b3_pulsado, b4_pulsado, b5_pulsado, b6_pulsado, b7_pulsado, b8_pulsado, b12_pulsado, b22_pulsado, b32_pulsado, b42_pulsado, b52_pulsado, b62_pulsado, b72_pulsado, b82_pulsado);
		int index;


		// leerTopicFromIntentandMore lets at most one space through, so this finds the only one
		// and locks its slot with ' '.
		index = palabra.toUpperCase().indexOf(" ");

		if (index != -1) {
			pa.meterLetraBloqueada(' ', index);
		}


		// Marks slots already prefilled here, so a repeated letter goes to its next occurrence
		// instead of the same slot.
		int usadas[] = new int[palabra.length()];

		if (letras.length > 10) {
			// Letters beyond the ten buttons are placed directly in their slots
			for (int i = 11; i <= pal.length(); i++) {
				Log.e(null, "palabra = " + palabra + ". Buscando [" + letras[i - 1] + "]");
				int index2;
				// Slot positions index the full word including its space. If a word has E at 2 and
				// 5, the first extra E locks slot 2, and the second finds slot 2 taken and moves
				// on with indexOf from 3 to reach 5.
				index2 = palabra.toUpperCase().indexOf(letras[i - 1] + "");
				if (usadas[index2] == 0) {
					usadas[index2] = 1;
					Log.e("obtenerFoto", "Poniendo letra: " + letras[i - 1] + " en hueco " + index2);
					pa.meterLetraBloqueada(letras[i - 1], index2);
				} else {
					while (usadas[index2] == 1) {
						index2 = palabra.toUpperCase().indexOf(letras[i - 1] + "", index2 + 1);
					}
					usadas[index2] = 1;
					Log.e("obtenerFoto", "Poniendo letra: " + letras[i - 1] + " en hueco " + index2);
					pa.meterLetraBloqueada(letras[i - 1], index2);
				}
			}
		}
	}


	/**
	 * Sizes and wires all buttons for the current screen. Slot width is 90% of the screen width
	 * over 8: 1080 px gives 121 px. The height budget is 30% of the stored "altura_ll_principal"
	 * (the screen height by default): 1500 gives 450. Two rows of square slots (242) fit within
	 * 80% of that (360), so the slots stay 121 by 121; otherwise their height drops to 40% of the
	 * budget.
	 */
	public void inicializarBotones() {
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/quicksand.otf");
		// Text sizes below scale with this screen diagonal in pixels, times the factors in
		// Constantes.
		double hypotenuse = obtainsize.getHypotenusePixels(getActivity());
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int ll_letters_width = metrics.widthPixels;
		int ll_letters_height = (int) (prefs.getInt("altura_ll_principal", metrics.heightPixels) * 0.3);
		int width_button = (int) (ll_letters_width * 0.9 / 8);
		int height_button;
		// One LayoutParams object is shared by all sixteen slots, so they all get the same size.
		LinearLayout.LayoutParams lp;
		if ((width_button * 2) > (ll_letters_height * 0.8)) {
			height_button = (int) (ll_letters_height * 0.8 / 2);
			lp = new LinearLayout.LayoutParams(width_button, height_button);
			lp.setMargins(2, 0, 0, 0);
		} else {
			lp = new LinearLayout.LayoutParams(width_button, width_button);
			lp.setMargins(2, 0, 0, 0);
		}

		// Each slot is emptied, enabled and given a release handler for its index; the same steps
		// repeat for all sixteen.
		b1_pulsado = (Button) rootView.findViewById(R.id.button_elegido_1);
		b1_pulsado.setTypeface(typeFace);
		b1_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b1_pulsado.setText("");
		b1_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b1_pulsado, 0);
		b1_pulsado.setLayoutParams(lp);

		b2_pulsado = (Button) rootView.findViewById(R.id.button_elegido_2);
		b2_pulsado.setTypeface(typeFace);
		b2_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b2_pulsado.setText("");
		b2_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b2_pulsado, 1);
		b2_pulsado.setLayoutParams(lp);

		b3_pulsado = (Button) rootView.findViewById(R.id.button_elegido_3);
		b3_pulsado.setTypeface(typeFace);
		b3_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b3_pulsado.setText("");
		b3_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b3_pulsado, 2);
		b3_pulsado.setLayoutParams(lp);

		b4_pulsado = (Button) rootView.findViewById(R.id.button_elegido_4);
		b4_pulsado.setTypeface(typeFace);
		b4_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b4_pulsado.setText("");
		b4_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b4_pulsado, 3);
		b4_pulsado.setLayoutParams(lp);

		b5_pulsado = (Button) rootView.findViewById(R.id.button_elegido_5);
		b5_pulsado.setTypeface(typeFace);
		b5_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b5_pulsado.setText("");
		b5_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b5_pulsado, 4);
		b5_pulsado.setLayoutParams(lp);

		b6_pulsado = (Button) rootView.findViewById(R.id.button_elegido_6);
		b6_pulsado.setTypeface(typeFace);
		b6_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b6_pulsado.setText("");
		b6_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b6_pulsado, 5);
		b6_pulsado.setLayoutParams(lp);

		b7_pulsado = (Button) rootView.findViewById(R.id.button_elegido_7);
		b7_pulsado.setTypeface(typeFace);
		b7_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b7_pulsado.setText("");
		b7_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b7_pulsado, 6);
		b7_pulsado.setLayoutParams(lp);

		b8_pulsado = (Button) rootView.findViewById(R.id.button_elegido_8);
		b8_pulsado.setTypeface(typeFace);
		b8_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b8_pulsado.setText("");
		b8_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b8_pulsado, 7);
		b8_pulsado.setLayoutParams(lp);

		b12_pulsado = (Button) rootView.findViewById(R.id.button_elegido_9);
		b12_pulsado.setTypeface(typeFace);
		b12_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b12_pulsado.setText("");
		b12_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b12_pulsado, 8);
		b12_pulsado.setLayoutParams(lp);

		b22_pulsado = (Button) rootView.findViewById(R.id.button_elegido_10);
		b22_pulsado.setTypeface(typeFace);
		b22_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b22_pulsado.setText("");
		b22_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b22_pulsado, 9);
		b22_pulsado.setLayoutParams(lp);

		b32_pulsado = (Button) rootView.findViewById(R.id.button_elegido_11);
		b32_pulsado.setTypeface(typeFace);
		b32_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b32_pulsado.setText("");
		b32_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b32_pulsado, 10);
		b32_pulsado.setLayoutParams(lp);

		b42_pulsado = (Button) rootView.findViewById(R.id.button_elegido_12);
		b42_pulsado.setTypeface(typeFace);
		b42_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b42_pulsado.setText("");
		b42_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b42_pulsado, 11);
		b42_pulsado.setLayoutParams(lp);

		b52_pulsado = (Button) rootView.findViewById(R.id.button_elegido_13);
		b52_pulsado.setTypeface(typeFace);
		b52_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b52_pulsado.setText("");
		b52_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b52_pulsado, 12);
		b52_pulsado.setLayoutParams(lp);

		b62_pulsado = (Button) rootView.findViewById(R.id.button_elegido_14);
		b62_pulsado.setTypeface(typeFace);
		b62_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b62_pulsado.setText("");
		b62_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b62_pulsado, 13);
		b62_pulsado.setLayoutParams(lp);

		b72_pulsado = (Button) rootView.findViewById(R.id.button_elegido_15);
		b72_pulsado.setTypeface(typeFace);
		b72_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b72_pulsado.setText("");
		b72_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b72_pulsado, 14);
		b72_pulsado.setLayoutParams(lp);

		b82_pulsado = (Button) rootView.findViewById(R.id.button_elegido_16);
		b82_pulsado.setTypeface(typeFace);
		b82_pulsado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_medium * hypotenuse));
		b82_pulsado.setText("");
		b82_pulsado.setEnabled(true);
		inicializarComportamientoLiberar(b82_pulsado, 15);
		b82_pulsado.setLayoutParams(lp);

		// Choice buttons only get font, size and a handler here; their letters are set later by
		// CrearLetraBoton in ejecutarDesfiltro.
		b1 = (Button) rootView.findViewById(R.id.button_letra_1);
		b1.setTypeface(typeFace);
		b1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_mediumbig * hypotenuse));
		inicializarComportamientoOcupar(b1, 0);

		b2 = (Button) rootView.findViewById(R.id.button_letra_2);
		b2.setTypeface(typeFace);
		b2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_mediumbig * hypotenuse));
		inicializarComportamientoOcupar(b2, 1);

		b3 = (Button) rootView.findViewById(R.id.button_letra_3);
		b3.setTypeface(typeFace);
		b3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_mediumbig * hypotenuse));
		inicializarComportamientoOcupar(b3, 2);

		b4 = (Button) rootView.findViewById(R.id.button_letra_4);
		b4.setTypeface(typeFace);
		b4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_mediumbig * hypotenuse));
		inicializarComportamientoOcupar(b4, 3);

		b5 = (Button) rootView.findViewById(R.id.button_letra_5);
		b5.setTypeface(typeFace);
		b5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_mediumbig * hypotenuse));
		inicializarComportamientoOcupar(b5, 4);

		b6 = (Button) rootView.findViewById(R.id.button_letra_6);
		b6.setTypeface(typeFace);
		b6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_mediumbig * hypotenuse));
		inicializarComportamientoOcupar(b6, 5);

		b7 = (Button) rootView.findViewById(R.id.button_letra_7);
		b7.setTypeface(typeFace);
		b7.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_mediumbig * hypotenuse));
		inicializarComportamientoOcupar(b7, 6);

		b8 = (Button) rootView.findViewById(R.id.button_letra_8);
		b8.setTypeface(typeFace);
		b8.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_mediumbig * hypotenuse));
		inicializarComportamientoOcupar(b8, 7);

		b9 = (Button) rootView.findViewById(R.id.button_letra_9);
		b9.setTypeface(typeFace);
		b9.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_mediumbig * hypotenuse));
		inicializarComportamientoOcupar(b9, 8);

		b10 = (Button) rootView.findViewById(R.id.button_letra_10);
		b10.setTypeface(typeFace);
		b10.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Constantes.textsize_mediumbig * hypotenuse));
		inicializarComportamientoOcupar(b10, 9);

	}

	public void deshabilitar(Button btn) {
		btn.setEnabled(false);
	}

	/**
	 * A tap on a choice button is ignored while `ocupados` marks it used. A result other than -1
	 * from `pa.ocupar` marks it used. A result equal to `pa.getMaxBotones()` is taken as the last
	 * slot being filled, which triggers the word check.
	 */
	public void inicializarComportamientoOcupar(Button btn, final int indice) {

		final Button yo = btn;
		final int ind = indice;

		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ocupados[ind] == 0) {
					int i = pa.ocupar(yo, ind);
					if (i != -1) {
						ocupados[ind] = 1;
					}
					if (i == pa.getMaxBotones()) {
						if (comprobarPalabra()) {
							esCorrecto();
						} else {
							// On a wrong word the slots are locked. An exam reports the miss
							// through `fallo` and offers no retry here. Practice undoes the wrong
							// attempt after 500 ms and unlocks the slots so the player can try
							// again.
							disable_iv();
							pa.incorrecto();
							//TODO poner animacion o vibracion que indique que ha fallado
							if (exam) {
								if (getArguments().getBoolean("trofeo")) {
									((Exam_trophy) getActivity()).sing_no();
								} else {
									((Exam) getActivity()).sing_no();
								}
								mCallback.fallo(true);
							} else {
								((Minigames) getActivity()).sing_no();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										pa.deshacer_incorrecto();
										enable_iv();
									}
								}, 500);
							}
						}
					}
				}
			}
		});
	}


	/**
	 * A tap on a slot asks `pa` to free it; the returned index names the choice button that had
	 * filled it, whose `ocupados` entry is cleared, while -1 clears nothing.
	 */
	public void inicializarComportamientoLiberar(Button btn, final int indice) {
		final int yo = indice;
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.e("ObtenerFoto", "liberando " + yo);
				int i = pa.liberar(yo);
				Log.e("ObtenerFoto", "liberado = " + i);
				if (i != -1) {
					ocupados[i] = 0;
				}
			}
		});
	}

	/**
	 * An exact, case-sensitive comparison with `palabra` as stored, with the listed German phrases
	 * already stripped of spaces.
	 */
	public boolean comprobarPalabra() {

		return palabra.equals(pa.getPalabra());
	}


	/**
	 * Confirms the word, locks the slots, plays it, and in cue mode 3 reveals the picture. Exams
	 * finish at once. In practice, 1500 ms later the slots are closed and the next word or the end
	 * of the session follows. next_word runs before the count is raised; with goal 5 and four
	 * earlier correct answers, 4 > 3, so this fifth answer ends the session.
	 */
	public void esCorrecto() {
		pa.confirmar();
		//TODO poner animacion de que acierta
		disable_iv();
		if (exam) {
				if (getArguments().getBoolean("trofeo")) {
					((Exam_trophy) getActivity()).sing_letter(getArguments().getInt("posicion_array"));
				} else {
					((Exam) getActivity()).sing_letter(int_obj);
				}
		} else {
			((Minigames) getActivity()).sing_letter(int_obj);
		}
		if (randomNum == 3) {
			imagen.setImageResource(getResources().getIdentifier("drawable/" + type + (int_obj), "drawable", getActivity().getApplicationContext().getPackageName()));
			imagen.setBackgroundResource(R.drawable.shape_square_white_greyborder);
		}


		if (exam) {
			mCallback.isfragmentfinished(true);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isAdded()) return;
					pa.cerrar();
					next_word();
					num_aciertos++;
					mCallback.acierto(true, num_aciertos);
				}
			}, 1500);

		}
	}


	/**
	 * Ends the session once enough answers are correct: it plays sing_vacio, then sing_well_done
	 * after 200 ms, and reports the fragment finished after 2500 ms. Otherwise it loads another
	 * word. When a skipped word leads here, the count checked is the current one.
	 */
	public void next_word() {
		if (num_aciertos > goal - 2) {
			((Minigames) getActivity()).sing_vacio();
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isAdded()) return;
					((Minigames) getActivity()).sing_well_done();
				}
			}, 200);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mCallback.isfragmentfinished(true);

					}
				}, 2500);
		} else {
			leerTopicFromIntentandMore();
		}
	}


	/**
	 * Locks all sixteen slots so no release can run while an answer is being shown; the choice
	 * buttons are not touched.
	 */
	public void disable_iv() {
		b1_pulsado.setClickable(false);
		b2_pulsado.setClickable(false);
		b3_pulsado.setClickable(false);
		b4_pulsado.setClickable(false);
		b5_pulsado.setClickable(false);
		b6_pulsado.setClickable(false);
		b7_pulsado.setClickable(false);
		b8_pulsado.setClickable(false);
		b12_pulsado.setClickable(false);
		b22_pulsado.setClickable(false);
		b32_pulsado.setClickable(false);
		b42_pulsado.setClickable(false);
		b52_pulsado.setClickable(false);
		b62_pulsado.setClickable(false);
		b72_pulsado.setClickable(false);
		b82_pulsado.setClickable(false);
	}

	/**
	 * Unlocks the slots again, used after a wrong practice attempt has been undone.
	 */
	public void enable_iv() {
		b1_pulsado.setClickable(true);
		b2_pulsado.setClickable(true);
		b3_pulsado.setClickable(true);
		b4_pulsado.setClickable(true);
		b5_pulsado.setClickable(true);
		b6_pulsado.setClickable(true);
		b7_pulsado.setClickable(true);
		b8_pulsado.setClickable(true);
		b12_pulsado.setClickable(true);
		b22_pulsado.setClickable(true);
		b32_pulsado.setClickable(true);
		b42_pulsado.setClickable(true);
		b52_pulsado.setClickable(true);
		b62_pulsado.setClickable(true);
		b72_pulsado.setClickable(true);
		b82_pulsado.setClickable(true);
	}
	private void update_ddbb() {
	}

}
