/*
 * Starts Main under Robolectric from the launcher intent or from an intent carrying "envio". It
 * covers the play, share, rate and more-apps buttons, and the exit popup with its list of other
 * apps. It also covers the rate popup shown on return from Topics, and the premium purchase flow.
 * Popups are read through the latest popup window recorded for the application, and preferences
 * through the same "MisPreferencias" file the screens use.
 */
package com.cyvivia.kids.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.vending.billing.util.Paid;
import com.tormerix.Premium;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Limits the launcher query to this app's package.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static Main start(Intent intent) {
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Gives the drawable resource an image view was created from, so the title picture can be
     * compared by id.
     */
    private static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherStartsMainAndPlayOpensTopics() {
        // The manifest must declare Main as the launcher entry.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher(), 0).get(0);
        assertEquals(Main.class.getName(), found.activityInfo.name);

        Main main = start(launcher());
        assertEquals(R.drawable.titulo2, imageOf(main.findViewById(R.id.titulo2)));
        // Starting Main must send an analytics event whose category is num_estrellas.
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(log -> log.msg.contains("category=num_estrellas")));

        // Play starts Topics with "envio" = "main" and finishes Main.
        main.findViewById(R.id.play).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Topics.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getStringExtra("envio"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareRateAndMoreAppsLeaveForTheirIntents() {
        Main main = start(launcher());
        String pkg = main.getPackageName();

        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text must include the store details path for
        // this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + pkg));

        assertFalse(prefs().getBoolean("rate_googlePlay", false));
        // The star button opens the app's store page and also stores rate_googlePlay as true.
        main.findViewById(R.id.star).performClick();
        assertEquals("market://details?id=" + pkg, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("rate_googlePlay", false));

        main.findViewById(R.id.more_apps).performClick();
        assertEquals("market://search?q=pub:exampleapps", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitPopupListsSisterAppsAndCloses() {
        // The German app is installed: its entry is disabled
        String german = "com.exampleapps.learngerman";
        // Registers a launcher entry for another language app's package, so Main finds that app
        // installed and disables its button in the exit popup.
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = german;
        installed.activityInfo.name = german + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(german),
                Collections.singletonList(installed));

        Main main = start(launcher());
        main.onBackPressed();
        View exit = popup().getContentView();
        assertFalse(exit.findViewById(R.id.learngerman_button).isEnabled());

        // Choosing an app that is not installed opens its store page and closes the popup, but
        // Main stays open.
        exit.findViewById(R.id.learnfrench_button).performClick();
        assertEquals("market://details?id=com.exampleapps.learnfrenchfree.game", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(popup().isShowing());
        assertFalse(main.isFinishing());

        // Home opens the same exit popup, and its exit button finishes Main.
        main.findViewById(R.id.home).performClick();
        popup().getContentView().findViewById(R.id.exit_button).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratePopupComesBackFromTopicsUntilRated() {
        Intent fromTopics = new Intent().putExtra("envio", "topics");
        Main main = start(fromTopics);
        // When returning from Topics, the rate popup has not appeared after 2400 ms but has
        // appeared by 2600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(popup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View rate = popup().getContentView();
        // "Later" closes the popup and leaves the rated flag false, so the next return shows the
        // popup again.
        rate.findViewById(R.id.button_later).performClick();
        assertFalse(popup().isShowing());
        assertFalse(prefs().getBoolean("rate_googlePlay", false));

        main = start(fromTopics);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        popup().getContentView().findViewById(R.id.button_rate).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("rate_googlePlay", false));

        // Once the app is rated, a later return from Topics creates no new popup, so the latest
        // popup is still the same object.
        PopupWindow last = popup();
        start(fromTopics);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(last == popup());
    }

    @Test
    public void upgradeWithTheUnpaidStandInShowsError() {
        Main main = start(launcher());
        main.findViewById(R.id.premium).performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("isPremium", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(R.drawable.titulo2, imageOf(main.findViewById(R.id.titulo2)));
    }

    @Test
    public void paidUpgradeHidesAdsFromThenOn() {
        Main main = start(launcher());
        // Paid.buy puts a purchase for Premium.SKU into the helper's inventory before the upgrade
        // is tapped.
        Paid.buy(main.mHelper, Premium.SKU);
        main.findViewById(R.id.premium).performClick();
        assertTrue(prefs().getBoolean("isPremium", false));
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(R.drawable.titulo2_premium, imageOf(main.findViewById(R.id.titulo2)));

        // isPremium persists, so a new Main and a Learn screen also start with their ads hidden.
        main = start(launcher());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(R.drawable.titulo2_premium, imageOf(main.findViewById(R.id.titulo2)));
        Learn learn = Robolectric.buildActivity(Learn.class, new Intent().putExtra("type", "color").putExtra("num", "15")).setup().get();
        assertEquals(View.GONE, learn.findViewById(R.id.adView).getVisibility());
    }
}
