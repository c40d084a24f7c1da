/*
 * Builds a horizontal search bar in code, an input box and a text button, and sends both the
 * button tap and the keyboard's search action into one search method that passes on the typed
 * text.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.cc.listener.SearchListener;

/**
 * A search box with a search button: the button, or the keyboard's search key, hands the typed
 * text to the search listener.
 */
public class SearchView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {
    private final EditText input;
    private SearchListener searchListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setSingleLine();
        input.setHint("请输入昵称");
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener(this);
        // Zero width with weight 1 gives the input all the width the button leaves.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView button = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setText("搜索");
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(0xff3a8ee6);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onClick(View v) {
        search();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            // Returning true consumes the search action; other actions return false so the editor
            // handles them itself.
            return true;
        }
        return false;
    }

    private void search() {
        if (searchListener != null) {
            // Without a listener, a tap or search key does nothing; the text is passed as typed,
            // empty included, with no trimming.
            searchListener.searchListener(input.getText().toString());
        }
    }
}
