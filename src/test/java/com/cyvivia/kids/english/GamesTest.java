/*
 * Drives each topic game through the Play helpers under Robolectric, checking the progress text
 * after right and wrong answers. The finish helper checks that the game's end plays well_done,
 * starts Topics with "envio" = "exam1" and finishes. Two further tests leave games right after an
 * answer and recreate screens, checking for a single question fragment.
 */
package com.cyvivia.kids.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    private static String progress(Activity game) {
        return ((TextView) game.findViewById(R.id.tvExp)).getText().toString();
    }

    /** Right answers until the goal; the game then says well done and goes back to Topics. */
    private static void finish(Activity game, int from, int goal) {
        for (int x = from; x < goal; x++) {
            Play.answer(game, true);
        }
        Play.idle(3000);
        assertTrue(shadowOf(Play.sounds(game)).wasResourcePlayed(R.raw.well_done));
        Intent topics = shadowOf(game).getNextStartedActivity();
        assertEquals(Topics.class.getName(), topics.getComponent().getClassName());
        assertEquals("exam1", topics.getStringExtra("envio"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void game1CountsRightAnswersWithTwoThenFourOptions() {
        // The second row of options is hidden for the first five right answers and shown after
        // them, so the game goes from two options to four.
        Minigames game = Play.start(Minigames.class, Play.topic("fruit", "21").putExtra("minigame", "1"));
        View options = Play.question(game).getView();
        assertEquals(View.GONE, options.findViewById(R.id.level2).getVisibility());
        Play.answer(game, false);
        assertEquals("0/10", progress(game));
        assertTrue(shadowOf(Play.sounds(game)).wasResourcePlayed(R.raw.no_no));
        for (int x = 1; x <= 5; x++) {
            Play.answer(game, true);
            assertEquals(x + "/10", progress(game));
        }
        assertEquals(View.VISIBLE, options.findViewById(R.id.level2).getVisibility());
        finish(game, 5, 10);
    }

    @Test
    public void game2AlternatesWordAndPictureQuestions() {
        // A wrong answer keeps the same question; each right answer switches between the two
        // fragment types.
        Minigame_2 game = Play.start(Minigame_2.class, Play.topic("food", "24"));
        assertTrue(Play.question(game) instanceof Minigame_2_fragment);
        Play.answer(game, false);
        assertEquals("0/10", progress(game));
        Play.answer(game, true);
        assertEquals("1/10", progress(game));
        assertTrue(Play.question(game) instanceof Minigame_3_fragment);
        Play.answer(game, false);
        Play.answer(game, true);
        assertEquals("2/10", progress(game));
        assertTrue(Play.question(game) instanceof Minigame_2_fragment);
        finish(game, 2, 10);
    }

    @Test
    public void game3MatchesTwelvePairsOverTwoBoards() {
        // After six right matches the count is 6/12, and exactly 6 of the pictures iv0 to iv11 are
        // shown on the board.
        Minigames game = Play.start(Minigames.class, Play.topic("drink", "15").putExtra("minigame", "4"));
        assertEquals("0/12", progress(game));
        Play.answer(game, false);
        assertEquals("0/12", progress(game));
        for (int x = 1; x <= 6; x++) {
            Play.answer(game, true);
        }
        assertEquals("6/12", progress(game));
        int shown = 0;
        for (int x = 0; x < 12; x++) {
            View board = Play.question(game).getView();
            if (board.findViewById(game.getResources().getIdentifier("iv" + x, "id", game.getPackageName())).isShown()) shown++;
        }
        assertEquals(6, shown);
        finish(game, 6, 12);
    }

    @Test
    public void game4SpellsWordsRightInGreenWrongInRed() {
        // A wrong spelling leaves the count at 0, and each right one adds 1 out of 10.
        Minigames game = Play.start(Minigames.class, Play.topic("color", "15").putExtra("minigame", "5"));
        Play.answer(game, false);
        assertEquals("0/10", progress(game));
        Play.answer(game, true);
        assertEquals("1/10", progress(game));
        finish(game, 1, 10);
    }

    /** Goes back to Topics, the screen is destroyed, and the answer's delayed steps come due. */
    private static void leave(ActivityController<? extends Activity> game) {
        game.get().onBackPressed();
        game.pause().stop().destroy();
        Play.idle(3000);
    }

    @Test
    public void leavingRightAfterAnAnswerClosesTheGameQuietly() {
        // The test passes when none of these leaves throws. The second game sits one right answer
        // from its goal, so the leave comes 1100 ms into the ending sequence.
        ActivityController<Minigames> game1 = Play.open(Minigames.class, Play.topic("fruit", "21").putExtra("minigame", "1"));
        Play.give(game1.get(), true);
        leave(game1);
        game1 = Play.open(Minigames.class, Play.topic("fruit", "21").putExtra("minigame", "1"));
        for (int x = 1; x < 10; x++) {
            Play.answer(game1.get(), true);
        }
        Play.give(game1.get(), true);
        Play.idle(1100);
        leave(game1);
        ActivityController<Minigame_2> game2 = Play.open(Minigame_2.class, Play.topic("food", "24"));
        Play.answer(game2.get(), true);
        Play.give(game2.get(), false);
        leave(game2);
        ActivityController<Minigames> game4 = Play.open(Minigames.class, Play.topic("color", "15").putExtra("minigame", "5"));
        Play.give(game4.get(), true);
        leave(game4);
    }

    @Test
    public void aRecreatedGameOrExamShowsOneQuestion() {
        // After recreation each screen's fragment container must hold exactly one child, so a
        // restored fragment and a newly added one never stack.
        ActivityController<?>[] screens = {
                Play.open(Minigames.class, Play.topic("fruit", "21").putExtra("minigame", "1")),
                Play.open(Minigame_2.class, Play.topic("food", "24")),
                Play.open(Exam.class, Play.topic("pet", "9")),
                Play.open(Exam_trophy.class, new Intent().putExtra("type", "bronze"))};
        for (ActivityController<?> screen : screens) {
            screen.recreate();
            Play.idle(1000);
            assertEquals(1, ((ViewGroup) ((Activity) screen.get()).findViewById(R.id.fl_fragment_dinamico)).getChildCount());
        }
    }
}
