/*
 * Runs topic exams, special games and trophy exams under Robolectric through the Play helpers. It
 * then reads the outcome from the same database file the app opens, checking the star sum in
 * Statistics or the complete flag in Trophy. The sit helper also checks that each finished screen
 * starts Topics and finishes.
 */
package com.cyvivia.kids.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Opens the database with the app's own name and version, runs a query with one bound
     * argument, and returns the first column of the first row.
     */
    private static int query(String sql, String arg) {
        SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication(), Constantes.db_name, null, Constantes.db_version);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery(sql, new String[]{arg});
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        helper.close();
        return value;
    }

    private static int stars(String topic) {
        // With each star stored as 0 or 1, the sum of the three columns is the number of stars
        // earned.
        return query("SELECT star1 + star2 + star3 FROM Statistics WHERE topic=?", topic);
    }

    private static String progress(Activity exam) {
        return ((TextView) exam.findViewById(R.id.tvExp)).getText().toString();
    }

    /** Misses the first questions, answers the rest right, and checks the exam is over. */
    private static Activity sit(Class<? extends Activity> screen, Intent intent, int misses, int questions) {
        // Answer x is passed as right only when x >= misses, so misses = 2 over 10 questions sends
        // two wrong answers, then eight right ones.
        Activity exam = Play.start(screen, intent);
        for (int x = 0; x < questions; x++) {
            Play.answer(exam, x >= misses);
            // The screen must still be open before the last answer, so an exam that ends early
            // fails here.
            if (x + 1 < questions) assertFalse(exam.isFinishing());
        }
        // Three seconds of idle time let the delayed end of the exam run before the next screen is
        // checked.
        Play.idle(3000);
        Intent topics = shadowOf(exam).getNextStartedActivity();
        assertEquals(Topics.class.getName(), topics.getComponent().getClassName());
        assertTrue(exam.isFinishing());
        return exam;
    }

    @Test
    public void topicExamStoresStarsByMisses() {
        // Each miss costs one star: 0, 1 and 2 misses leave 3, 2 and 1 stars. Three misses end the
        // exam after three questions, with "3/10" shown and no stars.
        Activity exam = sit(Exam.class, Play.topic("pet", "9"), 0, 10);
        assertEquals("10/10", progress(exam));
        assertEquals(3, stars("pet"));
        sit(Exam.class, Play.topic("insect", "9"), 1, 10);
        assertEquals(2, stars("insect"));
        exam = sit(Exam.class, Play.topic("tech", "9"), 2, 10);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.vidas).getVisibility());
        assertEquals(1, stars("tech"));
        exam = sit(Exam.class, Play.topic("space", "9"), 3, 3);
        assertEquals("3/10", progress(exam));
        assertEquals(0, stars("space"));
    }

    @Test
    public void specialGameCountsRightTapsUpToItsGoal() {
        // Outside exam mode the lives view is hidden, and a wrong tap leaves the count at 0. Ten
        // right taps reach 10/10 and return to Topics without storing stars.
        Activity game = Play.start(Minigame_special.class, Play.topic("daysweek", "7").putExtra("exam", false));
        assertEquals(View.GONE, game.findViewById(R.id.vidas).getVisibility());
        Play.answer(game, false);
        assertEquals("0/10", progress(game));
        for (int x = 1; x <= 10; x++) {
            Play.answer(game, true);
        }
        Play.idle(3000);
        assertEquals("10/10", progress(game));
        assertEquals(Topics.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, stars("daysweek"));

        // The alphabet game's goal is 15 rather than 10.
        game = Play.start(Minigame_special.class, Play.topic("letter_", "26").putExtra("exam", false));
        assertEquals("0/15", progress(game));
    }

    @Test
    public void specialExamStoresStarsByMisses() {
        Activity exam = sit(Minigame_special.class, Play.topic("letter_", "26").putExtra("exam", true), 0, 15);
        assertEquals("15/15", progress(exam));
        assertEquals(3, stars("letter_"));
        sit(Minigame_special.class, Play.topic("month", "12").putExtra("exam", true), 2, 10);
        assertEquals(1, stars("month"));
        sit(Minigame_special.class, Play.topic("season", "4").putExtra("exam", true), 3, 3);
        assertEquals(0, stars("season"));
    }

    @Test
    public void trophyExamIsCompleteAfterItsGoalAndEndsOnTheFirstMiss() {
        // All Constantes.num_questions_trophy_bronze right answers mark bronze complete. For
        // silver, the single wrong answer ends the exam at "1/25" and leaves it incomplete.
        Activity exam = sit(Exam_trophy.class, new Intent().putExtra("type", "bronze"), 0, Constantes.num_questions_trophy_bronze);
        assertEquals("10/10", progress(exam));
        assertEquals(1, query("SELECT complete FROM Trophy WHERE trophy=?", "bronze"));

        exam = sit(Exam_trophy.class, new Intent().putExtra("type", "silver"), 1, 1);
        assertEquals("1/25", progress(exam));
        assertEquals(0, query("SELECT complete FROM Trophy WHERE trophy=?", "silver"));
    }
}
