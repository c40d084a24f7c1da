/*
 * Checks the letter side bar and the city adapter together. A touch on the bar reports a letter
 * both to the listener and to the attached text view. That letter is then used as a section to
 * find the first city in a list built the way the city screen builds it. Running on a plain
 * Application keeps the app's own startup out of the test.
 */
package com.valrato.cc.view.sortlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideBarTest {

    /**
     * Set by the listener so the test can read the last letter touched.
     */
    private String letter;

    @Test
    public void touchedLetterLeadsToTheFirstCityOfItsSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar bar = new SideBar(activity);
        TextView dialog = new TextView(activity);
        bar.setTextView(dialog);
        bar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letter = s;
            }
        });
        activity.setContentView(bar, new ViewGroup.LayoutParams(30, 270));
        // Idling lets layout run so the bar has its 270 px height before the touch.
        shadowOf(Looper.getMainLooper()).idle();

        // 27 letters in 270 px: y 25 is the third, "C".
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 25, 0));
        assertEquals("C", letter);
        assertEquals("C", dialog.getText().toString());

        // Cities as the city screen builds them, listed by the letter of their pinyin.
        List<City> cities = new ArrayList<City>();
        for (String name : new String[] {"上海", "成都", "北京", "广州"}) {
            City city = new City();
            city.setName(name);
            city.setPinyin(CharacterParser.getInstance().getSelling(name));
            // The sort letter is the upper-cased first letter of the pinyin. The list stays in
            // insertion order, so the letters run S, C, B, G.
            city.setSortLetters(city.getPinyin().substring(0, 1).toUpperCase());
            cities.add(city);
        }
        assertEquals("beijing", cities.get(2).getPinyin());
        CityAdapter adapter = new CityAdapter(activity, cities);
        int position = adapter.getPositionForSection(letter.charAt(0));
        // Position 1 is the first city whose sort letter is "C".
        assertEquals(1, position);
        assertEquals("成都", ((City) adapter.getItem(position)).getName());
    }
}
