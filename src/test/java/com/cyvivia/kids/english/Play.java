/*
 * Drives the app's game and exam screens in Robolectric tests as a player would, giving a right or
 * a wrong answer on demand. open starts a screen and lets its main looper run for a second. answer
 * calls give, which finds the question fragment and, by its kind, matches a pair, spells a word or
 * taps an option; answer then waits, records sound playback counts with remember, and waits again
 * for the next question. word finds the word being asked, and for screens that only play it, it
 * compares playback counts against the static heard map; open clears that map, and lastWord
 * persists between calls.
 */
package com.cyvivia.kids.english;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test helper: plays the games and exams as a child does, right or wrong. */
final class Play {

    /* Playbacks of each sound when the last answer was given, and the last word heard */
    private static final Map<Integer, Integer> heard = new HashMap<Integer, Integer>();
    /**
     * Keeps its value between calls, so word returns the previous answer when no sound has played
     * since the last remember.
     */
    private static int lastWord;

    private Play() {
    }

    /**
     * Returns the built activity itself, after the same setup and idling as open.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return open(screen, intent).get();
    }

    /**
     * Clears heard first, so counts from an earlier screen cannot hide this screen's first word.
     * idle(1000) lets anything posted to run within the first second do so before the test looks.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        heard.clear();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle(1000);
        return controller;
    }

    /**
     * Both extras are strings, as the screens read them, e.g. topic("fruit", "21").
     */
    static Intent topic(String type, String num) {
        return new Intent().putExtra("type", type).putExtra("num", num);
    }

    /**
     * Advances the main looper's clock by the given time, running every task due within it.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends a down and then an up at point (1, 1) with one timestamp, so a view that handles raw
     * touch events, not only click listeners, sees a whole tap.
     */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Returns null for a screen that is not a FragmentActivity, or when that container holds no
     * fragment.
     */
    static Fragment question(Activity host) {
        return host instanceof FragmentActivity
                ? ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.fl_fragment_dinamico)
                : null;
    }

    /**
     * Any activity that is none of the first four is cast to Minigame_special, so any other kind
     * throws ClassCastException.
     */
    static SoundPool sounds(Activity host) {
        if (host instanceof Minigames) return ((Minigames) host).soundPool;
        if (host instanceof Minigame_2) return ((Minigame_2) host).soundPool;
        if (host instanceof Exam) return ((Exam) host).soundPool;
        if (host instanceof Exam_trophy) return ((Exam_trophy) host).soundPool;
        return ((Minigame_special) host).soundPool;
    }

    private static String name(Activity host, int resId) {
        return host.getResources().getResourceEntryName(resId);
    }

    private static int id(Activity host, String name, String kind) {
        return host.getResources().getIdentifier(name, kind, host.getPackageName());
    }

    /** The word of the question on screen: given to the question, or else the one heard. */
    static int word(Activity host) {
        // Lookup order: first the num_word argument. Then, for a Minigame_5_fragment, the picture
        // shown, unless it is the interrogante_white placeholder. Last, the sounds type+1 to
        // type+num.
        Fragment fragment = question(host);
        if (fragment != null && fragment.getArguments().containsKey("num_word")) {
            return fragment.getArguments().getInt("num_word");
        }
        String type = host.getIntent().getStringExtra("type");
        int num = Integer.parseInt(host.getIntent().getStringExtra("num"));
        if (fragment instanceof Minigame_5_fragment) {
            int picture = shadowOf(((ImageView) fragment.getView().findViewById(R.id.viewFotoRecibida)).getDrawable()).getCreatedFromResId();
            // The drawable's resource name is the type followed by the number, so for type "fruit"
            // a picture named "fruit7" gives 7.
            if (picture != R.drawable.interrogante_white) return Integer.parseInt(name(host, picture).substring(type.length()));
        }
        for (int k = 1; k <= num; k++) {
            int sound = id(host, type + k, "raw");
            // A sound counts as heard anew when its playback count is above the one remember
            // stored. If several rose, the loop keeps the highest k; if none rose, lastWord is
            // unchanged.
            if (shadowOf(sounds(host)).getResourcePlaybacks(sound).size() > heard.getOrDefault(sound, 0)) lastWord = k;
        }
        return lastWord;
    }

    /** Remembers the sounds played so far, so that the next word heard can be told apart. */
    private static void remember(Activity host) {
        String type = host.getIntent().getStringExtra("type");
        String num = host.getIntent().getStringExtra("num");
        // The null check on num skips the loop for screens started without a num extra, leaving
        // heard as it was.
        for (int k = 1; num != null && k <= Integer.parseInt(num); k++) {
            int sound = id(host, type + k, "raw");
            heard.put(sound, shadowOf(sounds(host)).getResourcePlaybacks(sound).size());
        }
    }

    /** Answers the question on screen, then lets the screen go on to the next one. */
    static void answer(Activity host, boolean right) {
        give(host, right);
        // Counts are taken 300 ms after the answer, so sounds played in reply to it are stored as
        // heard; only later playbacks count as the next word in word.
        idle(300);
        remember(host);
        // Then 3 s pass so the screen can move to its next question.
        idle(3000);
    }

    /** Answers the question on screen, and no time passes. */
    static void give(Activity host, boolean right) {
        Fragment fragment = question(host);
        // Without a fragment, the options are searched in the whole window.
        View view = fragment == null ? host.getWindow().getDecorView() : fragment.getView();
        if (fragment instanceof Minigame_4_fragment) {
            // An exam's board is one question: all its six pairs
            int pairs = right && fragment.getArguments().getBoolean("exam") ? 6 : 1;
            // Each pair is followed by 600 ms so the board can update before the next pair is
            // sought; a wrong answer makes only one mismatched pair.
            for (int x = 0; x < pairs; x++) {
                pair(view, right);
                idle(600);
            }
        } else if (fragment instanceof Minigame_5_fragment) {
            spell(host, view, right);
        } else {
            int word = word(host);
            // Minigame_3_fragment names its options tv_opcion1 to 4; every other fragment, and
            // screens without one, use opcion1 to 4.
            int[] options = fragment instanceof Minigame_3_fragment
                    ? new int[]{R.id.tv_opcion1, R.id.tv_opcion2, R.id.tv_opcion3, R.id.tv_opcion4}
                    : new int[]{R.id.opcion1, R.id.opcion2, R.id.opcion3, R.id.opcion4};
            View chosen = null;
            for (int option : options) {
                View v = view.findViewById(option);
                // An option's tag holds its word number. For right, the option whose tag equals
                // word is chosen; for wrong, any other shown, tagged option is chosen. With
                // several matches, the last in the array wins.
                if (v.isShown() && v.getTag() != null && ((Integer) v.getTag() == word) == right) chosen = v;
            }
            // Fails the test when no shown option fits, e.g. a right answer whose word is on no
            // option.
            assertNotNull(chosen);
            // Uses touch rather than performClick, so options that react to touch events also get
            // the tap.
            touch(chosen);
        }
    }

    /** Matches one picture with its word, or with another word. */
    private static void pair(View board, boolean right) {
        // Looks up iv0 to iv11 and tv0 to tv11 by name, so the board must hold all twelve of each
        // id. The first shown picture that has a fitting shown word is used.
        for (int x = 0; x < 12; x++) {
            View iv = board.findViewById(board.getResources().getIdentifier("iv" + x, "id", board.getContext().getPackageName()));
            if (!iv.isShown()) continue;
            for (int y = 0; y < 12; y++) {
                View tv = board.findViewById(board.getResources().getIdentifier("tv" + y, "id", board.getContext().getPackageName()));
                // Tags are compared with equals: equal tags make a right pair, unequal tags a
                // wrong one.
                if (tv.isShown() && tv.getTag().equals(iv.getTag()) == right) {
                    iv.performClick();
                    tv.performClick();
                    return;
                }
            }
        }
        // Reached when no shown picture has a fitting shown word, e.g. a right answer once every
        // pair is matched.
        throw new AssertionError("no pair left");
    }

    /** Spells the word with the letter buttons, or fills the slots with a wrong first letter. */
    private static void spell(Activity host, View view, boolean right) {
        // The word's string resource is named by type and number, like the sound and picture, and
        // its text is what is spelled.
        String type = question(host).getArguments().getString("type");
        String palabra = host.getString(id(host, type + word(host), "string"));
        List<Button> letters = new ArrayList<Button>();
        for (int x = 1; x <= 10; x++) {
            letters.add((Button) view.findViewById(id(host, "button_letra_" + x, "id")));
        }
        // Each enabled slot among the 16 that holds a letter is clicked before spelling, so
        // letters from an earlier call are handled first; disabled slots are left as they are.
        for (int slot = 1; slot <= 16; slot++) {
            Button placed = (Button) view.findViewById(id(host, "button_elegido_" + slot, "id"));
            if (placed.isEnabled() && placed.getText().length() > 0) placed.performClick();
        }
        boolean wrongPlaced = false;
        // Slot i+1 wants the word's character i. A disabled slot is skipped as if already given,
        // but only enabled slots reach the flag below.
        for (int slot = 0; slot < palabra.length(); slot++) {
            if (!view.findViewById(id(host, "button_elegido_" + (slot + 1), "id")).isEnabled()) continue;
            String letter = String.valueOf(palabra.charAt(slot));
            for (Button button : letters) {
                String text = button.getText().toString();
                // For right, it clicks the first button showing that letter. For wrong, the first
                // enabled slot gets the first button with a different letter, and each later slot
                // gets any non-empty button. E.g. for CAT, the first enabled slot gets the first
                // button not showing C.
                if (!text.isEmpty() && (right ? text.equals(letter) : wrongPlaced || !text.equals(letter))) {
                    button.performClick();
                    break;
                }
            }
            // Set even when no button fitted, so only the first enabled slot is held to a
            // different letter.
            wrongPlaced = true;
        }
    }
}
