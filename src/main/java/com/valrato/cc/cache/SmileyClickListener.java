/*
 * Handles taps on the emoticon grid of a chat input box. An emoticon item's text names a public
 * static String field of SmileUtils, and that field's value is turned into smiley-rendered text
 * and appended at the end of the input. The delete item removes, from just before the cursor,
 * either a whole bracketed smiley key or a single character. Any exception, such as an unknown
 * field name, is caught and ignored.
 */
package com.valrato.cc.cache;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.adapter.EmoticonAdapter;
import com.valrato.cc.rong.chat.PasteEditText;
import com.valrato.cc.util.SmileUtils;

import java.lang.reflect.Field;

class SmileyClickListener implements AdapterView.OnItemClickListener {
        final PayManager chatActivity;
        final EmoticonAdapter emoticonAdapter;
        final PasteEditText inputEditText;

        SmileyClickListener(PayManager chatActivity,
                EmoticonAdapter emoticonAdapter,PasteEditText inputEditText) {
            this.chatActivity = chatActivity;
            this.emoticonAdapter=emoticonAdapter;
            this.inputEditText=inputEditText;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String emText =emoticonAdapter.getItem(position);
            try {
                if (!TextUtils.equals(emText, "delete_expression")) {
                    // the item text is the name of a SmileUtils field holding the smiley key
                    Class<?> c = Class.forName("com.valrato.cc.util.SmileUtils");
                    Field field = c.getField(emText);

                    CharSequence  smileTxt = SmileUtils.getSmiledText(PayManager.activity, (String) field.get(null));
                    inputEditText.append(smileTxt);
                } else {


                    if (!TextUtils.isEmpty(inputEditText.getText())) {

                        int selectionStart = inputEditText.getSelectionStart();
                        // A cursor at 0 has nothing before it, so nothing is deleted.
                        if (selectionStart > 0) {

                            String cotent = inputEditText.getText().toString().substring(0, selectionStart);
                            // Looks back to the last [ before the cursor. For example, with text
                            // ab[k] and the cursor after ], the span from [ to the cursor is [k];
                            // it is removed in one step when SmileUtils knows that key, otherwise
                            // only the ] goes.
                            int end = cotent.lastIndexOf("[");
                            if (end != -1) {
                                String key = cotent.substring(end, selectionStart).toString();
                                if (SmileUtils.containsKey(key)) {
                                    inputEditText.getEditableText().delete(end, selectionStart);
                                } else {
                                    inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            } else {
                                inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }
        }

    }
