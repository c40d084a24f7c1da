/*
 * Writes a pushed score into the homepage's starView as plain text. ScoreMessageListener posts it
 * to run on the UI thread.
 */
package com.valrato.cc.fragment;

class ScoreUpdateRunnable implements Runnable {
    final ScoreMessageListener parent;
    final long score;

    ScoreUpdateRunnable(ScoreMessageListener parent,
                        long score) {
        this.parent = parent;
        this.score = score;
    }

    @Override
    public void run() {
        parent.fragment.starView.setText(score + "");
    }
}
