/*
 * An EditText subclass that adds no behaviour of its own, only the two standard constructors.
 */
package com.valrato.cc.rong.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The message input box of the chat screens; smileys are pasted into it as text.
 */
public class PasteEditText extends EditText {

    public PasteEditText(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout file, which passes the XML attributes.
     */
    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
