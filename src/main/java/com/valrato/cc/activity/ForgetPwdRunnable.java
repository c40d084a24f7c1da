/*
 * When run, focuses UserForgetPwdActivity's account input and shows the keyboard for it.
 */
package com.valrato.cc.activity;

class ForgetPwdRunnable implements Runnable {
    final UserForgetPwdActivity activity;

    ForgetPwdRunnable(UserForgetPwdActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.focusAndShowKeyboard(activity.accountInput);
    }
}
