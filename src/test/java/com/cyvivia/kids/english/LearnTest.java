/*
 * Checks the learn screens under Robolectric by advancing the main looper clock by hand. Each
 * screen is started with the same "type" and "num" extras Topics sends. Tapping an item must play
 * the sound named after its topic and number, and home must lead back to Topics. The play-all
 * screens must sound and highlight their items one at a time, in order.
 */
package com.cyvivia.kids.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    /**
     * Builds the screen through its whole start-up with the extras that Topics.screen puts on the
     * intent.
     */
    private static <T extends Activity> T start(Class<T> screen, String type, String num) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("type", type).putExtra("num", num)).setup().get();
    }

    /**
     * Runs every main-looper task that falls due within the given time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Looks up a raw sound by name, so "month" + "3" gives raw "month3"; a name that does not
     * exist gives 0.
     */
    private static int raw(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
    }

    /** Taps the third item of a learn screen and checks the title, once loaded, and the item's word are played. */
    private static void tapThirdItem(Activity learn, SoundPool soundPool, View item, String type) {
        // The title sound, the topic name plus "0", must not play until the "vacio" sound reports
        // that it has loaded, and then it must play within 250 ms.
        idle(600);
        ShadowSoundPool sounds = shadowOf(soundPool);
        assertFalse(sounds.wasResourcePlayed(raw(learn, type + "0")));
        sounds.notifyResourceLoaded(R.raw.vacio, true);
        idle(250);
        assertTrue(sounds.wasResourcePlayed(raw(learn, type + "0")));
        assertFalse(sounds.wasResourcePlayed(raw(learn, type + "3")));
        // A tap animates the item and, 250 ms later, plays the item's own sound; for the third
        // item that is the topic name plus "3".
        item.performClick();
        assertTrue(item.getAnimation() != null);
        idle(250);
        assertTrue(type, sounds.wasResourcePlayed(raw(learn, type + "3")));

        // Home starts Topics with "envio" = "learn" and finishes the learn screen.
        learn.findViewById(R.id.home).performClick();
        Intent topics = shadowOf(learn).getNextStartedActivity();
        assertEquals(Topics.class.getName(), topics.getComponent().getClassName());
        assertEquals("learn", topics.getStringExtra("envio"));
        assertTrue(learn.isFinishing());
    }

    @Test
    public void everyLearnScreenShowsItsTopicAndPlaysATappedWord() {
        Learn learn = start(Learn.class, "color", "15");
        assertEquals(learn.getString(R.string.color0), ((TextView) learn.findViewById(R.id.tv_head)).getText().toString());
        GridView grid = learn.findViewById(R.id.gridview);
        // Item numbers start at 1, so grid position 2 holds item 3, shown as color3 and played as
        // R.raw.color3.
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals(learn.getString(R.string.color3), ((TextView) cell.findViewById(R.id.tv)).getText().toString());
        idle(600);
        grid.performItemClick(cell, 2, 2);
        assertTrue(cell.getAnimation() != null);
        idle(250);
        assertTrue(shadowOf(learn.soundPool).wasResourcePlayed(R.raw.color3));

        Learn_Abc abc = start(Learn_Abc.class, "letter_", "26");
        grid = abc.findViewById(R.id.gridview);
        cell = grid.getAdapter().getView(2, null, grid);
        idle(600);
        grid.performItemClick(cell, 2, 2);
        idle(250);
        assertTrue(shadowOf(abc.soundPool).wasResourcePlayed(R.raw.letter_3));

        Learn_Numbers numbers = start(Learn_Numbers.class, "numero", "37");
        // The numbers screen shows item 37 in tv37, up to the item count passed in "num".
        assertEquals(numbers.getString(R.string.numero37), ((TextView) numbers.findViewById(R.id.tv37)).getText().toString());
        tapThirdItem(numbers, numbers.soundPool, numbers.findViewById(R.id.ll3), "numero");
        Learn_Daysweek days = start(Learn_Daysweek.class, "daysweek", "7");
        tapThirdItem(days, days.soundPool, days.findViewById(R.id.day_3), "daysweek");
        Learn_Months months = start(Learn_Months.class, "month", "12");
        tapThirdItem(months, months.soundPool, months.findViewById(R.id.month_3), "month");
        Learn_Seasons seasons = start(Learn_Seasons.class, "season", "4");
        tapThirdItem(seasons, seasons.soundPool, seasons.findViewById(R.id.season_3), "season");
    }

    /** Plays all items of a screen and checks the order of sounds and highlights. */
    private static void playAll(Activity learn, String type, String idPrefix, int num) {
        // Every media player gets a 200 ms duration, and each created player is recorded, so the
        // test sees one player per item sounded.
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        List<ImageView> pictures = new ArrayList<ImageView>();
        for (int x = 1; x <= num; x++) {
            pictures.add(learn.findViewById(learn.getResources().getIdentifier(idPrefix + x, "id", learn.getPackageName())));
        }
        learn.findViewById(R.id.play_all).performClick();
        idle(0);
        // Once per second, item x + 1 must have its own new player playing, only its picture must
        // be white, and every picture must be disabled.
        for (int x = 0; x < num; x++) {
            assertEquals(x + 1, players.size());
            assertEquals(raw(learn, type + (x + 1)), players.get(x).getSourceResId());
            assertTrue(players.get(x).isReallyPlaying());
            for (int y = 0; y < num; y++) {
                assertEquals(type + " tick " + x + " picture " + y, y == x ? Color.WHITE : Color.TRANSPARENT, color(pictures.get(y).getBackground()));
                assertFalse(pictures.get(y).isEnabled());
            }
            idle(1000);
        }
        // One more second after the last item, no further player may exist, and every picture must
        // be clear and enabled again.
        idle(1000);
        assertEquals(num, players.size());
        for (int x = 1; x <= num; x++) {
            assertEquals(Color.TRANSPARENT, color(pictures.get(x - 1).getBackground()));
            assertTrue(pictures.get(x - 1).isEnabled());
        }
    }

    private static int color(Drawable background) {
        // A picture with no background counts as transparent.
        return background == null ? Color.TRANSPARENT : ((ColorDrawable) background).getColor();
    }

    @Test
    public void playAllStepsThroughEveryItemOnceInOrder() {
        // The picture ids are the prefix plus 1 to num, for example day_1 to day_7.
        playAll(start(Learn_Daysweek.class, "daysweek", "7"), "daysweek", "day_", 7);
        playAll(start(Learn_Months.class, "month", "12"), "month", "month_", 12);
        playAll(start(Learn_Seasons.class, "season", "4"), "season", "season_", 4);
    }
}
