/*
 * Plays a byte array once as 8000 Hz mono 8-bit PCM on the voice-call stream, then stops and
 * releases the track. It overrides run, so unlike LinkTask it neither sleeps nor calls onLinkOpen.
 */
package task;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.audio.link.Link;

public class SendTask extends LinkTask {
    private final byte[] data;

    public SendTask(Link link, byte[] data) {
        super(link, 0);
        this.data = data;
    }

    @Override
    public void run() {
        int size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT, size, AudioTrack.MODE_STREAM);
        track.play();
        // In MODE_STREAM this blocks until all bytes are queued; stop then lets the written data
        // finish playing.
        track.write(data, 0, data.length);
        track.stop();
        track.release();
    }
}
