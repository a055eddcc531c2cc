/*
 * Runnable posted by PlayChangeListener; when run, it adds its stored path as a page of the
 * activity's posterView.
 */
package com.branero.tv;

class PlayChangeNotifier implements Runnable {
    final PlayChangeListener listener;
    private final String path;

    PlayChangeNotifier(PlayChangeListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void run() {
        listener.activity.posterView.addPage(path);
    }
}
