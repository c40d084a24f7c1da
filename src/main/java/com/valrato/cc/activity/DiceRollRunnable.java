/*
 * Sends message 1 to DiceActivity's handler 40 times, 50 ms apart, which is about two seconds, so
 * DiceHandler animates the roll. It then sends the final code. Because it sleeps between messages,
 * it has to run off the main thread.
 */
package com.valrato.cc.activity;

class DiceRollRunnable implements Runnable {
    final DiceFadeInAnimatorListener parent;

    DiceRollRunnable(DiceFadeInAnimatorListener parent) {
		this.parent = parent;
	}
	@Override
    public void run() {
        for (int i = 0; i < 40; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            parent.activity.handler.sendEmptyMessage(1);
            // On the last pass i is 39, the code DiceHandler treats as the final roll.
            if (i == 39) {
                parent.activity.handler.sendEmptyMessage(i);
            }
        }
    }
}
