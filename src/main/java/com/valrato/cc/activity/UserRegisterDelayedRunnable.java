/*
 * Asks the input method manager to show the soft keyboard for the register screen's phone input.
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class UserRegisterDelayedRunnable implements Runnable {

    final UserRegisterActivity activity;

    UserRegisterDelayedRunnable(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput has an effect only while the view is attached and focused. Flag 0 passes
        // neither SHOW_IMPLICIT nor SHOW_FORCED.
        imm.showSoftInput(activity.phoneInput, 0);
    }
}
