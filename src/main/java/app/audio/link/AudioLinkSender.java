/*
 * Sends queued packets one at a time over the link, submitting each as a send task only while the
 * link reports readiness.
 */
package app.audio.link;

import task.SendTask;

public class AudioLinkSender extends LinkSender {
    AudioLinkSender(Link link) {
        super(link);
    }

    @Override
    protected void sendNext() {
        pending = false;

        if (isQueueEmpty() || !link.isReadyToSend()) {
            return;
        }

        Packet packet = queue.poll();
        link.submitTask(new SendTask(link, packet.getData()));
    }
}
