/*
 * Runnable that moves input focus to the register screen's phone input when it runs.
 */
package com.valrato.cc.activity;

class FocusRequestRunnable implements Runnable {

    final UserRegisterActivity activity;

    FocusRequestRunnable(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.phoneInput.requestFocus();
    }
}
