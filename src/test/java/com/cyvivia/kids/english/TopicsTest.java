/*
 * Exercises the Topics grid: the screen and extras each popup button starts, the buttons special
 * topics show, filler cells, trophy gating by stored stars, the stars drawn on a cell, and the way
 * back to Main. tap builds a cell through the grid adapter and clicks it at the topic's index in
 * Constantes.topics_name. open then clicks one popup button and returns the intent of the screen
 * it starts. setStars writes to the app's database, so a Topics started after it reads the new
 * stars.
 */
package com.cyvivia.kids.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    private Topics start() {
        // Passes envio "main", while open below starts Topics with no extras.
        return Robolectric.buildActivity(Topics.class, new Intent().putExtra("envio", "main")).setup().get();
    }

    private static int position(String type) {
        // The grid position of a topic is its index in Constantes.topics_name.
        return Arrays.asList(Constantes.topics_name).indexOf(type);
    }

    private static View tap(Topics topics, String type) {
        GridView grid = topics.findViewById(R.id.gridview);
        int pos = position(type);
        // With no view to recycle, getView inflates a fresh cell; that cell is passed as the
        // clicked view even though it is not attached to the grid.
        View cell = grid.getAdapter().getView(pos, null, grid);
        // The position also serves as the item id.
        grid.performItemClick(cell, pos, pos);
        return cell;
    }

    /** Taps a topic, then one button of its popup, and returns the screen it starts. */
    private static Intent open(String type, int button) {
        Topics topics = Robolectric.buildActivity(Topics.class, new Intent()).setup().get();
        tap(topics, type);
        // The popup is read from the application shadow, which keeps the latest one shown, here
        // the one the tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        // A popup button both starts its screen and finishes Topics.
        assertTrue(topics.isFinishing());
        return shadowOf(topics).getNextStartedActivity();
    }

    private static void setStars(String topic, int star1, int star2, int star3) {
        SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication(), Constantes.db_name, null, Constantes.db_version);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("star1", star1);
        values.put("star2", star2);
        values.put("star3", star3);
        // Updates only an existing row for the topic; with no such row, nothing changes. Each
        // column takes 1 for a lit star and 0 for an unlit one.
        db.update("Statistics", values, "topic=?", new String[]{topic});
        db.close();
        helper.close();
    }

    @Test
    public void eachKindOfTopicOpensItsScreensWithTheirExtras() {
        Intent learn = open("color", R.id.button_learn);
        assertEquals(Learn.class.getName(), learn.getComponent().getClassName());
        assertEquals("color", learn.getStringExtra("type"));
        assertEquals("15", learn.getStringExtra("num"));

        // Numbers, letters, days, months and seasons each open their own learn class, while a
        // general topic like color opens Learn.
        assertEquals(Learn_Numbers.class.getName(), open("numero", R.id.button_learn).getComponent().getClassName());
        assertEquals(Learn_Abc.class.getName(), open("letter_", R.id.button_learn).getComponent().getClassName());
        assertEquals(Learn_Daysweek.class.getName(), open("daysweek", R.id.button_learn).getComponent().getClassName());
        assertEquals(Learn_Months.class.getName(), open("month", R.id.button_learn).getComponent().getClassName());
        Intent seasons = open("season", R.id.button_learn);
        assertEquals(Learn_Seasons.class.getName(), seasons.getComponent().getClassName());
        assertEquals("4", seasons.getStringExtra("num"));

        Intent game1 = open("fruit", R.id.button_game1);
        assertEquals(Minigames.class.getName(), game1.getComponent().getClassName());
        assertEquals("1", game1.getStringExtra("minigame"));
        assertEquals("21", game1.getStringExtra("num"));
        // The game buttons are numbered apart from the minigame extra: game2 opens Minigame_2,
        // game3 carries "4" and game4 carries "5".
        assertEquals(Minigame_2.class.getName(), open("fruit", R.id.button_game2).getComponent().getClassName());
        assertEquals("4", open("fruit", R.id.button_game3).getStringExtra("minigame"));
        assertEquals("5", open("fruit", R.id.button_game4).getStringExtra("minigame"));
        Intent exam = open("pet", R.id.button_exam);
        assertEquals(Exam.class.getName(), exam.getComponent().getClassName());
        assertEquals("9", exam.getStringExtra("num"));

        // A special topic sends both its game and its exam to Minigame_special, told apart by the
        // exam extra. Each default given to getBooleanExtra is the opposite of the expected value,
        // so a missing extra fails.
        Intent special = open("month", R.id.button_game1);
        assertEquals(Minigame_special.class.getName(), special.getComponent().getClassName());
        assertFalse(special.getBooleanExtra("exam", true));
        assertEquals("12", special.getStringExtra("num"));
        Intent specialExam = open("letter_", R.id.button_exam);
        assertEquals(Minigame_special.class.getName(), specialExam.getComponent().getClassName());
        assertTrue(specialExam.getBooleanExtra("exam", false));
    }

    @Test
    public void specialTopicsOfferOnlyLearnGameAndExam() {
        Topics topics = start();
        // daysweek is a special topic, so its popup keeps game1 and hides the other game buttons.
        tap(topics, "daysweek");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.button_game1).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.button_game2).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.button_game4).getVisibility());
    }

    @Test
    public void fillerDoesNothing() {
        Topics topics = start();
        // vacio3 is a filler cell: its llnieto content is invisible, and a tap shows no popup,
        // starts nothing and leaves Topics open.
        View cell = tap(topics, "vacio3");
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.llnieto).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(shadowOf(topics).getNextStartedActivity());
        assertFalse(topics.isFinishing());
    }

    @Test
    public void trophyOpensOnlyWithEnoughStars() {
        Topics topics = start();
        tap(topics, "bronze");
        assertNull(shadowOf(topics).getNextStartedActivity());
        // With no stars stored, bronze starts nothing and shows a toast with
        // Constantes.bronze_stars filled into stars_needed.
        assertEquals(topics.getString(R.string.stars_needed, Constantes.bronze_stars), ShadowToast.getTextOfLatestToast());

        // Three topics with three stars and one with one star: 10 stars
        setStars("color", 1, 1, 1);
        setStars("food", 1, 1, 1);
        setStars("pet", 1, 1, 1);
        setStars("body", 1, 0, 0);
        // A new Topics is started so it reads the stars just written.
        topics = start();
        // With these 10 stars silver still starts nothing, yet bronze opens, so the test holds
        // only while bronze_stars is at most 10 and silver needs more.
        tap(topics, "silver");
        assertNull(shadowOf(topics).getNextStartedActivity());
        tap(topics, "bronze");
        Intent trophy = shadowOf(topics).getNextStartedActivity();
        assertEquals(Exam_trophy.class.getName(), trophy.getComponent().getClassName());
        assertEquals("bronze", trophy.getStringExtra("type"));
    }

    @Test
    public void storedStarsShowOnTheTopicCell() {
        // star1 and star2 are set and star3 is not, so the cell should show two lit stars and one
        // grey star.
        setStars("fruit", 1, 1, 0);
        Topics topics = start();
        GridView grid = topics.findViewById(R.id.gridview);
        View cell = grid.getAdapter().getView(position("fruit"), null, grid);
        // getCreatedFromResId tells which drawable resource the ImageView was given.
        assertEquals(R.drawable.star_lit, shadowOf(((ImageView) cell.findViewById(R.id.star1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_lit, shadowOf(((ImageView) cell.findViewById(R.id.star2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_gris, shadowOf(((ImageView) cell.findViewById(R.id.star3)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeAndBackReturnToMainForTheRatePopup() {
        Topics topics = start();
        // Home starts Main with envio "topics" and finishes Topics; the back key below starts Main
        // with the same extra.
        topics.findViewById(R.id.home).performClick();
        Intent main = shadowOf(topics).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertEquals("topics", main.getStringExtra("envio"));
        assertTrue(topics.isFinishing());

        topics = start();
        topics.onBackPressed();
        assertEquals("topics", shadowOf(topics).getNextStartedActivity().getStringExtra("envio"));
    }
}
