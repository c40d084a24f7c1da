/*
 * Binds each AstroTag to a two-line platform row; getView fills both lines itself.
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.chart.AstroTag;

import java.util.List;

/**
 * 解读列表：one row per reading tag, its name over the text the server gave for it.
 */
class AstroTagAdapter extends ArrayAdapter<AstroTag> {

    AstroTagAdapter(Context context, List<AstroTag> tags) {
        // Given text1 so that ArrayAdapter can bind toString() first; getView then overwrites both
        // lines.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, tags);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The super call reuses convertView, or inflates simple_list_item_2 when there is none.
        View view = super.getView(position, convertView, parent);
        AstroTag tag = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(tag.tagName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(tag.label);
        return view;
    }
}
