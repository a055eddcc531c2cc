/*
 * When run, adds its stored text as a posterView page and then calls prepareMovieInfo on the
 * activity.
 */
package com.branero.tv;

class TextUpdateRunnable implements Runnable {
    final OrderPlayerActivity activity;
    private final String text;

    TextUpdateRunnable(OrderPlayerActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.posterView.addPage(text);
        activity.prepareMovieInfo();
    }
}
