package com.cyvivia.kids.english;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void launcherStartsMainAndPlayOpensTopics() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(Main.class.getName(), found.get(0).activityInfo.name);

        Main main = Robolectric.buildActivity(Main.class, launcher).setup().get();
        main.findViewById(R.id.play).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Topics.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getStringExtra("envio"));
    }
}
