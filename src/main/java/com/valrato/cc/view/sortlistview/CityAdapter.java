/*
 * Holds a sorted copy of the cities and shows each as a row with a section heading only on the
 * first row of each section. The caller's list is copied, not reordered or watched, so changes to
 * it show only after updateListView. Section numbers are the char codes of the sort letters.
 */
package com.valrato.cc.view.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The cities in order of their section letter (A to Z, anything else last) and pinyin; the first
 * city of each section shows the letter above its name.
 */
public class CityAdapter extends BaseAdapter {
    private final Context context;
    private List<City> cities;

    public CityAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = sorted(cities);
    }

    public void updateListView(List<City> cities) {
        this.cities = sorted(cities);
        notifyDataSetChanged();
    }

    /**
     * The position of the first city listed under the given letter, or -1 when there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < cities.size(); i++) {
            // A linear scan, and getView runs it for every row it binds.
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return cities.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.catalog);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        City city = cities.get(position);
        // Example: sorted letters A, A, B put headings on rows 0 and 2 only, since row 1 is not
        // the first of its section.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(city.getSortLetters());
        } else {
            // GONE rather than empty text, because a recycled row may have been showing a heading.
            letter.setVisibility(View.GONE);
        }
        name.setText(city.getName());
        return convertView;
    }

    private static List<City> sorted(List<City> cities) {
        List<City> copy = new ArrayList<City>(cities);
        Collections.sort(copy, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                int byLetter = Integer.compare(rank(a), rank(b));
                // Cities under the same letter are ordered by full pinyin; Collections.sort is
                // stable, so equal pinyin keeps the input order.
                return byLetter != 0 ? byLetter : a.getPinyin().compareTo(b.getPinyin());
            }
        });
        return copy;
    }

    private static int rank(City city) {
        char letter = city.getSortLetters().charAt(0);
        // Any first character outside A to Z, lowercase included, gets one shared rank after Z, so
        // all such cities form one group at the end.
        return letter >= 'A' && letter <= 'Z' ? letter : 'Z' + 1;
    }
}
