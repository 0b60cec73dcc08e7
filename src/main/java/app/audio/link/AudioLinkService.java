/*
 * Runs the audio link as a Bluetooth link whose connection is carried by a background
 * AudioLinkThread worker. Opening the link starts the worker and closing cancels it, and the link
 * counts as connected exactly while a worker exists. State changes pause the worker during Sending
 * and resume it otherwise, then wake the sender when the link is ready. Outgoing packets go
 * through a lazily created AudioLinkSender, which waits until no task is active and the worker is
 * idle. A noise level is loaded from preferences, saved back on change and pushed to the live
 * worker, and a status notification is shown while the link is open.
 */
package app.audio.link;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dw.ht.BTActivity;
import com.dw.ht.Cfg;
import com.dw.ht.Main;
import com.dw.ht.R;
import com.dw.ht.utils.CallbackReceiver;

import connection.LinkServer;

import notification.NotificationChannels;

import task.LinkTask;

public class AudioLinkService extends BluetoothLink implements LinkServer.Listener {
    /**
     * Default used when nothing is saved under audio_link.noise_level; the constructor reads the
     * preference after this initializer has run.
     */
    private float noiseLevel = 0.1f;

    /**
     * Guards creation and removal of worker so concurrent open and close calls cannot start two
     * threads or cancel one twice.
     */
    private final Object lock = new Object();

    private AudioLinkThread worker;

    LinkSender sender;

    AudioLinkService() {
        super(281474976710657L);
        noiseLevel = Cfg.getPreferences().getFloat("audio_link.noise_level", noiseLevel);
        linkSettings = Cfg.getAudioLinkSettings();
    }

    private void showNotification() {
        Context context = Main.appContext;

        Intent notificationIntent = new Intent(context, BTActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.STATUS)
                .i(contentIntent).k(context.getString(R.string.audio_link))
                .j(context.getString(R.string.connected))
                .addAction(0, context.getString(R.string.disconnect), CallbackReceiver.getPendingIntent(context, CallbackReceiver.Action.DISCONNECT_AUDIO_LINK))
                .p(true)
                .s(R.drawable.ic_stat_notify);

        Notification notification = builder.c();

        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The drawable id doubles as the notification id, and cancelNotification passes the same
        // id so it removes this notification.
        mgr.notify(R.drawable.ic_stat_notify, notification);
    }

    private void cancelNotification() {
        NotificationManager mgr = (NotificationManager) Main.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(R.drawable.ic_stat_notify);
    }

    public static AudioLinkService getInstance() {
        return (AudioLinkService) LinkManager.getInstance().getLink(281474976710657L);
    }

    @Override
    public void onLinkOpen(boolean reconnect) {
        synchronized (lock) {
            // Only the first open starts a thread; onReconnect comes back through here and reuses
            // the running worker.
            if (worker == null) {
                worker = new AudioLinkThread(this);
                worker.start();
            }
        }

        changeState(Connection.State.Connected);

        showNotification();
    }

    @Override
    protected LinkTask createLinkTask(BluetoothDevice device) {
        // Read into a local because onLinkClose may null the field from another thread between the
        // check and the call.
        AudioLinkThread current = worker;
        if (current != null) {
            current.pause();
        }

        return new LinkTask(this, 5);
    }

    @Override
    public void onLinkClose(boolean linger) {
        synchronized (lock) {
            // Closing with no worker does nothing, so the notification is cancelled and Idle is
            // set once per open.
            if (worker == null) {
                return;
            }

            worker.cancel();
            worker = null;
        }

        cancelNotification();

        changeState(Connection.State.Idle);
    }

    @Override
    public LinkSender getSender() {
        // Created on first use and reused afterwards; flushSender never creates it.
        if (sender == null) {
            sender = new AudioLinkSender(this);
        }
        return sender;
    }

    @Override
    public void setState(Connection.State state, Link.Reason reason) {
        // Repeats and disallowed transitions return here, so the worker is neither paused nor
        // resumed and no state is published for them.
        if (currentState == state) {
            return;
        }

        if (!currentState.canChangeTo(state)) {
            return;
        }

        AudioLinkThread current = worker;
        if (current != null) {
            // The worker stays paused for the whole Sending state; any other accepted state
            // resumes it.
            if (state == Connection.State.Sending) {
                current.pause();
            } else {
                current.resume();
            }
        }

        super.setState(state, reason);

        // Checked after the new state is stored, so a state that leaves the link ready lets queued
        // packets go out at once.
        if (isReadyToSend()) {
            getSender().trySend();
        }

        // Sending is reported to the outside as Connected
        switch (state) {
            case Sending:
                publishState(Connection.State.Connected);
                break;
            default:
                publishState(state);
                break;
        }
    }

    @Override
    public CharSequence getStatusText() {
        Context context = Main.appContext;

        if (isConnected()) {
            return context.getString(R.string.connected);
        } else {
            return context.getString(R.string.disconnected);
        }
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public String getName() {
        return Main.appContext.getString(R.string.audio_link);
    }

    @Override
    public boolean isConnected() {
        // Connected means a worker exists, not that it is idle.
        return worker != null;
    }

    @Override
    public boolean isActive() {
        return isConnected();
    }

    @Override
    public boolean isReadyToSend() {
        AudioLinkThread current = worker;
        // Ready only when no task is active and the worker is absent or idle; AudioLinkSender
        // checks this before each packet.
        return activeTask == null && (current == null || current.isIdle());
    }

    @Override
    public boolean handleData(int type, long id) {
        return false;
    }

    @Override
    public boolean writeData(byte[] data, int offset, int length, long id) {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void onReconnect(boolean currentlyExpectReply) {
        onLinkOpen(currentlyExpectReply);
    }

    @Override
    public int getLinkState() {
        AudioLinkThread current = worker;
        if (current != null) {
            return current.getLinkState();
        }

        // Reports 0 while there is no worker.
        return 0;
    }

    @Override
    public AudioFormat getAudioFormat() {
        return null;
    }

    public float getNoiseLevel() {
        return noiseLevel;
    }

    public void flushSender() {
        LinkSender current = sender;
        // Does nothing until getSender has created the sender.
        if (current != null) {
            current.trySend();
        }
    }

    public void setNoiseLevel(float noiseLevel) {
        // An unchanged value skips the preference write; a new one is saved, kept here and passed
        // to a running worker if there is one.
        if (noiseLevel != this.noiseLevel) {
            Cfg.getPreferences().edit().putFloat("audio_link.noise_level", noiseLevel).apply();

            this.noiseLevel = noiseLevel;

            AudioLinkThread current = worker;
            if (current != null) {
                current.setNoiseLevel(noiseLevel);
            }
        }
    }
}
