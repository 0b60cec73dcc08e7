/*
 * Watches the microphone for channel activity on its own thread. run reads 8000 Hz mono 16-bit
 * buffers, takes each buffer's peak amplitude and sets state to 0 (quiet), 1 (above the noise
 * threshold) or 2 (paused). pause, resume, cancel and setNoiseLevel only write volatile fields,
 * which the loop reads on its next pass. A change into 0 flushes the link's sender.
 */
package app.audio.link;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

class AudioLinkThread implements Runnable {
    private final AudioLinkService link;

    private volatile float noiseLevel;

    /**
     * Starts at 2, so isIdle is false until the first buffer has been measured.
     */
    private volatile int state = 2;

    private volatile boolean paused, cancelled;

    AudioLinkThread(AudioLinkService link) {
        this.link = link;
        noiseLevel = link.getNoiseLevel();
    }

    void start() {
        new Thread(this).start();
    }

    void pause() {
        paused = true;
    }

    void resume() {
        paused = false;
    }

    void cancel() {
        cancelled = true;
    }

    boolean isIdle() {
        return getLinkState() == 0;
    }

    int getLinkState() {
        // Reports 2 as soon as pause is called, without waiting for the loop's next read.
        return paused ? 2 : state;
    }

    void setNoiseLevel(float noiseLevel) {
        this.noiseLevel = noiseLevel;
    }

    @Override
    public void run() {
        int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        // getMinBufferSize counts bytes and each 16-bit sample takes two, so the short buffer
        // holds half as many entries.
        short[] buffer = new short[size / 2];
        record.startRecording();
        while (!cancelled) {
            int peak = 0;
            // read returns the sample count; a negative error code skips the loop and leaves peak
            // at 0, which counts as quiet.
            for (int i = record.read(buffer, 0, buffer.length) - 1; i >= 0; i--) {
                peak = Math.max(peak, Math.abs(buffer[i]));
            }
            int previous = state;
            // The threshold is a fraction of full scale: with noiseLevel 0.5 it is 0.5 × 32767 =
            // 16383.5, so a peak of 8000 gives 0 and 20000 gives 1.
            state = paused ? 2 : peak > noiseLevel * Short.MAX_VALUE ? 1 : 0;
            // Flushes only on the transition into 0, not on every quiet buffer.
            if (state == 0 && previous != 0) {
                link.flushSender();
            }
        }
        // Reached only after cancel, so the recorder is released once and then the thread ends.
        record.release();
    }
}
