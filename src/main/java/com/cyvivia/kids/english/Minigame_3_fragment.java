/*
 * Runs one picture-to-word quiz round: the image is the drawable named by type plus num_word, and
 * two options (level 1) or four (other levels) show string resources named by type plus an index,
 * with the right index mixed among random others. onCreateView reads the arguments, styles the
 * options, sets up both animations and calls load_minigame. A touch on an option goes through
 * onTouch to check_sound, which asks the host activity for a sound and reports the result through
 * the FragmentListener. disable_iv and enabled_iv lock and unlock the options while the image
 * animates and after a wrong answer.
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

public class Minigame_3_fragment extends Fragment implements View.OnTouchListener {

    /**
     * Host activity, set in onAttach; check_sound reports a finished round or a mistake through
     * it.
     */
    FragmentListener mCallback;
    private double inches;
    private int level;
    /**
     * Number of items in the set; indices 1..num are used both as string-resource suffixes and as
     * tags on the options.
     */
    private int num;
    /**
     * Index of the correct item in 1..num; it selects the image and is compared against the tapped
     * option's tag.
     */
    private int num_word;
    private boolean exam;
    private String type;
    private ImageView iv_word;
    private ImageView vacio1;
    private ImageView vacio2;
    private TextView tv_option1;
    private TextView tv_option2;
    private TextView tv_option3;
    private TextView tv_option4;
    private LinearLayout level2;

    private View rootView;
    private Animation animation_sound;
    private Animation animation_wrong;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement FragmentListener; on failure the cast error is rethrown with
            // a message that names the activity.
            mCallback = (FragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.minigame_3_fragment, container,
                false);

        // Every value is read from the arguments Bundle, so the fragment needs arguments with
        // these keys before onCreateView runs.
        type = getArguments().getString("type");
        num = getArguments().getInt("num");
        num_word = getArguments().getInt("num_word");
        exam = getArguments().getBoolean("exam");
        level = getArguments().getInt("level");

        Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/quicksand.otf");
        double medida_diagonal=0;
        // Screen diagonal in pixels; multiplying it by Constantes.textsize_small scales the option
        // text with the device screen.
        medida_diagonal=obtainsize.getHypotenusePixels(getActivity());


        iv_word = (ImageView) rootView.findViewById(R.id.iv_word);
        vacio1 = (ImageView) rootView.findViewById(R.id.vacio1);
        vacio2 = (ImageView) rootView.findViewById(R.id.vacio2);
        tv_option1 = (TextView) rootView.findViewById(R.id.tv_opcion1);
        tv_option1.setOnTouchListener(this);
        tv_option2 = (TextView) rootView.findViewById(R.id.tv_opcion2);
        tv_option2.setOnTouchListener(this);
        tv_option3 = (TextView) rootView.findViewById(R.id.tv_opcion3);
        tv_option3.setOnTouchListener(this);
        tv_option4 = (TextView) rootView.findViewById(R.id.tv_opcion4);
        tv_option4.setOnTouchListener(this);
        level2 = (LinearLayout) rootView.findViewById(R.id.level2);

        // COMPLEX_UNIT_PX makes the computed value an exact pixel size, so the system applies no
        // further density scaling.
        tv_option1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(medida_diagonal*Constantes.textsize_small));
        tv_option1.setTypeface(mFont);

        tv_option2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(medida_diagonal*Constantes.textsize_small));
        tv_option2.setTypeface(mFont);

        tv_option3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(medida_diagonal*Constantes.textsize_small));
        tv_option3.setTypeface(mFont);

        tv_option4.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(medida_diagonal*Constantes.textsize_small));
        tv_option4.setTypeface(mFont);

        // A type_trophy argument selects the drawable shape_square_<type_trophy>_action by name;
        // otherwise exam mode uses yellow and practice keeps the layout's own background until
        // enabled_iv sets purple.
        if (getArguments().containsKey("type_trophy")) {
            String type_trophy = getArguments().getString("type_trophy");
            tv_option1.setBackgroundResource(getResources().getIdentifier(
                    "drawable/shape_square_" + type_trophy + "_action", "drawable",
                    getActivity().getApplicationContext().getPackageName()));
            tv_option2.setBackgroundResource(getResources().getIdentifier(
                    "drawable/shape_square_" + type_trophy + "_action", "drawable",
                    getActivity().getApplicationContext().getPackageName()));
            tv_option3.setBackgroundResource(getResources().getIdentifier(
                    "drawable/shape_square_" + type_trophy + "_action", "drawable",
                    getActivity().getApplicationContext().getPackageName()));
            tv_option4.setBackgroundResource(getResources().getIdentifier(
                    "drawable/shape_square_" + type_trophy + "_action", "drawable",
                    getActivity().getApplicationContext().getPackageName()));
        } else if (exam) {
            tv_option1.setBackgroundResource(R.drawable.shape_square_yellow_action);
            tv_option2.setBackgroundResource(R.drawable.shape_square_yellow_action);
            tv_option3.setBackgroundResource(R.drawable.shape_square_yellow_action);
            tv_option4.setBackgroundResource(R.drawable.shape_square_yellow_action);
        }

        animation_sound = AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), R.anim.minigame7);
        // Options are disabled while the image animation plays and re-enabled when it ends, so no
        // answer can be given before the word is presented.
        animation_sound.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                disable_iv();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enabled_iv();
            }
        });

        animation_wrong = AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), R.anim.vibrate_wrong);
        load_minigame();

        return rootView;
    }

    // ---------------------------------------
    // ESCUCHADOR
    // ---------------------------------------

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN on one of the four options triggers a check, so one press gives one
        // answer.
        switch (v.getId()) {
            case R.id.tv_opcion1:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        check_sound(tv_option1);
                        break;
                }
                break;
            case R.id.tv_opcion2:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        check_sound(tv_option2);
                        break;
                }
                break;
            case R.id.tv_opcion3:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        check_sound(tv_option3);
                        break;
                }
                break;
            case R.id.tv_opcion4:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        check_sound(tv_option4);
                        break;
                }
                break;
        }

        // Returning true consumes every touch event on the options. A disabled view does not pass
        // touches to its OnTouchListener, so disable_iv blocks answers.
        return true;
    }

    // ---------------------------------------
    // CARGAR MINIJUEGO
    // ---------------------------------------

    private void load_minigame() {
        // Collects every index in 1..num except the correct one as distractors. For example, num=5
        // and num_word=3 give [1,2,4,5] before shuffling.
        ArrayList<Integer> resto_obj = new ArrayList<Integer>();
        for (int x = 1; x < num + 1; x++) {
            if (x != num_word) {
                resto_obj.add(x);
            }
        }
        // Shuffling makes the first entries a random pick of distractors. Level 1 needs num of at
        // least 2, and other levels need at least 4, or get() goes out of range.
        Collections.shuffle(resto_obj);
        if (level == 1) {
            // Level 1 hides the level2 container, so only the first two options can be seen.
            level2.setVisibility(View.GONE);

            ArrayList<Integer> opciones = new ArrayList<Integer>();
            opciones.add(num_word);
            opciones.add(resto_obj.get(0));
            // The correct index and one distractor are shuffled so that the correct answer can
            // land on either option.
            Collections.shuffle(opciones);

            tv_option1.setTag(opciones.get(0));
            // getIdentifier builds a name such as type + "2" and looks it up among string
            // resources; the option's tag keeps the raw index for check_sound.
            tv_option1.setText(getResources().getIdentifier(
                    "string/" + type + String.valueOf(opciones.get(0)),
                    "string",
                    getActivity().getApplicationContext().getPackageName()));

            tv_option2.setTag(opciones.get(1));
            tv_option2.setText(getResources().getIdentifier(
                    "string/" + type + String.valueOf(opciones.get(1)),
                    "string",
                    getActivity().getApplicationContext().getPackageName()));

            // Starting the animation here fires the listener, which locks the options until the
            // animation ends.
            iv_word.startAnimation(animation_sound);
            iv_word.setImageResource(getResources().getIdentifier(
                    "drawable/" + type + num_word, "drawable",
                    getActivity().getApplicationContext().getPackageName()));
        } else {
            // Other levels hide vacio1 and vacio2 and keep level2 visible, so all four options are
            // shown.
            vacio1.setVisibility(View.GONE);
            vacio2.setVisibility(View.GONE);

            ArrayList<Integer> opciones = new ArrayList<Integer>();
            opciones.add(num_word);
            opciones.add(resto_obj.get(0));
            opciones.add(resto_obj.get(1));
            opciones.add(resto_obj.get(2));
            // One correct index and three distinct distractors are shuffled over the four option
            // positions.
            Collections.shuffle(opciones);

            tv_option1.setTag(opciones.get(0));
            tv_option1.setText(getResources().getIdentifier(
                    "string/" + type + String.valueOf(opciones.get(0)),
                    "string",
                    getActivity().getApplicationContext().getPackageName()));

            tv_option2.setTag(opciones.get(1));
            tv_option2.setText(getResources().getIdentifier(
                    "string/" + type + String.valueOf(opciones.get(1)),
                    "string",
                    getActivity().getApplicationContext().getPackageName()));

            tv_option3.setTag(opciones.get(2));
            tv_option3.setText(getResources().getIdentifier(
                    "string/" + type + String.valueOf(opciones.get(2)),
                    "string",
                    getActivity().getApplicationContext().getPackageName()));

            tv_option4.setTag(opciones.get(3));
            tv_option4.setText(getResources().getIdentifier(
                    "string/" + type + String.valueOf(opciones.get(3)),
                    "string",
                    getActivity().getApplicationContext().getPackageName()));

            iv_word.startAnimation(animation_sound);
            iv_word.setImageResource(getResources().getIdentifier(
                    "drawable/" + type + num_word, "drawable",
                    getActivity().getApplicationContext().getPackageName()));
        }

    }

    // ---------------------------------------
    // COMPROBAR LAS OPCIONES
    // ---------------------------------------

    private void check_sound(TextView option) {
        // The tag holds the Integer set in load_minigame, and it is unboxed for the comparison
        // with num_word.
        if (num_word == (Integer) option.getTag()) {
            if (exam) {
                // The activity cast depends on the mode. In trophy exams, sing_letter receives the
                // posicion_array argument, while the other modes pass num_word itself.
                if (getArguments().getBoolean("trofeo")) {
                    ((Exam_trophy) getActivity()).sing_letter(getArguments().getInt("posicion_array"));
                } else {
                    ((Exam) getActivity()).sing_letter(num_word);
                }
            } else {
                ((Minigame_2) getActivity()).sing_letter(num_word);
            }
            option.setBackgroundResource(R.drawable.shape_green_correct);
            // After a correct answer the options stay disabled and the green background stays,
            // because the round is over and the host is told through isfragmentfinished.
            disable_iv();
            mCallback.isfragmentfinished(true);
        } else {
            // Options are locked at once so that further taps cannot start a second sound or check
            // while the wrong-answer feedback plays.
            disable_iv();
            if (exam) {
                if (getArguments().getBoolean("trofeo")) {
                    ((Exam_trophy) getActivity()).sing_no();
                } else {
                    ((Exam) getActivity()).sing_no();
                }
            } else {
                ((Minigame_2) getActivity()).sing_no();
            }
            option.startAnimation(animation_wrong);
            option.setBackgroundResource(R.drawable.shape_red_incorrect);

            if (exam) {
                // In exam mode a mistake is reported to the host and the options stay disabled;
                // what follows is up to the FragmentListener.
                mCallback.fallo(true);
            } else {
                // In practice mode the options unlock after 400 ms, so the child can try again
                // once the red feedback has shown briefly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can run after the fragment is detached; enabled_iv
                        // needs getResources and getActivity, so it is skipped when the fragment
                        // is no longer added.
                        if (!isAdded()) return;
                        enabled_iv();
                    }
                }, 400);
            }
        }
    }

    // ---------------------------------------
    // DESHABILITAR OPCIONES
    // ---------------------------------------

    private void disable_iv() {
        // Disabling all four covers level 1 too, where options 3 and 4 sit in the hidden level2
        // container.
        tv_option1.setEnabled(false);
        tv_option2.setEnabled(false);
        tv_option3.setEnabled(false);
        tv_option4.setEnabled(false);
    }

    // ---------------------------------------
    // HABILITAR OPCIONES
    // ---------------------------------------

    private void enabled_iv() {
        // Re-enabling also clears the red or green feedback by restoring the mode's default
        // background. The order of cases matches onCreateView: type_trophy first, then exam, then
        // purple for practice.
        tv_option1.setEnabled(true);
        tv_option2.setEnabled(true);
        tv_option3.setEnabled(true);
        tv_option4.setEnabled(true);

        if (getArguments().containsKey("type_trophy")) {
            String type_trophy = getArguments().getString("type_trophy");
            tv_option1.setBackgroundResource(getResources().getIdentifier(
                    "drawable/shape_square_" + type_trophy + "_action", "drawable",
                    getActivity().getApplicationContext().getPackageName()));
            tv_option2.setBackgroundResource(getResources().getIdentifier(
                    "drawable/shape_square_" + type_trophy + "_action", "drawable",
                    getActivity().getApplicationContext().getPackageName()));
            tv_option3.setBackgroundResource(getResources().getIdentifier(
                    "drawable/shape_square_" + type_trophy + "_action", "drawable",
                    getActivity().getApplicationContext().getPackageName()));
            tv_option4.setBackgroundResource(getResources().getIdentifier(
                    "drawable/shape_square_" + type_trophy + "_action", "drawable",
                    getActivity().getApplicationContext().getPackageName()));
        } else if (exam) {
            tv_option1.setBackgroundResource(R.drawable.shape_square_yellow_action);
            tv_option2.setBackgroundResource(R.drawable.shape_square_yellow_action);
            tv_option3.setBackgroundResource(R.drawable.shape_square_yellow_action);
            tv_option4.setBackgroundResource(R.drawable.shape_square_yellow_action);
        } else {
            tv_option1.setBackgroundResource(R.drawable.shape_square_purple_action);
            tv_option2.setBackgroundResource(R.drawable.shape_square_purple_action);
            tv_option3.setBackgroundResource(R.drawable.shape_square_purple_action);
            tv_option4.setBackgroundResource(R.drawable.shape_square_purple_action);
        }

        //PADDING
        int pad = getResources().getDimensionPixelSize(R.dimen.padding);
        // A new background drawable can replace a view's padding with the drawable's own, so the
        // padding from R.dimen.padding is set again after every background change.
        tv_option1.setPadding(pad, pad, pad, pad);
        tv_option2.setPadding(pad, pad, pad, pad);
        tv_option3.setPadding(pad, pad, pad, pad);
        tv_option4.setPadding(pad, pad, pad, pad);
    }

}
