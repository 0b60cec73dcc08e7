/*
 * Robolectric tests for the AudioLinkService singleton. Before each test the shared instance is
 * closed and its sender dropped. All bytes written to any AudioTrack are captured, a fake device
 * is connected, and the test waits for the connect task to end. await polls a condition while
 * idling the main looper, so posted sendNext calls actually run.
 */
package app.audio.link;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.bluetooth.BluetoothAdapter;

import com.dw.ht.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AudioLinkServiceTest {
    /**
     * The service is a singleton, so every test gets the same instance and its state carries over
     * unless reset.
     */
    private final AudioLinkService link = AudioLinkService.getInstance();

    private final ByteArrayOutputStream played = new ByteArrayOutputStream();

    @Before
    public void connect() throws Exception {
        link.onLinkClose(false);
        link.sender = null;
        // Every byte written to a shadow AudioTrack lands in played, so tests can check what was
        // actually played.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.writeBytes(data));
        link.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        // connect runs its task on a background thread, and activeTask returns to null when that
        // task ends.
        await(() -> link.activeTask == null);
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Up to 300 polls 10 ms apart, about 3 seconds in all.
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last poll.
        assertTrue(done.call());
    }

    @Test
    public void sendPlaysPacketsInOrder() throws Exception {
        assertEquals("Connected", link.getStatusText());
        link.getSender().send(new byte[] {1, 2});
        link.getSender().send(new byte[] {3});
        // Two packets must play back to back in send order, giving 1, 2, 3.
        await(() -> Arrays.equals(new byte[] {1, 2, 3}, played.toByteArray()));
    }

    @Test
    public void busyChannelHoldsPacket() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Every sample is 8000, so each buffer's peak is 8000.
                Arrays.fill(data, (short) 8000);
                return size;
            }
        });
        await(() -> link.getLinkState() == 1);
        link.getSender().send(new byte[] {7});
        ShadowLooper.idleMainLooper();
        // While the channel reads busy, the packet stays queued even after the main looper has
        // run.
        assertFalse(link.getSender().isQueueEmpty());
        // At 0.5 the threshold is 0.5 × 32767 = 16383.5, above the 8000 peak, so the channel turns
        // quiet and the held packet plays.
        link.setNoiseLevel(0.5f);
        await(() -> played.size() == 1);
        // The new level is expected to be saved under audio_link.noise_level in the default
        // preferences.
        assertEquals(0.5f, Cfg.getPreferences().getFloat("audio_link.noise_level", 0), 0);
    }

    @Test
    public void disconnectClosesLink() throws Exception {
        NotificationManager manager = Main.appContext.getSystemService(NotificationManager.class);
        // The notification is looked up by an id equal to the small icon's resource id.
        Notification notification = shadowOf(manager).getNotification(R.drawable.ic_stat_notify);
        assertEquals("Audio link", shadowOf(notification).getContentTitle());
        assertEquals("Connected", shadowOf(notification).getContentText());
        assertEquals("Disconnect", notification.actions[0].title);
        assertEquals(BTActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Fires the Disconnect action, which reaches CallbackReceiver and closes the link.
        notification.actions[0].actionIntent.send();
        await(() -> !link.isConnected());
        assertEquals("Disconnected", link.getStatusText());
        // Closing is expected to cancel the status notification.
        assertEquals(0, manager.getActiveNotifications().length);
    }
}
