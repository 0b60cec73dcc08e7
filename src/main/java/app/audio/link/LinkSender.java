/*
 * Outgoing packet queue shared between threads: send appends to a concurrent queue and calls
 * trySend, which posts sendNext to the main looper. The pending flag lets only one post be
 * outstanding. It stays true until something clears it, so later trySend calls post nothing until
 * then.
 */
package app.audio.link;

import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class LinkSender {
    protected final Link link;

    protected final Queue<Packet> queue = new ConcurrentLinkedQueue<>();

    protected volatile boolean pending;

    LinkSender(Link link) {
        this.link = link;
    }

    protected abstract void sendNext();

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    public void send(byte[] data) {
        queue.add(new Packet(data));
        trySend();
    }

    /**
     * synchronized makes the test-and-set of pending atomic, so two threads cannot both post
     * sendNext.
     */
    public synchronized void trySend() {
        if (!pending) {
            pending = true;
            new Handler(Looper.getMainLooper()).post(this::sendNext);
        }
    }
}
