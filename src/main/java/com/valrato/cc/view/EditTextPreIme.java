/*
 * Edit box that catches the back key before the input method handles it and routes it to the
 * hosting context's backPress.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.valrato.cc.listener.BackPressListener;

/**
 * An input box that gives the back key, pressed while the soft keyboard is up, to its screen when
 * the screen is a BackPressListener, before the keyboard itself sees it.
 */
public class EditTextPreIme extends EditText {

    public EditTextPreIme(Context context) {
        super(context);
    }

    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Both the down and up events are consumed, so the keyboard never sees this back press,
        // and backPress runs once, on the up; a context that is not a BackPressListener gets the
        // normal keyboard behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && getContext() instanceof BackPressListener) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                ((BackPressListener) getContext()).backPress();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
