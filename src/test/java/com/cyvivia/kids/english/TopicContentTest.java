/*
 * Checks that the resources the screens look up by name exist for every topic in
 * Constantes.topics_gold and for each trophy, failing with the missing name. Each topic needs a
 * string and a sound numbered 0, and a picture and a sound for 1 to num. Outside topics_minigame1,
 * each word must also be capital letters with at most one space and at most 16 characters.
 */
package com.cyvivia.kids.english;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TopicContentTest {

    private static int id(String name, String kind) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // getIdentifier accepts a type/name form as the name. It returns 0 when no such resource
        // exists, and that is what the assertion catches.
        int id = resources.getIdentifier(kind + "/" + name, kind, RuntimeEnvironment.getApplication().getPackageName());
        assertNotEquals(kind + "/" + name, 0, id);
        return id;
    }

    @Test
    public void everyNameTheScreensBuildExistsAndEveryWordFitsTheGames() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (int t = 0; t < Constantes.topics_gold.length; t++) {
            String type = Constantes.topics_gold[t];
            int num = Integer.parseInt(Constantes.topics_gold_num[t]);
            id(type + "0", "string");
            id(type + "0", "raw");
            boolean picturesOnly = Arrays.asList(Constantes.topics_minigame1).contains(type);
            for (int k = 1; k <= num; k++) {
                id(type + k, "drawable");
                id(type + k, "raw");
                if (!picturesOnly) {
                    String word = resources.getString(id(type + k, "string"));
                    // The length limit of 16 is the same count as the letter slots Play.spell
                    // walks.
                    assertTrue(type + k + " " + word, word.matches("[A-Z]+( [A-Z]+)?") && word.length() <= 16);
                }
            }
        }
        for (String trophy : new String[]{"bronze", "silver", "gold"}) {
            id(trophy, "string");
            for (String shape : new String[]{"shape_head_", "shape_background_", "shape_circle_withshadow_"}) {
                id(shape + trophy, "drawable");
            }
            id("shape_square_" + trophy + "_action", "drawable");
        }
    }
}
