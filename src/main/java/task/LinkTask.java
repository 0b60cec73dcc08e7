/*
 * Waits delay seconds, then reports the link opened, passing whether it is already connected as
 * the reconnect flag; 1000L keeps the millisecond product in long.
 */
package task;

import android.os.SystemClock;

import app.audio.link.Link;

public class LinkTask implements Runnable {
    protected final Link link;

    private final int delay;

    public LinkTask(Link link, int delay) {
        this.link = link;
        this.delay = delay;
    }

    @Override
    public void run() {
        SystemClock.sleep(delay * 1000L);
        link.onLinkOpen(link.isConnected());
    }
}
