/*
 * Base for a link with a fixed id and a volatile current state that is read across threads.
 * submitTask marks the link Sending and runs the task on a new thread. When the task finishes,
 * activeTask is cleared and the state returns to Connected if nothing else changed it meanwhile.
 * The sender is then asked to send whatever queued up.
 */
package app.audio.link;

import android.content.Intent;

import com.dw.ht.Main;

import connection.LinkServer;

public abstract class Link implements Connection, LinkServer.Listener {
    public enum Reason {
        Requested
    }

    final long id;

    protected volatile State currentState = State.Idle;

    protected volatile task.LinkTask activeTask;

    Link(long id) {
        this.id = id;
    }

    abstract LinkSender getSender();

    abstract boolean isReadyToSend();

    abstract boolean handleData(int type, long id);

    abstract boolean writeData(byte[] data, int offset, int length, long id);

    abstract boolean isPaused();

    abstract int getLinkState();

    abstract AudioFormat getAudioFormat();

    /**
     * Stores the state as given; neither the reason nor canChangeTo is consulted here.
     */
    public void setState(State state, Reason reason) {
        currentState = state;
    }

    public void changeState(State state) {
        setState(state, Reason.Requested);
    }

    protected void publishState(State state) {
        // Broadcasts the link id and the state's enum name, such as "Connected", under the action
        // app.audio.link.STATE.
        Main.appContext.sendBroadcast(new Intent("app.audio.link.STATE").putExtra("id", id).putExtra("state", state.name()));
    }

    public void submitTask(task.LinkTask task) {
        // Set before the thread starts, so callers waiting on activeTask == null see the task as
        // running at once.
        activeTask = task;
        changeState(State.Sending);
        new Thread(() -> {
            task.run();
            activeTask = null;
            if (currentState == State.Sending) {
                changeState(State.Connected);
            }
            getSender().trySend();
        }).start();
    }
}
