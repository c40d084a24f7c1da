/*
 * Rolls the dice twice on a screen opened as if from a room, with no server. The roll helper waits
 * on the device database rather than on the screen, because a roll finishes only after its timers
 * run and its result is saved. The test checks that each result is three numbers between 1 and 12.
 * It also checks that both rolls are kept in order with their questions, and that the consult
 * action returns the latest roll to the room.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.DiceModle;
import com.valrato.cc.util.CommonUtils2;
import com.valrato.live.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiceActivityTest {

    /** Asks a question and shakes; answers the result once the roll has ended and been saved. */
    static String roll(DiceActivity dice, String question, int saved) throws Exception {
        ((EditText) dice.findViewById(R.id.et_dice_say)).setText(question);
        dice.findViewById(R.id.tv_dice_shake).performClick();
        // Allows 20 seconds in total for the roll to end.
        long end = System.currentTimeMillis() + 20000;
        while (DbCacheManager.getSelfItemDb().findAll(DiceModle.class).size() < saved) {
            // Moves the main looper's clock forward by 100 ms so that the timers behind the shake
            // fire; the short sleep gives work off the main thread time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            // Fails the test once the deadline has passed without the expected count.
            assertTrue("the roll ends", System.currentTimeMillis() < end);
        }
        // Read only after the roll has been saved, so it holds the finished result.
        return dice.dataUrl;
    }

    /**
     * Expects "NxNxN" with every part from 1 to 12, so "3x11x7" passes, while "13x1x1" or a string
     * with two parts fails.
     */
    static void assertFromTables(String dataUrl) {
        String[] n = dataUrl.split("x");
        assertEquals(3, n.length);
        for (String i : n) {
            // A part that is not a number makes parseInt throw, which fails the test as well.
            int v = Integer.parseInt(i);
            assertTrue(dataUrl, v >= 1 && v <= 12);
        }
    }

    @Test
    public void twoRollsAreDrawnFromTheDiceTablesAndKept() throws Exception {
        DiceActivity dice = Robolectric.buildActivity(DiceActivity.class,
                new Intent().putExtra("isRoom", true)).setup().get();

        String first = roll(dice, "这次面试顺利吗", 1);
        // Resets the screen between rolls so that the second question and shake start afresh.
        dice.findViewById(R.id.tv_reset).performClick();
        String second = roll(dice, "下个月适合搬家吗", 2);

        assertFromTables(first);
        assertFromTables(second);
        TextView shown = dice.findViewById(R.id.dv_dice_show).findViewById(R.id.tv_dice_title);
        // The title shows the text that CommonUtils2 derives from the latest roll, not from the
        // first.
        assertEquals(CommonUtils2.getDiceDataString(second), shown.getText().toString());
        List<DiceModle> kept = DbCacheManager.getSelfItemDb().findAll(DiceModle.class);
        // Index 0 is the earlier roll, so kept rolls come back in the order they were saved.
        assertEquals("这次面试顺利吗", kept.get(0).getDiceQuestion());
        assertEquals(first, kept.get(0).getDataUrl());
        assertEquals(second, kept.get(1).getDataUrl());

        // asked from a room, the roll goes back to the room
        dice.findViewById(R.id.ll_dice_consult).performClick();
        // The result carries the latest roll and its question.
        assertEquals(10002, shadowOf(dice).getResultCode());
        assertEquals(second, shadowOf(dice).getResultIntent().getStringExtra("dataUrl"));
        assertEquals("下个月适合搬家吗", shadowOf(dice).getResultIntent().getStringExtra("title"));
    }
}
